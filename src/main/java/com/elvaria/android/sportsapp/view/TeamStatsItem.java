/*
 * A single stat row that shows a stat name, an away value and a home value. The constructor starts
 * from colour and dimension resources and overrides them with any TeamStatViewStyle attributes
 * from XML or from the teamStatViewStyle theme attribute. It then inflates team_stat_view into
 * itself and applies those values. In edit mode none of this runs, and the text views stay null.
 * setStat fills the texts and hides the name when it is empty.
 */
package com.elvaria.android.sportsapp.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvaria.android.model.stats.TeamStat;
import com.elvaria.android.sportsapp.R;

public class TeamStatsItem extends FrameLayout {

	private TextView statNameView;
	private TextView awayStatTextView;
	private TextView homeStatTextView;

	public TeamStatsItem(Context context) {
		this(context, null);
	}

	public TeamStatsItem(Context context, AttributeSet attrs) {
		// Defaults to the theme's teamStatViewStyle, so a theme can restyle every row.
		this(context, attrs, R.attr.teamStatViewStyle);
	}

	public TeamStatsItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Skipped in the layout editor, so nothing is inflated or styled there.
		if (!isInEditMode()) {

			final Resources res = getResources();
			int teamNameTextColor = res.getColor(R.color.team_stat_view_default_team_name_text_color);
			int statTextColor = res.getColor(R.color.team_stat_view_default_stat_text_color);
			float teamNameTextSize = res.getDimension(R.dimen.team_stat_view_default_team_name_text_size);
			float statTextSize = res.getDimension(R.dimen.team_stat_view_default_stat_text_size);

			// Each attribute read below falls back to the resource value loaded above when neither
			// the XML nor the style sets it.
			final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TeamStatViewStyle, defStyle, 0);

			teamNameTextColor = typedArray.getColor(R.styleable.TeamStatViewStyle_teamNameTextColor, teamNameTextColor);
			statTextColor = typedArray.getColor(R.styleable.TeamStatViewStyle_teamStatTextColor, statTextColor);
			teamNameTextSize = typedArray.getDimension(R.styleable.TeamStatViewStyle_teamNameSize, teamNameTextSize);
			statTextSize = typedArray.getDimension(R.styleable.TeamStatViewStyle_teamStatTextSize, statTextSize);

			boolean teamNameTextStyleBold = typedArray.getBoolean(R.styleable.TeamStatViewStyle_teamNameTextStyleBold, false);
			boolean teamStatTextStyleBold = typedArray.getBoolean(R.styleable.TeamStatViewStyle_teamStatBold, false);
			
			// The TypedArray goes back to the pool here, after its last read. It must not be
			// touched afterwards.
			typedArray.recycle();

			final LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.team_stat_view, this);

			statNameView = (TextView) findViewById(R.id.team_stat_name);
			awayStatTextView = (TextView) findViewById(R.id.away_team_stat);
			homeStatTextView = (TextView) findViewById(R.id.home_team_stat);

			// getDimension returns pixels, so the size is set in PX. The default unit is sp, which
			// would scale the value a second time.
			statNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, teamNameTextSize);
			statNameView.setTextColor(teamNameTextColor);

			awayStatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, statTextSize);
			homeStatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, statTextSize);
			awayStatTextView.setTextColor(statTextColor);
			homeStatTextView.setTextColor(statTextColor);

			if (teamStatTextStyleBold) {
				// Passing the current typeface keeps the font family and only adds bold.
				awayStatTextView.setTypeface(awayStatTextView.getTypeface(), android.graphics.Typeface.BOLD);
				homeStatTextView.setTypeface(homeStatTextView.getTypeface(), android.graphics.Typeface.BOLD);
			}

			if (teamNameTextStyleBold) {
				statNameView.setTypeface(statNameView.getTypeface(), android.graphics.Typeface.BOLD);
			}
		}
	}

	public void setStat(TeamStat teamStat) {
		// A null or empty title hides the name view. The two stat values are set either way.
		if (!TextUtils.isEmpty(teamStat.title)) {
			statNameView.setText(teamStat.title);
			statNameView.setVisibility(View.VISIBLE);
		} else {
			statNameView.setVisibility(View.GONE);
		}

		awayStatTextView.setText(teamStat.awayTeamStat);
		homeStatTextView.setText(teamStat.homeTeamStat);
	}
}
