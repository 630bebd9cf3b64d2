/*
 * Shows the schedule of events for the app state's current school and sport, with an optional
 * school selector spinner above the list. onCreateView swaps the base list view for a layout that
 * holds the spinner. onActivityCreated blocks feed loading during base setup and then fills the
 * spinner, and onResume cancels pending requests and loads the feed. Every load, reload and URL
 * lookup picks the "events" section, or "eventsSeasonFiltered" when the config metadata flag is
 * true and the school and sport codes are non-empty. Accepted responses fill the adapter and then
 * request a reload, and feed errors request one as well. Choosing a school in the spinner updates
 * the app state and reloads, and tapping an event opens its details unless its sport lacks Game
 * Center.
 */
package com.elvaria.android.sportsapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.state.event.SportSelectedEvent;
import com.elvaria.android.application.util.SLUIDateUtil;
import com.elvaria.android.model.appconfig.School;
import com.elvaria.android.model.appconfig.Sport;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.model.schedule.Schedule;
import com.elvaria.android.networking.feed.SLFeedLoader;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;
import com.elvaria.android.sportsapp.activity.EventDetailsActivity;
import com.elvaria.android.sportsapp.adapter.EventViewListAdapter;
import com.elvaria.android.sportsapp.adapter.SchoolListAdapter;
import com.elvaria.android.sportsapp.util.TrackerUtil;
import com.elvaria.android.sportsapp.utils.IntentUtils;

import java.util.List;

public class EventListFragment extends BaseListFragment<Schedule> implements AdapterView.OnItemSelectedListener {
    protected final static String SECTION_ID = "events";
    protected final static String EXTRA_SCHOOL_CODE = "extra_school_code";

    /**
     * While true, loadFeed returns without loading; it is only set around the
     * super.onActivityCreated call when the school selector is enabled.
     */
    private boolean mPreventFeedLoad = false;

    private Spinner mSchoolSelector;
    private SchoolListAdapter mSchoolSelectorAdapter;

    /**
     * Spinner position last handled by onItemSelected; a callback for the same position is
     * ignored, so starting at 0 ignores an initial callback for the first school.
     */
    private int mSelectedSchoolItem = 0;
    /**
     * School last acted on by onSchoolSelected, used to skip reloading when the same school code
     * arrives again; setting it to null makes the next non-null school pass the change check.
     */
    private School mSelectedSchool = null;

    /**
     * The argument is ignored, and the fragment is created without an arguments bundle.
     */
    public final static EventListFragment newInstance(String elementName) {
        return new EventListFragment();
    }

