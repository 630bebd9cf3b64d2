/*
 * Shows one roster person's details by loading a Person record through SLFeedLoader and filling an
 * image, name, number, position, stat rows and a biography, showing only the fields that have
 * data. The person id and the optional roster list id come from the fragment arguments or from
 * saved state, and they select the feed URL and its template values. Text sizes follow a float
 * multiplier kept in a private SharedPreferences file. onCreateView inflates the layout and hides
 * everything. onActivityCreated reads the ids, records the base text sizes and starts a load.
 * onResume registers the preference listener, applies the multiplier and loads again. onPause
 * unregisters the listener and cancels the pending request. Feed callbacks clear
 * mUrlBeingRequested and touch views only while the fragment is added.
 */
package com.elvaria.android.rosters.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.model.group.Person;
import com.elvaria.android.networking.feed.SLFeedLoader;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.networking.feed.SLFeedLoaderHandler;
import com.elvaria.android.networking.volley.SLVolley;
import com.elvaria.android.rosters.R;
import com.elvaria.android.utils.HtmlListTagHandler;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Subclasses can swap the layout, the fallback image and the person id template key by overriding
 * getLayoutResId, getRosterFallbackImageResId and getPersonIdKey.
 */
public class SLRosterDetailsFragment extends Fragment implements OnSharedPreferenceChangeListener,
		SLFeedLoaderHandler<Person> {
	/**
	 * Preference key for the text size multiplier; when it is absent, readers use 1, which leaves
	 * the base sizes unchanged.
	 */
	public static final String SHARED_PREFERENCES_TEXT_MULTIPLIER = "shared_preferences_text_multiplier";
	public static final String SHARED_PREFERENCES = "roster_details_shared_preferences";
	/**
	 * Feed section id, passed both to the feed loader and to the config manager lookup that builds
	 * the URL.
	 */
	protected static final String SECTION_ID = "rosterDetail";
	/**
	 * Template key paired with mRosterListId when the feed URL and the extra template values are
	 * built.
	 */
	protected static final String ROSTER_LIST_ID_PROPERTY = "rosterListId";
	/**
	 * These argument keys are also the keys written to and read from the saved instance state.
	 */
	public static final String EXTRAS_PERSON_ID = "extra_person_id";
	public static final String EXTRAS_ROSTER_LIST_ID = "extra_roster_list_id";
	
	protected int mPlayerDetailsMaxSize;

	protected SharedPreferences mPreferences;
	
	/**
	 * Base sizes in sp, captured once from the inflated layout, so each multiplier is applied to
	 * the original size and never compounds: a 20sp name becomes 30sp at 1.5 and returns to 20sp
	 * at 1.0.
	 */
	protected float mPersonNameDefaultTextSize;
	protected float mPersonNumberDefaultTextSize;
	protected float mPersonPositionDefaultTextSize;
	protected float mPersonStatsDefaultTextSize;
	/**
	 * A single base size is used for all five stat labels, taken from the height label; the stat
	 * values likewise share mPersonStatsDefaultTextSize, taken from the height value.
	 */
	protected float mPersonStatsLabelDefaultTextSize;
	
	protected float mPersonBioLabelDefaultTextSize;
	protected float mPersonBioDefaultTextSize;

	protected String mPersonId;
	protected String mRosterListId;
	/**
	 * URL returned by loadFeedBySection, kept so onPause can cancel the request through SLVolley;
	 * each feed callback sets it back to null.
	 */
	protected String mUrlBeingRequested;
	
	// views
	protected ImageView mPersonImage;

	protected TextView mPersonName;
	protected TextView mPersonNumber;
	protected TextView mPersonPosition;

	protected ViewGroup mPersonStatsGroup;
	protected ViewGroup mPersonStatsHeightRow;
	protected ViewGroup mPersonStatsWeightRow;
	protected ViewGroup mPersonStatsYearRow;
	protected ViewGroup mPersonStatsHometownRow;
	protected ViewGroup mPersonStatsPriorCollegeRow;

	protected TextView mPersonStatsHeightLabel;
	protected TextView mPersonStatsWeightLabel;
	protected TextView mPersonStatsYearLabel;
	protected TextView mPersonStatsHometownLabel;
	protected TextView mPersonStatsPriorCollegeLabel;

	protected TextView mPersonStatsHeightValue;
	protected TextView mPersonStatsWeightValue;
	protected TextView mPersonStatsYearValue;
	protected TextView mPersonStatsHometownValue;
	protected TextView mPersonStatsPriorCollegeValue;

	protected TextView mPersonBioLabel;
	protected TextView mPersonBio;

	/**
	 * Without a roster list id, onActivityCreated sets mRosterListId to "", and the URL is then
	 * built from the person id alone.
	 */
	public static SLRosterDetailsFragment newInstance(String playerId) {
		SLRosterDetailsFragment f = new SLRosterDetailsFragment();

		// Supply the person id as an argument.
		Bundle args = new Bundle();
		args.putString(EXTRAS_PERSON_ID, playerId);
		f.setArguments(args);

		return f;
	}
	
	public static SLRosterDetailsFragment newInstance(String personId,  String rosterListId) {
		SLRosterDetailsFragment f = new SLRosterDetailsFragment();

		// Supply the person id and roster list id as arguments
		Bundle args = new Bundle();
		args.putString(EXTRAS_PERSON_ID, personId);
		args.putString(EXTRAS_ROSTER_LIST_ID, rosterListId);
		f.setArguments(args);
		
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(getLayoutResId(), container, false);

		initViews(v);

		// hide everything initially and show for the stuff that has data
		hideAllViews();

		return v;
	}

	/**
	 * An overriding layout must contain the text views and stat rows used by the setters, because
	 * most setters use those fields without null checks.
	 */
	protected int getLayoutResId() {
		return R.layout.fragment_roster_detail_layout;
	}

	protected int getRosterFallbackImageResId() {
		return android.R.drawable.alert_light_frame;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mPlayerDetailsMaxSize = getResources().getInteger(R.integer.player_details_max_length);
		
		Bundle args = getArguments();
		// Saved state replaces the arguments only when it holds a person id; onSaveInstanceState
		// writes one only when it is non-empty, so otherwise the arguments are used.
		if(savedInstanceState != null && savedInstanceState.containsKey(EXTRAS_PERSON_ID)) {
			args = savedInstanceState;
		}

		// Requires arguments to be set, as both newInstance methods do, because args is
		// dereferenced here without a check.
		mPersonId = args.getString(EXTRAS_PERSON_ID);
		// without a roster list id, fall back to an empty one
		if(args.containsKey(EXTRAS_ROSTER_LIST_ID)) {
			mRosterListId = args.getString(EXTRAS_ROSTER_LIST_ID);
		} else {
			mRosterListId = "";
		}


		// mPreferences must be assigned before onResume and onPause run, since both use it without
		// a null check; in the fragment lifecycle onActivityCreated comes first.
		mPreferences = getActivity().getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);

		// Must run before the first multiplyTextSize call in onResume, while the views still have
		// their layout sizes, or a scaled size would be taken as the base.
		initDefaultTextSize();

		loadFeedForPerson();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (!TextUtils.isEmpty(mPersonId))
			outState.putString(EXTRAS_PERSON_ID, mPersonId);
		
		if(!TextUtils.isEmpty(mRosterListId))
			outState.putSerializable(EXTRAS_ROSTER_LIST_ID, mRosterListId);
	}

	protected void loadFeedForPerson() {
		// When detached, no request is made, and when the person id is empty no request is made
		// either, so mUrlBeingRequested keeps its earlier value.
		if (isAdded()) {
			//cannot load detailed feed without a playerId
			if(!TextUtils.isEmpty(mPersonId)) {
				SLAppState appState = getAppState();
				mUrlBeingRequested = SLFeedLoader.getInstance().loadFeedBySection(appState, SECTION_ID, this);
			}
		}
	}
	
	/**
	 * Returns null when there is no activity or application; the cast requires the application to
	 * be an SLApplication.
	 */
	protected SLAppState getAppState() {
		return getActivity() != null && getActivity().getApplication() != null ? ((SLApplication)getActivity().getApplication())
				.getAppState(): null;
	}

	// url
	public String getUrl(SLAppState appState) {
		// check if fragment is still added and getActivity() return valid instance
		// and appState and getAppConfigManager are valid. otherwise return null.
		return !isAdded() || getActivity() == null || appState == null ||
				appState.getAppConfigManager() == null? null : !TextUtils.isEmpty(mRosterListId) ? 
					appState.getAppConfigManager().getFeedUrlBySectionId(SECTION_ID, ROSTER_LIST_ID_PROPERTY, mRosterListId, getPersonIdKey(), mPersonId) : 
					appState.getAppConfigManager().getFeedUrlBySectionId(SECTION_ID, getPersonIdKey(), mPersonId);
	}

	/**
	 * Converts each view's pixel size to sp by dividing by scaledDensity: for example 36px at a
	 * scaledDensity of 2.0 gives 18sp. Views missing from the layout keep a base size of 0.
	 */
	protected void initDefaultTextSize() {
		float densityMultiplier = getActivity().getResources()
				.getDisplayMetrics().scaledDensity;

		if (mPersonName != null) {
			mPersonNameDefaultTextSize = mPersonName.getTextSize()
					/ densityMultiplier;
		}

		if (mPersonNumber != null) {
			mPersonNumberDefaultTextSize = mPersonNumber.getTextSize()
					/ densityMultiplier;
		}

		if (mPersonPosition != null) {
			mPersonPositionDefaultTextSize = mPersonPosition.getTextSize()
					/ densityMultiplier;
		}

		if (mPersonStatsHeightValue != null) {
			mPersonStatsDefaultTextSize = mPersonStatsHeightValue.getTextSize()
					/ densityMultiplier;
		}

		if (mPersonStatsHeightLabel != null) {
			mPersonStatsLabelDefaultTextSize = mPersonStatsHeightLabel
					.getTextSize() / densityMultiplier;
		}
		
		if (mPersonBioLabel != null) {
			mPersonBioLabelDefaultTextSize = mPersonBioLabel
					.getTextSize() / densityMultiplier;
		}

		if (mPersonBio != null) {
			mPersonBioDefaultTextSize = mPersonBio
					.getTextSize() / densityMultiplier;
		}
	}

	/**
	 * Sets each present view to its base sp size times the multiplier, for example 14sp × 1.25 =
	 * 17.5sp, and uses the shared value and label bases for every stat row.
	 */
	protected void multiplyTextSize(float sizeMultiplier) {

		// A zero or negative multiplier returns early and leaves the current sizes as they are.
		if (sizeMultiplier <= 0) {
			return;
		}

		if (mPersonName != null) {
			mPersonName.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					mPersonNameDefaultTextSize * sizeMultiplier);
		}
		if (mPersonNumber != null) {
			mPersonNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					mPersonNumberDefaultTextSize * sizeMultiplier);
		}
		if (mPersonPosition != null) {
			mPersonPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					mPersonPositionDefaultTextSize * sizeMultiplier);
		}
		if (mPersonStatsHeightValue != null) {
			mPersonStatsHeightValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					mPersonStatsDefaultTextSize * sizeMultiplier);
		}
		if (mPersonStatsWeightValue != null) {
			mPersonStatsWeightValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					mPersonStatsDefaultTextSize * sizeMultiplier);
		}
		if (mPersonStatsYearValue != null) {
			mPersonStatsYearValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					mPersonStatsDefaultTextSize * sizeMultiplier);
		}
		if (mPersonStatsHometownValue != null) {
			mPersonStatsHometownValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					mPersonStatsDefaultTextSize * sizeMultiplier);
		}
		if (mPersonStatsPriorCollegeValue != null) {
			mPersonStatsPriorCollegeValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					mPersonStatsDefaultTextSize * sizeMultiplier);
		}

		if (mPersonStatsHeightLabel != null) {
			mPersonStatsHeightLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					mPersonStatsLabelDefaultTextSize * sizeMultiplier);
		}
		if (mPersonStatsWeightLabel != null) {
			mPersonStatsWeightLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					mPersonStatsLabelDefaultTextSize * sizeMultiplier);
		}
		if (mPersonStatsYearLabel != null) {
			mPersonStatsYearLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					mPersonStatsLabelDefaultTextSize * sizeMultiplier);
		}
		if (mPersonStatsHometownLabel != null) {
			mPersonStatsHometownLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					mPersonStatsLabelDefaultTextSize * sizeMultiplier);
		}
		if (mPersonStatsPriorCollegeLabel != null) {
			mPersonStatsPriorCollegeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					mPersonStatsLabelDefaultTextSize * sizeMultiplier);
		}

		if (mPersonBio != null) {
			mPersonBio.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					mPersonBioDefaultTextSize * sizeMultiplier);
		}

		if (mPersonBioLabel != null) {
			mPersonBioLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					mPersonBioLabelDefaultTextSize * sizeMultiplier);
		}

	}

	/**
	 * For a null person, the default bio string goes to setBiography, which, since that string is
	 * non-empty, shows the regular bio label with it. Otherwise, each field is passed to its
	 * setter, and empty fields leave their views as they were.
	 */
	protected void update(Person person) {
		if (isAdded()) {
			if(person == null) {
				//person is null, align with the initial state
				setBiography(getString(R.string.roster_bio_default));
			} else {
				setThumbnail(person.getThumbnail());
				setName(person.getFirstName(), person.getLastName());
				setNumber(person.getNumber());
				// When the position is empty, the title is shown in the position view instead.
				setPosition(!TextUtils.isEmpty(person.getPosition()) ? person
						.getPosition() : person.getTitle());

				setHeight(person.getHeight());
				setWeight(person.getWeight());
				setYear(person.getEligibility());
				setHometown(person.getHomeTown());
				setPriorCollege(person.getPreviousSchool());

				setBiography(person.getBiography());
			}
		}
	}

	/**
	 * findViewById returns null for ids missing from the layout; only some methods guard against
	 * that.
	 */
	protected void initViews(View v) {
		mPersonImage = (ImageView) v.findViewById(R.id.roster_details_image);
		mPersonName = (TextView) v.findViewById(R.id.roster_details_name);
		mPersonNumber = (TextView) v
				.findViewById(R.id.roster_details_uniform_number);
		mPersonPosition = (TextView) v
				.findViewById(R.id.roster_details_position);

		mPersonStatsGroup = (ViewGroup) v
				.findViewById(R.id.roster_details_stats_group);

		mPersonStatsHeightRow = (ViewGroup) v
				.findViewById(R.id.roster_details_stats_height_row);
		mPersonStatsWeightRow = (ViewGroup) v
				.findViewById(R.id.roster_details_stats_weight_row);
		mPersonStatsYearRow = (ViewGroup) v
				.findViewById(R.id.roster_details_stats_year_row);
		mPersonStatsHometownRow = (ViewGroup) v
				.findViewById(R.id.roster_details_stats_hometown_row);
		mPersonStatsPriorCollegeRow = (ViewGroup) v
				.findViewById(R.id.roster_details_stats_prior_college_row);

		mPersonStatsHeightLabel = (TextView) v
				.findViewById(R.id.roster_details_stats_height_label);
		mPersonStatsWeightLabel = (TextView) v
				.findViewById(R.id.roster_details_stats_weight_label);
		mPersonStatsYearLabel = (TextView) v
				.findViewById(R.id.roster_details_stats_year_label);
		mPersonStatsHometownLabel = (TextView) v
				.findViewById(R.id.roster_details_stats_hometown_label);
		mPersonStatsPriorCollegeLabel = (TextView) v
				.findViewById(R.id.roster_details_stats_prior_college_label);

		mPersonStatsHeightValue = (TextView) v
				.findViewById(R.id.roster_details_stats_height_value);
		mPersonStatsWeightValue = (TextView) v
				.findViewById(R.id.roster_details_stats_weight_value);
		mPersonStatsYearValue = (TextView) v
				.findViewById(R.id.roster_details_stats_year_value);
		mPersonStatsHometownValue = (TextView) v
				.findViewById(R.id.roster_details_stats_hometown_value);
		mPersonStatsPriorCollegeValue = (TextView) v
				.findViewById(R.id.roster_details_stats_prior_college_value);

		mPersonBioLabel = (TextView) v
				.findViewById(R.id.roster_details_bio_label);
		mPersonBio = (TextView) v.findViewById(R.id.roster_details_bio);
	}

	/**
	 * The stats group is hidden along with its rows; any stat setter with a value shows the group
	 * again.
	 */
	protected void hideAllViews() {
		if (mPersonName != null) {
			mPersonName.setVisibility(View.GONE);
		}
		if (mPersonNumber != null) {
			mPersonNumber.setVisibility(View.GONE);
		}
		if (mPersonPosition != null) {
			mPersonPosition.setVisibility(View.GONE);
		}
		if (mPersonImage != null) {
			mPersonImage.setVisibility(View.GONE);
		}

		if (mPersonStatsHeightRow != null) {
			mPersonStatsHeightRow.setVisibility(View.GONE);
		}
		if (mPersonStatsWeightRow != null) {
			mPersonStatsWeightRow.setVisibility(View.GONE);
		}
		if (mPersonStatsYearRow != null) {
			mPersonStatsYearRow.setVisibility(View.GONE);
		}
		if (mPersonStatsHometownRow != null) {
			mPersonStatsHometownRow.setVisibility(View.GONE);
		}
		if (mPersonStatsPriorCollegeRow != null) {
			mPersonStatsPriorCollegeRow.setVisibility(View.GONE);
		}
		if (mPersonStatsGroup != null) {
			mPersonStatsGroup.setVisibility(View.GONE);
		}
		if (mPersonBioLabel != null) {
			mPersonBioLabel.setVisibility(View.GONE);
		}
		if (mPersonBio != null) {
			mPersonBio.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Cancels a pending Picasso load into the image view, so the image is not delivered to a
		// view that has been torn down.
		Picasso.with(getActivity()).cancelRequest(mPersonImage);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Paired with the register call in onResume, so the listener is active only while the
		// fragment is resumed.
		mPreferences.unregisterOnSharedPreferenceChangeListener(this);
		// Cancels the request tagged with the last requested URL; the value is null when no load
		// was started or a callback has already arrived.
		SLVolley.cancelAll(mUrlBeingRequested);
	}

	@Override
	public void onResume() {
		super.onResume();

		mPreferences.registerOnSharedPreferenceChangeListener(this);

		// Changes made while paused are not heard by the listener, so the stored multiplier is
		// read and applied again on each resume.
		multiplyTextSize(mPreferences.getFloat(SHARED_PREFERENCES_TEXT_MULTIPLIER, 1));
		// This runs after the call in onActivityCreated as well, so on first display
		// loadFeedForPerson is invoked twice.
		loadFeedForPerson();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only the multiplier key is acted on; changes to any other key in the same file are
		// ignored.
		if (key.equals(SHARED_PREFERENCES_TEXT_MULTIPLIER)) {
			multiplyTextSize(sharedPreferences.getFloat(key, 1));
		}
	}

	protected void setThumbnail(String thumbnailUrl) {
		if (mPersonImage != null) {
			// An empty URL shows the fallback drawable at once, and a failed Picasso load shows
			// the same drawable through error().
			if (TextUtils.isEmpty(thumbnailUrl))
				mPersonImage.setImageResource(getRosterFallbackImageResId());
			else
				Picasso.with(getActivity()).load(thumbnailUrl)
						.error(getRosterFallbackImageResId()).into(mPersonImage);
			mPersonImage.setVisibility(View.VISIBLE);
		}
	}

	protected void setBiography(String biography) {
		if (mPersonBio != null) {
			// mPersonBioLabel is used without a null check, so a layout with a bio view must also
			// contain the bio label.
			if (TextUtils.isEmpty(biography)) {
				mPersonBioLabel.setText(getString(R.string.text_no_bio_available));
				//reset biography string so the result of Html.fromHtml is empty
				biography = "";
			} else {
				mPersonBioLabel.setText(getString(R.string.roster_bio_label));
			}
			
			// The text is unescaped before parsing, so entity-encoded markup such as &lt;b&gt; is
			// rendered as a tag rather than shown as literal text.
			Spanned s = Html.fromHtml(StringEscapeUtils.unescapeHtml(biography), null, new HtmlListTagHandler());
			// The label and the bio are both shown even when the text is empty, so the "no bio
			// available" label is visible on its own.
			mPersonBio.setText(s);
			mPersonBio.setVisibility(View.VISIBLE);
			mPersonBioLabel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Joins the names with a space after the first name: "Ana" with an empty last name gives "Ana
	 * ", an empty first name with "Lee" gives "Lee", and two empty names leave the view untouched.
	 */
	protected void setName(String firstName, String lastName) {

		StringBuilder personNameStr = new StringBuilder();

		if (!TextUtils.isEmpty(firstName)) {
			personNameStr.append(firstName).append(" ");
		}

		if (!TextUtils.isEmpty(lastName)) {
			personNameStr.append(lastName);
		}

		String personName = personNameStr.toString();

		if (!TextUtils.isEmpty(personName)) {
			mPersonName.setText(personName);
			mPersonName.setVisibility(View.VISIBLE);
		}
	}

	protected void setNumber(String number) {
		if (!TextUtils.isEmpty(number)) {
			// Adds a "#" prefix, so "12" is shown as "#12".
			mPersonNumber.setText("#" + number);
			mPersonNumber.setVisibility(View.VISIBLE);
		}
	}

	protected void setPosition(String position) {
		if (!TextUtils.isEmpty(position)) {
			mPersonPosition.setText(position);
			mPersonPosition.setVisibility(View.VISIBLE);
		}
	}

	protected void setHeight(String height) {
		if (!TextUtils.isEmpty(height)) {
			// Digit-only values are converted, for example "74" is shown as 6'2"; any other format
			// is shown as received.
			mPersonStatsHeightValue.setText(convertInchesToFeetInchFormat(height));
			mPersonStatsHeightRow.setVisibility(View.VISIBLE);

			mPersonStatsGroup.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Converts height reported in inches to the standard format of feet x inches.
	 * If the supplied string is not whole inches (it contains feet ('), a dash or a decimal
	 * point) this function will return the string unmodified
	 */
	String convertInchesToFeetInchFormat(String inches) {
		// height may come back in X' format; only convert heights that
		// are represented in inches
		
		int feet;
		int leftoverInches;
		String formattedHeight;
		
		// setHeight has already excluded empty input, so only non-empty digit strings reach
		// parseInt.
		if (TextUtils.isDigitsOnly(inches)) {
			Integer height = (Integer.parseInt(inches));
			// Integer division gives the whole feet and the remainder gives the inches: 74 / 12 =
			// 6 and 74 % 12 = 2.
			feet = height / 12;
			leftoverInches = height % 12;
			formattedHeight = Integer.toString(feet) + "'"
					+ Integer.toString(leftoverInches) + "\"";
		} else {
			formattedHeight = inches;
		}
		return formattedHeight;
	}

	protected void setWeight(String weight) {
		if (!TextUtils.isEmpty(weight)) {
			// Any value that already contains "lbs" is shown unchanged, with no parsing.
			if (weight.contains("lbs")) {
				mPersonStatsWeightValue.setText(weight);
			} else {
				// Example: "205.7" becomes "205 lbs", because intValue truncates toward zero. A
				// non-numeric value without "lbs", such as "93 kg", is shown as given.
				try {
					Double weightDbl = Double.parseDouble(weight);
					Integer weightInt = weightDbl.intValue();
					mPersonStatsWeightValue.setText(Integer.toString(weightInt)
							+ " lbs");
				} catch (NumberFormatException e) {
					mPersonStatsWeightValue.setText(weight);
				}
			}
			mPersonStatsWeightRow.setVisibility(View.VISIBLE);

			mPersonStatsGroup.setVisibility(View.VISIBLE);
		}
	}

	protected void setYear(String year) {
		if (!TextUtils.isEmpty(year)) {
			mPersonStatsYearValue.setText(year);
			mPersonStatsYearRow.setVisibility(View.VISIBLE);

			mPersonStatsGroup.setVisibility(View.VISIBLE);
		}
	}

	protected void setHometown(String hometown) {
		if (!TextUtils.isEmpty(hometown)) {
			mPersonStatsHometownValue.setText(hometown);
			mPersonStatsHometownRow.setVisibility(View.VISIBLE);

			mPersonStatsGroup.setVisibility(View.VISIBLE);
		}
	}

	protected void setPriorCollege(String priorCollege) {
		if (!TextUtils.isEmpty(priorCollege)) {
			mPersonStatsPriorCollegeValue.setText(priorCollege);
			mPersonStatsPriorCollegeRow.setVisibility(View.VISIBLE);

			mPersonStatsGroup.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFeedError(SLFeedLoaderError error) {
		// Cleared first so that a later onPause has no finished request to cancel.
		mUrlBeingRequested = null;
		if (isAdded()) {		
			// The fixed message replaces the bio text, but the bio label's text and visibility are
			// left as they were.
			String errorMessage = "Error loading roster content. Try selecting another person.";
			if (mPersonBio != null) {
				mPersonBio.setText(errorMessage);
				mPersonBio.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onFeedResponse(Person person) {
		mUrlBeingRequested = null;
		if (isAdded()) {
			// update also checks isAdded, so a response that arrives after detaching changes
			// nothing.
			update(person);
		}
	}
	
	@Override
	public Class<Person> getResponseType() {
	    // Tells the feed loader the class to deserialize the response into.
	    return Person.class;
	}

	@Override
	public String[] getAdditionalTemplateKeyValues() {
		// Alternating key and value pairs: the roster list key, its id (possibly ""), then the
		// person id key and the person id.
		return new String[] {ROSTER_LIST_ID_PROPERTY, mRosterListId,
				getPersonIdKey(), mPersonId };
	}
	
	protected String getPersonIdKey() {
		// Template key for the person id, used both in getUrl and in the extra template values;
		// subclasses can override it.
		return "personId";
	}

    @Override
    public GsonBuilder getGsonBuilder() {
        // Returns null rather than a configured GsonBuilder.
        return null;
    }
}
