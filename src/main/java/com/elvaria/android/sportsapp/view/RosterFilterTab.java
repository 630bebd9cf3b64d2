/*
 * A text tab that carries an id and draws its selected look from its own flag rather than from
 * View's built-in selection. A click always selects the tab and reports its id to the listener.
 * Only setSelected, usually called by the parent layout, can deselect it.
 */
package com.elvaria.android.sportsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elvaria.android.sportsapp.R;

public class RosterFilterTab extends TextView {

	public interface OnTabClickedListener {
		void onTabClicked(String tabId);
	}
	
	/**
	 * Merged into the drawable state while the tab is selected, so state_selected selectors in the
	 * tab's style apply.
	 */
	private static final int[] STATE_SELECTED = {
		android.R.attr.state_selected
	};
	
	private String mTabId;
	/**
	 * setSelected below never calls super, so the inherited isSelected() does not follow this
	 * flag.
	 */
	private boolean mIsSelected = false;
	private OnTabClickedListener mTabClickedListener;

	public RosterFilterTab(Context context) {
		this(context, null);
	}

	public RosterFilterTab(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.filterTabStyle);
	}

	public RosterFilterTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each click selects the tab and notifies the listener, even if the tab was
				// already selected.
				mIsSelected = true;
				refreshDrawableState();
				if (mTabClickedListener != null) {
					mTabClickedListener.onTabClicked(mTabId);
				}
			}
		});
	}

	public void setTabData(String id, String text) {
		mTabId = id;
		setText(text);
	}
	
	public String getTabId() {
		return mTabId;
	}
	
	@Override
	public void setSelected(boolean selected) {
		// The drawable state is rebuilt only when the flag actually changes.
		if (selected != mIsSelected) {
			mIsSelected = selected;
			refreshDrawableState();
		}
	}
	
	public void setOnTabClickedListener(OnTabClickedListener tabClickedListener) {
		mTabClickedListener = tabClickedListener;
	}
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		final int[] drawableState;
		if (mIsSelected) {
			// The extra slot makes room for the state merged on the next line. Without it,
			// mergeDrawableStates has no free space to write into.
			drawableState = super.onCreateDrawableState(extraSpace + 1);
			mergeDrawableStates(drawableState, STATE_SELECTED);
		} else {
			drawableState = super.onCreateDrawableState(extraSpace);
		}
		return drawableState;
		
	}

}
