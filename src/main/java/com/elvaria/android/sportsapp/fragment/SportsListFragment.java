/*
 * Builds the navigation drawer as one list from a MergeAdapter, in this order: a features header,
 * the feature labels, a sports header and the sports. The first sport row therefore sits at the
 * feature count plus two. Tapping a sport makes it the app state's current sport and posts a
 * SportSelectedEvent on NavigationBus. Tapping a feature keeps the sport row checked and starts
 * the activity that IntentFactory gives for that feature's section type. Between onResume and
 * onPause the fragment listens on the bus: it fills both adapters on the first
 * SetNavigationDataEvent that finds a config and a non-empty sports list, and it redraws the sport
 * rows on each SportSelectedEvent.
 */
package com.elvaria.android.sportsapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.state.event.NavigationBus;
import com.elvaria.android.application.state.event.SetNavigationDataEvent;
import com.elvaria.android.application.state.event.SportSelectedEvent;
import com.elvaria.android.model.appconfig.AppConfig;
import com.elvaria.android.model.appconfig.Sport;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;
import com.elvaria.android.sportsapp.adapter.SportsListAdapter;
import com.elvaria.android.sportsapp.util.IntentFactory;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description Fragment that displays the navigation drawer list of features and sports.
 */

public class SportsListFragment extends ListFragment {

    private static final String EXTRA_ACTIVATED_SPORTS_POSITION = "extra_activated_sports_position";

    private static final String EXTRA_FEATURE_LABELS = "extra_feature_labels";

    private static final String STATE_TOP = "top";

    private static final String STATE_FIRST_VISIBLE_POSITION = "last_visible_position";

    private List<String> mFeatureLabels;

    private MergeAdapter mMergeAdapter;

    private ArrayAdapter<String> mFeaturesAdapter;

    private SportsListAdapter mSportsAdapter;

    /**
     * Merge-adapter row of the checked sport, counting both header rows and the feature rows, or
     * -1 before one is chosen.
     */
    private int mActivatedSportsPosition = -1;

    /**
     * Makes onSetNavigationData fill the adapters from the bus only once.
     */
    private boolean mNavigationDataSet = false;

