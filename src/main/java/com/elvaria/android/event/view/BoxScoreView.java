/*
 * Displays a line score as three side-by-side tables: participant names, per-period scores inside
 * a horizontal scroller, and optional totals. The constructor inflates the layout and applies one
 * set of style attributes to all three tables, so their rows and dividers match. update builds one
 * row per participant in each table, all in the same participant order. For games that are not
 * final or cancelled, update pads the periods out to the sport's expected count, and then it
 * scrolls to the right end. getParticipantName picks which name field appears, and
 * ordinalAbbreviation formats the padded period labels.
 */
package com.elvaria.android.event.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.elvaria.android.event.R;
import com.elvaria.android.event.view.group.LinearLayoutEventViewGroup;
import com.elvaria.android.event.view.state.PrioritizedNameField;
import com.elvaria.android.event.wrapper.EventWrapper;
import com.elvaria.android.model.appconfig.Sport;
import com.elvaria.android.model.schedule.Participant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoxScoreView extends LinearLayoutEventViewGroup {

    @SuppressWarnings("unused")
    private static final String TAG = BoxScoreView.class.getSimpleName();

    /**
     * Filled from the inflated layout by id; the scores table sits inside mHorizontalScrollView so
     * that many periods can scroll.
     */
    protected TabularDataView mNamesView;
    protected TabularDataView mScoresView;
    protected TabularDataView mTotalsView;
    protected HorizontalScrollView mHorizontalScrollView;

    /**
     * Unknown matches no branch in getParticipantName, so the name then always comes from
     * getBestNameForParticipant.
     */
    protected PrioritizedNameField mPrioritizedNameField = PrioritizedNameField.Unknown;

    public BoxScoreView(Context context) {
        this(context, null);
    }

    public BoxScoreView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout, which a subclass can swap through getLayoutResourceId, must contain
        // TabularDataView children with ids names_view, scores_view and totals_view, and a
        // HorizontalScrollView with id scroller, because the casts below depend on it.
        inflater.inflate(getLayoutResourceId(), this, true);

        mNamesView = (TabularDataView) findViewById(R.id.names_view);
        mScoresView = (TabularDataView) findViewById(R.id.scores_view);
        mTotalsView = (TabularDataView) findViewById(R.id.totals_view);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.scroller);

        Resources res = getResources();

        // Styled values come from the attribute set or the theme's evBoxScoreEventViewStyle; each
        // missing value falls back to a dimen resource, to black, to zero, or to the literal
        // default given.
        TypedArray a = context.obtainStyledAttributes(attributeSet,
                R.styleable.BoxScoreEventViewStyle,
                R.attr.evBoxScoreEventViewStyle, 0);

        /* read in style attributes */
        float columnDividerWidth = a.getDimension(R.styleable.BoxScoreEventViewStyle_columnDividerWidth,
                res.getDimension(R.dimen.tabular_data_view_default_column_divider_width));
        float rowDividerHeight = a.getDimension(R.styleable.BoxScoreEventViewStyle_rowDividerHeight,
                res.getDimension(R.dimen.tabular_data_view_default_row_divider_height));
        Drawable rowDivider = a.getDrawable(R.styleable.BoxScoreEventViewStyle_rowDivider);
        Drawable columnDivider = a.getDrawable(R.styleable.BoxScoreEventViewStyle_columnDivider);
        float columnPadding = a.getDimension(R.styleable.BoxScoreEventViewStyle_columnPadding,
                res.getDimension(R.dimen.tabular_data_view_default_column_padding));
        float rowPaddingTop = a.getDimension(R.styleable.BoxScoreEventViewStyle_rowPaddingTop, 0);
        float rowPaddingBottom = a.getDimension(R.styleable.BoxScoreEventViewStyle_rowPaddingBottom, 0);
        float labelTextSize = a.getDimension(R.styleable.BoxScoreEventViewStyle_labelTextSize,
                res.getDimension(R.dimen.tabular_data_view_default_label_text_size));
        int labelTextColor = a.getColor(R.styleable.BoxScoreEventViewStyle_labelTextColor,
                res.getColor(android.R.color.black));
        float dataTextSize = a.getDimension(R.styleable.BoxScoreEventViewStyle_dataTextSize,
                res.getDimension(R.dimen.tabular_data_view_default_data_text_size));
        int dataTextColor = a.getColor(R.styleable.BoxScoreEventViewStyle_dataTextColor,
                res.getColor(android.R.color.black));
        boolean labelsAllCaps = a.getBoolean(R.styleable.BoxScoreEventViewStyle_labelsAllCaps, false);
        Drawable labelRowBackground = a.getDrawable(R.styleable.BoxScoreEventViewStyle_labelRowBackground);
        Drawable oddRowBackground = a.getDrawable(R.styleable.BoxScoreEventViewStyle_oddRowBackground);
        Drawable evenRowBackground = a.getDrawable(R.styleable.BoxScoreEventViewStyle_evenRowBackground);
        boolean columnsEqualWidth = a.getBoolean(R.styleable.BoxScoreEventViewStyle_columnsEqualWidth, true);
        // Without the attribute this is -1, and it goes only to the names table through
        // setMaxWidth.
        float maxNamesWidth = a.getDimension(R.styleable.BoxScoreEventViewStyle_teamNameMaxWidth, -1);

        int prioritizedNameFieldValue = a.getInt(R.styleable.BoxScoreEventViewStyle_prioritizedNameField,
                PrioritizedNameField.Unknown.value);
        // Converts the stored int back to the enum that getParticipantName checks.
        mPrioritizedNameField = PrioritizedNameField.fromValue(prioritizedNameFieldValue);

        /* now assign style to views */
        mNamesView.setWillNotDraw(false);
        mScoresView.setWillNotDraw(false);
        mTotalsView.setWillNotDraw(false);

        mNamesView.setColumnDividerWidth(columnDividerWidth);
        mScoresView.setColumnDividerWidth(columnDividerWidth);
        mTotalsView.setColumnDividerWidth(columnDividerWidth);

        mNamesView.setRowDividerHeight(rowDividerHeight);
        mScoresView.setRowDividerHeight(rowDividerHeight);
        mTotalsView.setRowDividerHeight(rowDividerHeight);

        mNamesView.setRowDivider(rowDivider);
        mScoresView.setRowDivider(rowDivider);
        mTotalsView.setRowDivider(rowDivider);

        mNamesView.setColumnDivider(columnDivider);
        mScoresView.setColumnDivider(columnDivider);
        mTotalsView.setColumnDivider(columnDivider);

        mNamesView.setColumnPadding(columnPadding);
        mScoresView.setColumnPadding(columnPadding);
        mTotalsView.setColumnPadding(columnPadding);

        mNamesView.setRowPaddingTop(rowPaddingTop);
        mScoresView.setRowPaddingTop(rowPaddingTop);
        mTotalsView.setRowPaddingTop(rowPaddingTop);

        mNamesView.setRowPaddingBottom(rowPaddingBottom);
        mScoresView.setRowPaddingBottom(rowPaddingBottom);
        mTotalsView.setRowPaddingBottom(rowPaddingBottom);

        mNamesView.setLabelTextSize(labelTextSize);
        mScoresView.setLabelTextSize(labelTextSize);
        mTotalsView.setLabelTextSize(labelTextSize);

        mNamesView.setLabelTextColor(labelTextColor);
        mScoresView.setLabelTextColor(labelTextColor);
        mTotalsView.setLabelTextColor(labelTextColor);

        mNamesView.setLabelTextAllCaps(labelsAllCaps);
        mScoresView.setLabelTextAllCaps(labelsAllCaps);
        mTotalsView.setLabelTextAllCaps(labelsAllCaps);

        mNamesView.setDataTextSize(dataTextSize);
        mScoresView.setDataTextSize(dataTextSize);
        mTotalsView.setDataTextSize(dataTextSize);

        mNamesView.setDataColor(dataTextColor);
        mScoresView.setDataColor(dataTextColor);
        mTotalsView.setDataColor(dataTextColor);

        mNamesView.setLabelBackground(labelRowBackground);
        mScoresView.setLabelBackground(labelRowBackground);
        mTotalsView.setLabelBackground(labelRowBackground);

        mNamesView.setOddRowBackground(oddRowBackground);
        mScoresView.setOddRowBackground(oddRowBackground);
        mTotalsView.setOddRowBackground(oddRowBackground);

        mNamesView.setEvenRowBackground(evenRowBackground);
        mScoresView.setEvenRowBackground(evenRowBackground);
        mTotalsView.setEvenRowBackground(evenRowBackground);

        mNamesView.setColumnsEqualWidth(columnsEqualWidth);
        mScoresView.setColumnsEqualWidth(columnsEqualWidth);
        mTotalsView.setColumnsEqualWidth(columnsEqualWidth);

        mNamesView.setMaxWidth(maxNamesWidth);

        // Recycled only after every attribute has been read, since the TypedArray cannot be used
        // afterwards.
        a.recycle();
    }

    protected int getLayoutResourceId() {
        return R.layout.event_view_box_score;
    }

    /**
     * Always hides the view first; it becomes visible again only when the line scores are valid
     * and at least one participant is returned.
     */
    public void update(EventWrapper eventWrapper, Sport sport) {
        super.update(eventWrapper);

        this.setVisibility(View.GONE);

        if (eventWrapper != null && eventWrapper.getIsValidLineScores(this.getContext())) {
            List<Participant> participants = eventWrapper.getOrderedParticipantsForLinescore(this.getContext());

            if (participants != null && participants.size() != 0) {

                // The label arrays are copied into ArrayLists because Arrays.asList is fixed size
                // and the padding below appends labels.
                List<String> lineScoreLabels = new ArrayList<String>(Arrays.asList(eventWrapper.getLineScoreLabels()));
                List<String> totalsLabels = new ArrayList<String>(Arrays.asList(eventWrapper.getBoxscoreTotalsLabels(this.getContext())));

                // Parallel lists with one entry per participant in the same order, so row i of
                // every table belongs to the same participant.
                List<List<String>> names = new ArrayList<List<String>>(participants.size());
                List<List<String>> rows = new ArrayList<List<String>>(participants.size());
                List<List<String>> totals = new ArrayList<List<String>>(participants.size());

                boolean hasBoxscoreTotals = false;

                for (Participant participant : participants) {

                    String[] values = eventWrapper.getLinescoreForParticipant(this.getContext(), participant);
                    String name = getParticipantName(eventWrapper, participant);
                    String[] boxscoreTotals = eventWrapper.getBoxscoreTotalsForParticipant(this.getContext(), participant);
                    // A null name, line score or totals array gives an empty row rather than
                    // skipping the participant, which keeps the three tables aligned. Score rows
                    // are copied into mutable lists because padding appends "--" to them.
                    names.add((name == null) ? new ArrayList<String>() : Arrays.asList(new String[]{name}));
                    rows.add((values == null) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(values)));
                    totals.add((boxscoreTotals == null) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(boxscoreTotals)));

                    // The totals table is shown only if at least one participant has a non-empty
                    // totals array.
                    if (boxscoreTotals != null && boxscoreTotals.length > 0) {
                        hasBoxscoreTotals = true;
                    }
                }

                // Padding applies only when the status string is non-empty and is neither FINAL
                // nor CANCELLED in any letter case, so a finished game keeps its periods exactly
                // as received.
                if (eventWrapper.getEventStatus(this.getContext()) != null
                        && !eventWrapper.getEventStatus(this.getContext()).isEmpty()
                        && !(eventWrapper.getEventStatus(this.getContext()).equalsIgnoreCase("FINAL"))
                        && !(eventWrapper.getEventStatus(this.getContext()).equalsIgnoreCase("CANCELLED"))) {
                    Boolean isString = false;
                    // The first label decides the style of the new labels: any letter means
                    // ordinals. Example: labels "1st","2nd" with 9 expected periods add "3rd"
                    // through "9th", while "1","2" add "3" through "9". Every added label appends
                    // "--" to each row so that rows match the label count.
                    if (!lineScoreLabels.isEmpty() && lineScoreLabels.get(0).matches(".*[a-zA-Z]+.*")) {
                        isString = true;
                    }
                    if (sport != null && lineScoreLabels.size() < sport.getExpectedPeriods()) {
                        for (int i = lineScoreLabels.size(); i < sport.getExpectedPeriods(); i++) {
                            if (isString) {
                                lineScoreLabels.add(ordinalAbbreviation(i + 1, true));
                            } else {
                                lineScoreLabels.add(Integer.toString(i + 1));
                            }
                            for (List<String> rowScore : rows) {
                                rowScore.add("--");
                            }
                        }
                        // Runs only when padding happened: every cell is trimmed and blank cells
                        // become "--", so games already at the expected period count keep their
                        // cells unchanged.
                        for (List<String> row : rows) {
                            for (int i = 0; i < row.size(); i++) {
                                String lineScore = row.get(i).trim();
                                if (lineScore.isEmpty()) {
                                    lineScore = "--";
                                }
                                row.set(i, lineScore);
                            }

                        }
                    }
                }

                mScoresView.setLabels(lineScoreLabels);
                mScoresView.setData(rows);

                // The names table has one column with a blank header, so its header row lines up
                // with the score labels.
                mNamesView.setLabels(Arrays.asList(new String[]{""}));
                mNamesView.setData(names);

                // Hidden when no participant has totals; the view is not cleared, so earlier
                // totals stay set but hidden.
                if (totalsLabels == null || !hasBoxscoreTotals) {
                    mTotalsView.setVisibility(GONE);
                } else {
                    mTotalsView.setLabels(totalsLabels);
                    mTotalsView.setData(totals);
                    mTotalsView.setVisibility(VISIBLE);
                }

                // The scroll is posted with a 100 ms delay instead of called directly, since the
                // new columns are not yet laid out at this point. fullScroll toward the right then
                // brings the latest periods into view.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                }, 100L);

                this.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns null if either argument is null. Otherwise it takes the field chosen by
     * mPrioritizedNameField, and it falls back to getBestNameForParticipant when that field is
     * null or empty.
     */
    protected String getParticipantName(EventWrapper eventWrapper, Participant participant) {
        String name = null;
        if (eventWrapper != null && participant != null) {
            if (PrioritizedNameField.SchoolName.equals(mPrioritizedNameField)) {
                name = participant.getSchoolName();
            } else if (PrioritizedNameField.SchoolAlias.equals(mPrioritizedNameField)) {
                name = participant.getSchoolAlias();
            } else if (PrioritizedNameField.SchoolAbbreviation.equals(mPrioritizedNameField)) {
                name = participant.getSchoolAbbreviation();
            } else if (PrioritizedNameField.SchoolCode.equals(mPrioritizedNameField)) {
                name = participant.getSchoolCode();
            }

            if (TextUtils.isEmpty(name)) {
                name = eventWrapper.getBestNameForParticipant(this.getContext(), participant);
            }
        }
        return name;
    }

    /**
     * This function returns the ordinal abbreviation of a non-negative integer, e.g. "1st", "12th", "22nd".
     *
     * @param value           Integer to convert to an Ordinal abbreviation
     * @param shouldReturn0th Determines the result for 0: "true" returns "0th", "false" returns an empty string.
     * @return A string representation of the ordinal abbreviation of a number
     * @throws IllegalArgumentException if value is negative
     */
    public static String ordinalAbbreviation(int value, boolean shouldReturn0th) {
        // Last-two-digit values from 10 to 19 always take "th". Examples: 11 gives 11 - 1 = 10, so
        // "11th"; 112 gives 12 - 2 = 10, so "112th"; 22 gives 22 - 2 = 20, so the switch on 2
        // gives "22nd"; 101 gives 1 - 1 = 0, so "101st".
        if (value < 0) {
            throw new IllegalArgumentException("value may not be a negative integer");
        } else if (value == 0) {
            return shouldReturn0th ? "0th" : "";
        } else {
            //Take the last two digits and the last digit
            int lastTwoDigits = value % 100;
            int unitsOnly = value % 10;
            //if value % 100 is between 10 and 19 subtracting units gives 10 e.g. 15-5=10
            if ((lastTwoDigits - unitsOnly) == 10)
                return value + "th";
            switch (unitsOnly) {

                case 1:
                    return value + "st";
                case 2:
                    return value + "nd";
                case 3:
                    return value + "rd";
                default:
                    return value + "th";
            }
        }
    }
}