    @Override
    public void clearListSelection(Schedule schedule){
        // Index of the first upcoming event, or of the last event if none is upcoming; see
        // getSelectionAfterReset.
        final int selectionAfterReset = getSelectionAfterReset(schedule);
        final ListView listView = getListView();

        listView.setSelection(selectionAfterReset);
        listView.clearFocus();
        // The same index is set a second time 100 ms later on the list view's queue; the runnable
        // captures the final local, so it uses the index computed here.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(selectionAfterReset);
            }
        }, 100);
        // Clears the inherited first-run flag, which onSchoolSelected sets back to true whenever
        // the school changes.
        mListViewPositionFirstRun = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Relies on the base layout holding a ListView with the framework list id, and on that
        // view having a ViewGroup parent.
        ListView lv = (ListView) v.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) lv.getParent();
        // The child index and the list's layout params are kept so the replacement container takes
        // the same slot and size in the parent.
        int lvIndex = parent.indexOfChild(lv);
        parent.removeViewAt(lvIndex);
        // Replace the list view with a layout that also holds the school selector spinner
        LinearLayout listViewContainer = (LinearLayout) inflater.inflate(R.layout.fragment_event_list, parent, false);
        parent.addView(listViewContainer, lvIndex, lv.getLayoutParams());
        mSchoolSelector = (Spinner) listViewContainer.findViewById(R.id.spinner_school_selector);

        // The spinner's visibility comes from a boolean resource, and the listener is attached
        // only when it is enabled, so onItemSelected never fires otherwise.
        if (getResources().getBoolean(R.bool.use_school_selector)) {
            mSchoolSelector.setVisibility(View.VISIBLE);
            mSchoolSelector.setOnItemSelectedListener(this);
        } else {
            mSchoolSelector.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Suppress feed loading during base setup when the school selector is used
        if (getResources().getBoolean(R.bool.use_school_selector)) {
            mPreventFeedLoad = true;
        }
        super.onActivityCreated(savedInstanceState);
        // Cleared straight after base setup so that later calls, such as the one in onResume or
        // from updateSchoolSelector below, can load.
        mPreventFeedLoad = false;

        SLAppState appState = getAppState();
        if (appState != null) {
            // Restores the app state from the saved bundle, matching onSaveInstanceState, before
            // the spinner reads the current school from it.
            appState.onCreate(savedInstanceState);
        }

        // The adapter is created even when the selector is hidden, because onAcceptedFeedResponse
        // and updateSchoolSelector use it without a null check.
        mSchoolSelectorAdapter = new SchoolListAdapter(getActivity(), R.layout.school_spinner_item, android.R.id.text1);
        mSchoolSelectorAdapter.setDropDownViewResource(R.layout.school_spinner_dropdown_item);
        mSchoolSelector.setAdapter(mSchoolSelectorAdapter);

        if (getResources().getBoolean(R.bool.use_school_selector)) {
            // May call onSchoolSelected, and so loadFeed, when the current school is missing from
            // the list; the feed guard is already cleared here.
            updateSchoolSelector();
        }

        getListView().setClipToPadding(false); // Disable padding clipping

    }

    @Override
    public void onStart() {
        super.onStart();
        // The analytics screen event is sent only when the send_analytics resource is true.
        if (getResources().getBoolean(R.bool.send_analytics)) {
            TrackerUtil.sendAnalyticsEvent("Fragment View", getString(R.string.analytics_sportsapp_events_list_fragment));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Outstanding requests are cancelled first, so each resume starts one fresh load.
        cancelRequests();
        loadFeed();
    }

    @Override
    protected void loadFeed() {

        // Loads nothing while blocked, while detached, or while there is no current school code.
        if (!mPreventFeedLoad && isAdded() &&
                getAppState() != null &&
                getAppState().getCurrentSchool() != null &&
                getAppState().getCurrentSchool().getSchoolCode() != null
                ) {
            String sectionId = SECTION_ID;
            // The metadata value must equal Boolean true. For example, a true flag with school
            // "abc" and sport "xyz" gives "eventsSeasonFiltered", and an empty sport code keeps
            // "events".
            if (getAppState().getAppConfig().getMetadata().containsKey("useSeasonFilteredEvents") &&
                    getAppState().getAppConfig().getMetadata().get("useSeasonFilteredEvents").equals(true) &&
                    !getAppState().getCurrentSchool().getSchoolCode().isEmpty()
                    &&
                    !getAppState().getCurrentSport().getSportCode().isEmpty()
                    ) {
                sectionId = "eventsSeasonFiltered";
            }
            SLFeedLoader.getInstance().loadFeedBySection(getAppState(), sectionId, this);
        }
    }

    @Override
    protected void reloadFeed() {
        // Unlike loadFeed, this ignores mPreventFeedLoad and also requires the activity and its
        // application.
        if (isAdded() &&
                getActivity() != null &&
                getActivity().getApplication() != null &&
                getAppState() != null &&
                getAppState().getCurrentSchool() != null &&
                getAppState().getCurrentSchool().getSchoolCode() != null
                ) {
            String sectionId = SECTION_ID;
            if (getAppState().getAppConfig().getMetadata().containsKey("useSeasonFilteredEvents") &&
                    getAppState().getAppConfig().getMetadata().get("useSeasonFilteredEvents").equals(true) &&
                    !getAppState().getCurrentSchool().getSchoolCode().isEmpty()
                    &&
                    !getAppState().getCurrentSport().getSportCode().isEmpty()
                    ) {
                sectionId = "eventsSeasonFiltered";
            }
            // Stores the loader's returned handle in the inherited pendingReload field.
            pendingReload = SLFeedLoader.getInstance().reloadFeedBySection(getAppState(), sectionId, this);
        }
    }

    @Override
    protected String getUrl() {
        // Stays null when there is no app state or config manager.
        String url = null;
        SLAppState appState = getAppState();
        if (appState != null && appState.getAppConfigManager() != null) {
            String sectionId = SECTION_ID;
            // Same season-filter rule as loadFeed, but with each step null-checked first.
            if (getAppState().getAppConfig()!=null &&
                getAppState().getAppConfig().getMetadata()!=null &&
                getAppState().getAppConfig().getMetadata().containsKey("useSeasonFilteredEvents") &&
                getAppState().getAppConfig().getMetadata().get("useSeasonFilteredEvents").equals(true) &&
                    getAppState().getCurrentSchool()!=null &&
                    getAppState().getCurrentSchool().getSchoolCode()!=null &&
                    getAppState().getCurrentSport()!=null &&
                    getAppState().getCurrentSport().getSportCode()!=null &&
            !getAppState().getCurrentSchool().getSchoolCode().isEmpty()
                &&
                !getAppState().getCurrentSport().getSportCode().isEmpty()
                ) {
                sectionId = "eventsSeasonFiltered";
            }
            // The URL is built from the section id plus the inherited template key values.
            url = getAppState().getAppConfigManager().getFeedUrlBySectionId(sectionId, getAdditionalTemplateKeyValues());
       }
        return url;
    }

    @Override
    public void onFeedError(SLFeedLoaderError error) {
        super.onFeedError(error);
        // After the base class handles the error, a reload of the same section is requested.
        reloadFeed();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The list adapter is an EventViewListAdapter holding Event items, so the cast holds for
        // positions from the list.
        Event event = (Event) getListAdapter().getItem(position);
        // Null events, and events whose sport lacks Game Center, stop here; the latter also get an
        // error dialog.
        if (event == null || showGameCenterErrorIfNeeded(event)) {
            return;
        }
        Intent intent = EventDetailsActivity.getIntent(getActivity(), event.getId(), event.getEventType());
        // The activity is started only when a non-null intent resolves to an installed component.
        if(intent != null && IntentUtils.isIntentAvailable(getActivity().getPackageManager(), intent)) {
            startActivity(intent);
        }
    }

    /**
     * If the sport of the selected event is unknown or has no Game Center,
     * an error message will be shown
     *
     * @param event
     * @return True if error message was shown, false otherwise.
     */
    private boolean showGameCenterErrorIfNeeded(Event event) {
        // When detached no dialog is shown and false is returned.
        if (!isAdded()) {
            return false;
        }
        // Reads the app state through the SportsApplication instance rather than through
        // getAppState.
        SLAppState appState = ((SportsApplication) getActivity().getApplication()).getAppState();
        Sport sport = appState.getSportBySportCode(event.getSportCode());
        if (sport == null || !sport.hasGameCenter()) {
            showGameCenterError(event, sport);
            return true;
        }
        return false;
    }

    /**
     * Shows an error dialog and tells the user that Game Center is not supported.
     *
     * @param event the event
     * @param sport the sport
     */
    private void showGameCenterError(Event event, Sport sport) {
        // Default texts are kept unless the event is head-to-head and its sport has a non-empty
        // program name. For example, a head-to-head event whose sport has a program name shows
        // that name with "Please try another sport."
        String programName = "this event";
        String helpMessage = "Please try another event.";
        if (event != null &&
                event.isHeadToHead() &&
                sport != null &&
                !TextUtils.isEmpty(sport.getProgramName())) {
            programName = sport.getProgramName();
            helpMessage = "Please try another sport.";
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.game_center_error_title))
                .setMessage(getString(R.string.game_center_not_supported, programName, helpMessage))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Callbacks after detach are dropped.
        if (!isAdded()) {
            return;
        }
        // Repeats of the position recorded last, including the one updateSchoolSelector records
        // after a programmatic selection, are ignored.
        if (position != mSelectedSchoolItem) {
            mSelectedSchoolItem = position;
            if (position < mSchoolSelectorAdapter.getCount()) {
                Object selectedItem = mSchoolSelectorAdapter.getItem(position);
                if (selectedItem != null && selectedItem instanceof School) {
                    School newSelectedSchool = (School) selectedItem;
                    School school = getAppState().getCurrentSchool();
                    // Codes are compared ignoring case, and a null school or code on either side
                    // counts as a different school, so the app state is updated.
                    boolean selectedSchoolIsEqualCurrentSchool = (school != null
                            && newSelectedSchool != null
                            && school.getSchoolCode() != null
                            && newSelectedSchool.getSchoolCode() != null
                            && school.getSchoolCode().equalsIgnoreCase(newSelectedSchool.getSchoolCode()));
                    if (!selectedSchoolIsEqualCurrentSchool) {
                        // The app state is changed before onSchoolSelected because loadFeed reads
                        // the current school from it.
                        getAppState().setCurrentSchool(newSelectedSchool);
                        onSchoolSelected(newSelectedSchool);
                    }
                }
            }
        }
    }

    @Override
    public void onSportSelected(SportSelectedEvent event) {
        // The spinner is refilled for the new sport before the base class handles the sport
        // change.
        updateSchoolSelector();
        super.onSportSelected(event);
    }

    public void onSchoolSelected(School school) {
        // Null schools and null codes are ignored. A reload happens when there is no previous
        // school or code, when either code is empty, or when the codes differ case-sensitively,
        // unlike the case-insensitive check in onItemSelected.
        if (school != null && school.getSchoolCode() != null &&
                (mSelectedSchool == null || mSelectedSchool.getSchoolCode() == null || TextUtils.isEmpty(mSelectedSchool.getSchoolCode())
                        || TextUtils.isEmpty(school.getSchoolCode()) || !mSelectedSchool.getSchoolCode().equals(school.getSchoolCode()))) {
            mSelectedSchool = school;
            // Marks the next list positioning as a first run, cancels pending requests, hides the
            // list until the response arrives, and loads.
            mListViewPositionFirstRun = true;
            cancelRequests();
            setListShown(false);
            loadFeed();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (!isAdded()) {
            return;
        }
        // Passing null means onSchoolSelected does nothing.
        onSchoolSelected(null);
    }

    protected void updateSchoolSelector() {
        if (!isAdded()) {
            return;
        }
        if (!getResources().getBoolean(R.bool.use_school_selector)) {
            mSchoolSelector.setVisibility(View.GONE);
            return;
        }
        // Schools for the current sport, matched against the current school's code below.
        List<School> schools = getAppState().getSchoolsForCurrentSport();
        School currentSchool = getAppState().getCurrentSchool();
        String currentSchoolCode = (currentSchool == null ? null : currentSchool.getSchoolCode());

        if (schools != null && !schools.isEmpty()) {
            // Change notifications are suspended while the adapter is cleared and refilled, then
            // issued once at the end.
            mSchoolSelectorAdapter.setNotifyOnChange(false);
            mSchoolSelectorAdapter.clear();
            for (int i = 0; i < schools.size(); ++i) {
                School school = schools.get(i);
                mSchoolSelectorAdapter.add(school);
                // Matching is by code ignoring case, and the spinner jumps to the match without
                // animation.
                if (currentSchoolCode != null && (currentSchoolCode.equalsIgnoreCase(school.getSchoolCode()))) {
                    mSchoolSelector.setSelection(i, false);
                }
            }
            // Falls back to the first school when there is no current school or the list does not
            // contain it, and stores it as the current school. mSelectedSchool is cleared
            // afterwards so the next onSchoolSelected call passes its change check.
            if (currentSchoolCode == null || !schools.contains(currentSchool)) {
                mSchoolSelector.setSelection(0, false);
                onSchoolSelected(mSchoolSelectorAdapter.getItem(0));
                mSelectedSchool = null;
                getSLApplication().getAppState().setCurrentSchool(mSchoolSelectorAdapter.getItem(0));
            }
            mSchoolSelectorAdapter.setNotifyOnChange(true);
            mSchoolSelectorAdapter.notifyDataSetChanged();
            // Records the programmatic position so the spinner's resulting onItemSelected callback
            // is ignored by the position check.
            mSelectedSchoolItem = mSchoolSelector.getSelectedItemPosition();

            mSchoolSelector.setVisibility(View.VISIBLE);
        } else {
            mSchoolSelector.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getAppState() != null) {
            getAppState().onSaveInstanceState(outState);
        }
    }

    /**
     * Returns 0 for a null or empty schedule.
     */
    public int getSelectionAfterReset(Schedule schedule) {
        int desiredSelectionIndex = 0;

        if (schedule != null && schedule.getEvents() != null && schedule.getEvents().size() != 0) {
            int eventsSize = schedule.getEvents().size();
            Integer firstEventFromTodayIndex = null;
            String todayUTCDate = SLUIDateUtil.nowUTC();

            // Scans every event but keeps only the first whose date is newer than now in UTC. For
            // example, with 5 events where indices 3 and 4 are newer it returns 3, and with none
            // newer it returns 4.
            for (int index = 0; index < eventsSize; index++) {
                Event nextEvent = schedule.getEvents().get(index);
                if (nextEvent != null &&
                        firstEventFromTodayIndex == null &&
                        SLUIDateUtil.isNewer(nextEvent.getEventDate(), todayUTCDate)) {
                    firstEventFromTodayIndex = index;
                }
            }

            if (firstEventFromTodayIndex == null) { // No upcoming items found - set it to last one
                firstEventFromTodayIndex = eventsSize - 1;
            }

            desiredSelectionIndex = firstEventFromTodayIndex;
        }
        return desiredSelectionIndex;
    }

    @Override
    protected void onAcceptedFeedResponse(Schedule feedResponse) {
        EventViewListAdapter adapter = (EventViewListAdapter) getListAdapter();
        // Notifications are off while the adapter is cleared and refilled, so the list redraws
        // once after the notifyDataSetChanged call.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        if (feedResponse != null && feedResponse.getEvents() != null && feedResponse.getEvents().size() > 0) {
            int eventsSize = feedResponse.getEvents().size();
            for (int index = 0; index < eventsSize; index++) {
                Event nextEvent = feedResponse.getEvents().get(index);
                // Null entries in the response are skipped, so adapter positions can differ from
                // schedule indices.
                if (nextEvent != null) {
                    adapter.add(nextEvent);
                }
            }

        } else {
            // The empty text is set only when the response has no events, and the adapter is still
            // cleared.
            setEmptyText(getString(R.string.no_content_found));
        }

        adapter.setNotifyOnChange(true);
        adapter.notifyDataSetChanged();
        // The school adapter's change notification is switched off while the list is shown and the
        // reload is requested, then switched back on.
        mSchoolSelectorAdapter.setNotifyOnChange(false);
        setListShown(true);
        // Each accepted response requests a reload of the same section through reloadFeed.
        reloadFeed();
        mSchoolSelectorAdapter.setNotifyOnChange(true);
    }

    @Override
    protected void onDestroyFeedResponse(Schedule feedResponse) {
        // A schedule without events has none to clear.
        if (feedResponse.getEvents() != null) {
            // The response is assumed non-null; its event list is emptied and then detached.
            feedResponse.getEvents().clear();
        }
        feedResponse.setEvents(null);
    }

    @Override
    public String getSectionId() {
        // Always "events", even when loading uses the season-filtered section.
        return SECTION_ID;
    }

    @Override
    protected ListAdapter createListAdapter() {
        // Passes 0 as the adapter's resource argument.
        return new EventViewListAdapter(getActivity(), 0);
    }

    @Override
    public Class<Schedule> getResponseType() {
        return Schedule.class;
    }

    @Override
    public void clearAdapter() {
        // The cast assumes the adapter came from createListAdapter.
        final EventViewListAdapter adapter = (EventViewListAdapter) getListAdapter();
        // Clear the adapter
        adapter.clear();
    }

    @Override
    public void setListShown(boolean shown) {
        // Only delegates to the base implementation.
        super.setListShown(shown);
    }

}
