package com.elvaria.android.sportsapp.media;

import android.content.Context;
import android.util.Log;

import com.elvaria.android.sportsapp.binder.AbstractMediaViewBinder;

/**
 * A MediaFeedAdapter that uses a default layout for landscape items and
 * alternating left/right layouts for portrait items, displayed in a way
 * specified in the subclass of the AbstractMediaViewBinder<T>.
 * 
 */
public class PortraitLandscapeMediaAdapter<T> extends MediaFeedAdapter<T> {

	public static final String TAG = PortraitLandscapeMediaAdapter.class
			.getSimpleName();

	/**
	 * View types must stay within 0..TYPE_COUNT-1, because the list files recycled rows by type.
	 */
	public static final int TYPE_LANDSCAPE = 0;
	public static final int TYPE_PORTRAIT_LEFT = 1;
	public static final int TYPE_PORTRAIT_RIGHT = 2;
	public static final int TYPE_NO_IMAGE = 3;
	/**
	 * Must be larger than the highest type above.
	 */
	public static final int TYPE_COUNT = 4;

	protected int mPortraitLeftLayoutResourceId;
	protected int mPortraitRightLayoutResourceId;

	/**
	 * Create a new default MediaFeedAdapter with the specified layout.
	 * 
	 * @param context
	 *            Current context
	 * @param binder
	 *            The binder that associates each number in the data to a
	 *            corresponding View.
	 * @param defaultLayoutResourceId
	 *            The {@link ListView} view's landscape/default layout resourceId.
	 * @param portraitLeftLayoutResourceId
	 *            The {@link ListView} view's portrait left layout resourceId.
	 * @param portraitRightLayoutResourceId
	 *            The {@link ListView} view's portrait right layout resourceId.
	 * @param imageErrorResourceId
	 *            Resource id of the image shown if an image is not loaded.
	 * @param imageTitleIconResourceId
	 *            Resource id of the icon to appended to the image title.
	 * @param imageTitleIconColorResourceId
	 *            Resource id of the color.
	 */
	public PortraitLandscapeMediaAdapter(Context context,
			AbstractMediaViewBinder<T> binder, int defaultLayoutResourceId,
			int portraitLeftLayoutResourceId, int portraitRightLayoutResourceId,
			int imageErrorResourceId, int imageTitleIconResourceId,
			int imageTitleIconColorResourceId) {

		super(context, binder, defaultLayoutResourceId, imageErrorResourceId,
				imageTitleIconResourceId, imageTitleIconColorResourceId);

		mPortraitLeftLayoutResourceId = portraitLeftLayoutResourceId;
		mPortraitRightLayoutResourceId = portraitRightLayoutResourceId;
	}

	@Override
	public int getItemViewType(int position) {
		// A null result marks an item without an image.
		Boolean isPortrait = mBinder.extractIsPortrait(getItem(position));
		int viewType;

		if (isPortrait == null) {
			viewType = TYPE_NO_IMAGE;
		} else if (isPortrait) {
			// Portrait rows alternate by position. Even positions use the left layout and odd
			// positions the right; for example, a portrait item at position 5 uses the right
			// layout.
			viewType = (position % 2 == 1) ? TYPE_PORTRAIT_RIGHT
					: TYPE_PORTRAIT_LEFT;
		} else {
			viewType = TYPE_LANDSCAPE;
		}

		return viewType;
	}

	@Override
	protected int getLayoutIdForPosition(int position) {
		int viewType = getItemViewType(position);
		// Landscape and no-image items both use the default layout but keep separate types, so
		// their rows are recycled apart.
		int layout = mLayout;

		if (viewType == TYPE_PORTRAIT_LEFT) {
			layout = mPortraitLeftLayoutResourceId;
		} else if (viewType == TYPE_PORTRAIT_RIGHT) {
			layout = mPortraitRightLayoutResourceId;
		}

		return layout;
	}

	@Override
	public int getViewTypeCount() {
		// The list reads this when the adapter is set, and the value must not change afterwards.
		Log.e(TAG, "getViewTypeCount: " + TYPE_COUNT);

		return TYPE_COUNT;
	}
}
