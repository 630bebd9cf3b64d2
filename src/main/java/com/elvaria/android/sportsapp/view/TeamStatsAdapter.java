/*
 * An ArrayAdapter that draws each TeamStat as a TeamStatsItem row. Row backgrounds alternate by
 * position. A colour resource takes precedence over a drawable, and an id of 0 means unset.
 * setItemShown can hide every row without clearing the data, and no row is enabled.
 */
package com.elvaria.android.sportsapp.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elvaria.android.model.stats.TeamStat;
import com.elvaria.android.sportsapp.R;

import java.util.List;

public class TeamStatsAdapter extends ArrayAdapter<TeamStat> {

	private int mEvenRowDrawableResId;
	private int mOddRowDrawableResId;
	private boolean mItemShown = true;
	private int mOddRowColorResId;
	private int mEvenRowColorResId;

	public TeamStatsAdapter(Context context) {
		// getView builds TeamStatsItem rows itself rather than inflating this layout.
		super(context, R.layout.team_stat_view, R.id.team_stat_name);
	}
	
	public TeamStatsAdapter(Context context, int oddRowBackgroundColorResId, int evenRowBackgroundColorResId) {
	    this(context);
	    mOddRowColorResId = oddRowBackgroundColorResId;
        mEvenRowColorResId = evenRowBackgroundColorResId;
	}
	
	public void setEvenRowDrawableResId(int drawableResId) {
		mEvenRowDrawableResId = drawableResId;
		notifyDataSetChanged();
	}
	
	public void setOddRowDrawableResId(int drawableResId) {
		mOddRowDrawableResId = drawableResId;
		notifyDataSetChanged();
	}
	
	public void setEvenRowColorResId(int colorResId) {
		mEvenRowColorResId = colorResId;
		notifyDataSetChanged();
	}
	
	public void setOddRowColorResId(int colorResId) {
		mOddRowColorResId = colorResId;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new TeamStatsItem(getContext());
		}

		// Assumes recycled views are always TeamStatsItem, because this adapter creates no other
		// kind.
		final TeamStatsItem item = (TeamStatsItem) convertView;
		item.setStat(getItem(position));

		final Resources res = getContext().getResources();
		
		// Parity counts from 1. Position 0 gets the odd background, and position 1 gets the even
		// one because (1 + 1) % 2 == 0.
		if ((position + 1) % 2 == 0) {
			// The colour is checked first. If neither id is set, the row keeps its current
			// background.
			if (mEvenRowColorResId > 0) {
				item.setBackgroundColor(res.getColor(mEvenRowColorResId));
			} else if (mEvenRowDrawableResId > 0) {
				item.setBackgroundResource(mEvenRowDrawableResId);
			}
		} else {
			if (mOddRowColorResId > 0) {
				item.setBackgroundColor(res.getColor(mOddRowColorResId));
			} else if (mOddRowDrawableResId > 0) {
				item.setBackgroundResource(mOddRowDrawableResId);
			}
		}

		
		return convertView;
	}

	public void setTeamStats(List<TeamStat> teamStats) {
		// Notifications are turned off during clear and addAll, so observers see a single change
		// instead of two.
		setNotifyOnChange(false);
		clear();
		addAll(teamStats);
		setNotifyOnChange(true);
		notifyDataSetChanged();
	}
	
	public void setItemShown(boolean itemShown) {
		if (itemShown != mItemShown) {
			mItemShown = itemShown;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Every row is disabled, so list items are not clickable or selectable.
		return false;
	}
	
	@Override
	public int getCount() {
		// Reporting a count of 0 hides every row while the stats stay in the adapter.
		if (!mItemShown) {
			return 0;
		}
		return super.getCount();
	}

}