    private static final String SPORTS_LIST_FEED_TYPE = "teams";

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ListFragment's built-in list is swapped for one inflated from view_sports_list,
        // placed at the same child index with the old layout params so that the surrounding layout
        // keeps its shape.
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        // Convert listview from root view to non root view
        ListView lv = (ListView) layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) lv.getParent();
        int lvIndex = parent.indexOfChild(lv);
        parent.removeViewAt(lvIndex);
        ListView listView = (ListView) inflater.inflate(R.layout.view_sports_list, container, false);
        parent.addView(listView, lvIndex, lv.getLayoutParams());
        return layout;
    }


    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mFeatureLabels = Arrays.asList(getResources().getStringArray(R.array.drawer_activity_labels));

        // Labels saved by onSaveInstanceState take precedence over the resource array.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_FEATURE_LABELS)) {
            mFeatureLabels = savedInstanceState.getStringArrayList(EXTRA_FEATURE_LABELS);
        } else {
            mFeatureLabels = Arrays.asList(getResources().getStringArray(R.array.drawer_activity_labels));
        }

        getListView().setClipToPadding(false);
        // Single choice means checking a row unchecks the previous one.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        TextView featuresHeader = (TextView) View.inflate(getActivity(), R.layout.view_header, null);
        featuresHeader.setText(getString(R.string.header_features));

        TextView sportsHeader = (TextView) View.inflate(getActivity(), R.layout.view_header, null);
        sportsHeader.setText(getString(R.string.header_sports));

        // The order of these additions fixes the row positions: header at 0, features from 1, the
        // sports header after them, then the sports. isItemSport and getFirstSportIndex depend on
        // this order.
        mMergeAdapter = new MergeAdapter();
        mMergeAdapter.addView(featuresHeader);
        mFeaturesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item_feature);
        mMergeAdapter.addAdapter(mFeaturesAdapter);

        mMergeAdapter.addView(sportsHeader);
        mSportsAdapter = new SportsListAdapter();
        mMergeAdapter.addAdapter(mSportsAdapter);

        setListAdapter(mMergeAdapter);
        // The list stays hidden until the sports are known, either here or in onSportsUpdated.
        setListShown(false);

        SLAppState appState = getAppState();
        if (appState != null && appState.getAppConfig() != null) {
            updateFeaturesAdapter(appState.getAppConfig());
        }

        if (appState != null && appState.getSports() != null) {
            int position;
            // With no kept position the current sport's row is computed. For example, 4 features
            // and a current sport at list index 2 give row 2 + 4 + 2 = 8.
            if (mActivatedSportsPosition == -1) {
                position = getActivatedSportsPosition(appState.getSports(), appState.getCurrentSport());
            } else {
                // The kept position already counts the header and feature rows.
                position = mActivatedSportsPosition;
            }
            // setActivatedPosition reads the item from the merge adapter, so the sports must be
            // set before it runs.
            mSportsAdapter.setSportsList(appState.getSports());

            setActivatedPosition(position);
            setListShown(true);
        }
    }


    /**
     * Checks the item at the given position and, if it is a sport, makes it the current sport
     * and posts a {@link SportSelectedEvent}.
     */
    public void setActivatedPosition(int position) {
        // An attached activity is needed for the list and for the app state.
        if (!isAdded() || getActivity() == null)
            return;

        // The check mark and mActivatedSportsPosition change only for a position inside the list.
        if (getListView() != null && position < getListView().getCount()) {
            getListView().setItemChecked(position, true);
            mActivatedSportsPosition = position;
        }

        Sport selectedSport = null;
        // Header views and feature labels are not Sport items, so for those rows only the check
        // mark moves and nothing is posted; a position past the end selects nothing.
        if (position < mMergeAdapter.getCount()) {
            Object item = mMergeAdapter.getItem(position);
            if (item instanceof Sport) {
                selectedSport = (Sport) item;
            }
        }

        SLAppState appState = getAppState();
        if (appState != null && selectedSport != null) {
            appState.setCurrentSport(selectedSport);
            // While resumed this fragment is itself subscribed, so the event also reaches its own
            // onSportSelected.
            NavigationBus.getInstance().post(new SportSelectedEvent(selectedSport));
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Registration is paired with the unregister in onPause, so bus events arrive only while
        // the fragment is resumed.
        NavigationBus.getInstance().register(this);
    }


    @Override
    public void onPause() {
        super.onPause();

        NavigationBus.getInstance().unregister(this);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because putStringArrayList needs one, and mFeatureLabels may be
        // the fixed-size list from Arrays.asList.
        outState.putStringArrayList(EXTRA_FEATURE_LABELS, new ArrayList<String>(mFeatureLabels));
        outState.putInt(EXTRA_ACTIVATED_SPORTS_POSITION, mActivatedSportsPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public MergeAdapter getListAdapter() {
        // The cast holds because onActivityCreated installs mMergeAdapter as the list adapter.
        return (MergeAdapter) super.getListAdapter();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        if (isItemSport(position)) {
            setActivatedPosition(position);
            mSportsAdapter.notifyDataSetChanged();
        } else {
            Context context = getActivity();

            // Features open a new screen, so keep the sport selection checked
            getListView().setItemChecked(position, false);
            getListView().setItemChecked(mActivatedSportsPosition, true);

            if (context != null) {

                Object item = mMergeAdapter.getItem(position);
                // The two resource arrays are read as parallel: the tapped label's index in
                // drawer_activity_labels picks the entry at the same index in
                // feature_section_type. Matching is by text, so features filtered out of the
                // adapter do not shift the lookup.
                String[] types = getActivity().getResources().getStringArray(R.array.feature_section_type);
                String[] labels = getActivity().getResources().getStringArray(R.array.drawer_activity_labels);
                int p = 0;
                for (String label : labels) {
                    if (label.equals(item.toString())) {
                        break;
                    }
                    p++;
                }
                IntentFactory intentFactory = new IntentFactory();
                Intent intent = intentFactory.getIntentForType(getActivity(), types[p]);

                if (intent != null)
                    startActivity(intent);
            }
        }
    }

    /**
     * Finds the current sport by case-insensitive sport code and returns its merge-adapter row.
     * Null arguments and no match fall back to the first sport row, and entries that are null or
     * throw NullPointerException while being compared are skipped.
     */
    public int getActivatedSportsPosition(List<Sport> sports, Sport currentSport) {
        int actualSportPosition = 0;
        if (sports != null && currentSport != null) {
            for (int i = 0; i < sports.size(); i++) {
                try {
                    if (sports.get(i) == null)
                        continue;
                    if (sports.get(i).getSportCode().equalsIgnoreCase(currentSport.getSportCode())) {
                        actualSportPosition = i;
                        break;
                    }
                } catch (NullPointerException e) {
                }
            }
        }
        return actualSportPosition + getFirstSportIndex();
    }

    @Subscribe
    public void onSetNavigationData(SetNavigationDataEvent event) {
        // Acts only on the first event that finds a config and at least one sport; later events
        // are ignored.
        if (!mNavigationDataSet && getAppState().getAppConfig() != null && getAppState().getSports() != null && getAppState().getSports().size() > 0) {
            mNavigationDataSet = true;
            updateFeaturesAdapter(getAppState().getAppConfig());
            onSportsUpdated(getAppState().getSports());
        }
    }

    @Subscribe
    public void onSportSelected(SportSelectedEvent event) {
        if (mSportsAdapter != null) {
            // Redraws the sport rows after each selection posted on the bus.
            mSportsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Filters the labels by two metadata flags, with an absent flag counting as false and each
     * present value cast to Boolean. With alerts off, only the alerts label is removed. With
     * alerts on and hyperlink off, only the hyperlink label is removed. With both on, every label
     * is kept. The adapter is cleared first, so the labels are replaced rather than appended, and
     * the sport row positions move with the new count.
     */
    private void updateFeaturesAdapter(AppConfig appConfig) {
        boolean isAlertsEnabled = false;
        boolean isHyperlinkEnabled = false;

        if (appConfig != null && appConfig.getMetadata() != null && appConfig.getMetadata().containsKey("isAlertsEnabled")) {
            isAlertsEnabled = (Boolean) appConfig.getMetadata().get("isAlertsEnabled");
        }
        if (appConfig != null && appConfig.getMetadata() != null && appConfig.getMetadata().containsKey("isHyperlinkEnabled")) {
            isHyperlinkEnabled = (Boolean) appConfig.getMetadata().get("isHyperlinkEnabled");
        }
        List<String> finalLabels = new ArrayList<String>();
        if (!isAlertsEnabled) {
            for (String label : mFeatureLabels) {
                if (!label.equals(getString(R.string.activity_label_alerts))) {
                    finalLabels.add(label);
                }
            }
        } else {
            if (!isHyperlinkEnabled) {
                for (String label : mFeatureLabels) {
                    if (!label.equals(getString(R.string.activity_label_hyperlink))) {
                        finalLabels.add(label);
                    }
                }
            } else finalLabels = mFeatureLabels;
        }
        mFeaturesAdapter.clear();
        for (String label : finalLabels) {
            mFeaturesAdapter.add(label);
        }
    }


    public void onSportsUpdated(List<Sport> sports) {
        if (isAdded()) {
            mSportsAdapter.setSportsList(sports);

            // If the kept row is at or before the first sport row, including -1 for none, the
            // first sport row is checked; otherwise the kept row stays. With 4 features, a kept
            // row of 8 stays 8 and a kept row of -1 becomes 6.
            int position = getFirstSportIndex();
            if (position >= mActivatedSportsPosition) {
                // With a null list the position steps back to the sports header, which is not a
                // Sport, so no sport is selected.
                if (sports == null) position--;
                setActivatedPosition(position);
                setListShown(true);
            } else {
                setActivatedPosition(mActivatedSportsPosition);
                setListShown(true);
            }
        }
    }

    protected SLAppState getAppState() {
        // Requires an attached activity whose application is SportsApplication.
        return ((SportsApplication) getActivity().getApplication()).getAppState();
    }

    /**
     * Checks to see if an item at the provided position is for a Sport object.
     */
    private boolean isItemSport(int position) {
        // Uses the same threshold as getFirstSportIndex; with 4 features, rows 6 and later are
        // sports.
        return position >= mFeaturesAdapter.getCount() + 2;
    }


    /**
     * We have to skip by the features adapter count, the header view for the features and the header view for the sports.
     */
    private int getFirstSportIndex() {
        return mFeaturesAdapter.getCount() + 2;
    }
}
