/*
 * Supplies its own synopsis layout resource to BaseSynopsisView through getLayoutResId, and passes
 * construction straight to the base class.
 */
package com.elvaria.android.sportsapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.elvaria.android.sportsapp.R;

public class PolyCompetitorSynopsisView extends BaseSynopsisView {


	public PolyCompetitorSynopsisView(Context context) {
		this(context, null);
	}

	public PolyCompetitorSynopsisView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.view_event_synopsis_poly_competitor;
	}

}
