/*
 * Builds one RosterFilterTab per group that has members, keeps exactly one tab selected, and
 * reports that group's uid to a listener. setGroupList rebuilds the tabs and keeps the earlier
 * selection if that group is still shown; otherwise it selects the first tab. Tab clicks come back
 * through onTabClicked, which updates every tab, stores the id and notifies the listener. The
 * selected id is written to the saved-state parcel, so a restore followed by setGroupList brings
 * back the same tab.
 */
package com.elvaria.android.sportsapp.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elvaria.android.model.group.Group;

import java.util.List;

public class RosterFilterTabLayout extends LinearLayout implements RosterFilterTab.OnTabClickedListener {

	
	/**
	 * The parcel holds the superclass state followed by the selected tab id.
	 */
	static class RosterFilterTabSavedState extends BaseSavedState {
		
		public static final Creator<RosterFilterTabSavedState> CREATOR = new Creator<RosterFilterTabSavedState>() {
			@Override
			public RosterFilterTabSavedState createFromParcel(Parcel parcel) {
				return new RosterFilterTabSavedState(parcel);
			}
			@Override
			public RosterFilterTabSavedState[] newArray(int size) {
				return new RosterFilterTabSavedState[size];
			}
		};
		private String mRosterFilterSelectedTab;
		
		RosterFilterTabSavedState(Parcelable superState) {
			super(superState);
		}
		
		/**
		 * Reads the id after super has read its part, matching the order writeToParcel writes.
		 */
		private RosterFilterTabSavedState(Parcel in) {
			super(in);
			mRosterFilterSelectedTab = in.readString();
		}
		
		public String getSelectedTab() {
			return mRosterFilterSelectedTab;
		}
		
		public void setSelectedTab(String rosterFilterTab) {
			mRosterFilterSelectedTab = rosterFilterTab;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(mRosterFilterSelectedTab);
		}
	}
	
	public static interface OnRosterGroupSelectedListener {
		void onRosterGroupSelected(String groupId);
	}
	
	private String mSelectedTab;
	private OnRosterGroupSelectedListener mRosterGroupSelectedListener;
	
	public RosterFilterTabLayout(Context context) {
		this(context, null);
	}

	public RosterFilterTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RosterFilterTabLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			init();
		}
	}

	private void init() {
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final RosterFilterTabSavedState ss = new RosterFilterTabSavedState(superState);
		ss.setSelectedTab(mSelectedTab);
		return ss;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Any other state type is handed whole to super, and the selection is left unchanged.
		if (!(state instanceof RosterFilterTabSavedState)) {
			super.onRestoreInstanceState(state);
		} else {
			final RosterFilterTabSavedState ss = (RosterFilterTabSavedState)state;
			super.onRestoreInstanceState(ss.getSuperState());
			mSelectedTab = ss.getSelectedTab();
		}
	}
	
	public void setGroupList(List<Group> groupList) {
		// Removes every child, including any declared in XML, before building the new tabs.
		removeAllViews();
		// A null or empty list leaves the layout empty, keeps mSelectedTab and does not call the
		// listener.
		if (groupList != null && !groupList.isEmpty()) {
			String tmpSelectedTab = mSelectedTab;
			boolean foundTab = false;
			for (final Group group : groupList) {
				// Null groups and groups without members get no tab and cannot be selected.
				if (group == null || !group.hasMembers()) {
					continue;
				}
				
				final RosterFilterTab tab = new RosterFilterTab(getContext());
				tab.setTabData(group.getUid(), group.getGroupType());
				tab.setOnTabClickedListener(this);
				addView(tab);
				// With no earlier selection, the first shown group becomes the choice. For
				// example, if "b" was selected and the groups "a" and "b" both have members, "b"
				// stays. If the groups are "a" and "c", the fallback below picks "a".
				if (TextUtils.isEmpty(tmpSelectedTab)) {
					tmpSelectedTab = group.getUid();
				}
				if (!foundTab && tmpSelectedTab.equals(group.getUid())) {
					foundTab = true;
				}
			}
			
			// An earlier selection that no shown group has falls back to the first shown group. If
			// no group has members, the id is null and onTabClicked does nothing.
			if (!foundTab) {
				tmpSelectedTab = getChildCount() > 0 ? ((RosterFilterTab) getChildAt(0)).getTabId() : null;
			}
			// The listener is called on every rebuild that has groups, even when the selection did
			// not change.
			onTabClicked(tmpSelectedTab);
		}
	}

	@Override
	public void onTabClicked(String tabId) {
		// Selects the matching tab and deselects every other, then stores the id and notifies the
		// listener.
		if (tabId != null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof RosterFilterTab) {
					final RosterFilterTab tab  = (RosterFilterTab)getChildAt(i);
					tab.setSelected(tab.getTabId().equals(tabId));
				}
			}
			
			mSelectedTab = tabId;
			if (mRosterGroupSelectedListener != null) {
				mRosterGroupSelectedListener.onRosterGroupSelected(tabId);
			}
		}
	}
	
	public void setOnRosterGroupSelectedListener(OnRosterGroupSelectedListener listener) {
		mRosterGroupSelectedListener = listener;
	}



}
