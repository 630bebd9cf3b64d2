package com.elvaria.android.sportsapp.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvaria.android.sportsapp.binder.AbstractMediaViewBinder;

import java.util.List;

/**
 * This class is responsible for linking a list of data items to a
 * BaseAdapter that is displayed within a ListFragment/ListActivity in a way
 * specified in the subclass of the AbstractMediaViewBinder<T>.
 * 
 */
public class MediaFeedAdapter<T> extends BaseAdapter {

	// *** the layout resource ID to inflate. ***
	protected int mLayout;

	// *** model object ***
	protected List<T> mData;

	// *** Binder object ***
	protected AbstractMediaViewBinder<T> mBinder;

	/**
	 * Create a new default MediaFeedAdapter with the specified layout.
	 * 
	 * @param context
	 *            Current context
	 * @param binder
	 *            The binder that associates each number in the data to a
	 *            corresponding View.
	 * @param layoutResourceId
	 *            The {@link ListView} item layout resource ID.
	 */
	public MediaFeedAdapter(Context context,
			AbstractMediaViewBinder<T> binder, int layoutResourceId) {

		// The constructors chain down and fill each unset resource id with 0.
		this(context, binder, layoutResourceId, 0);
	}

	/**
	 * Create a new default MediaFeedAdapter with the specified layout.
	 * 
	 * @param context
	 *            Current context
	 * @param binder
	 *            The binder that associates each number in the data to a
	 *            corresponding View.
	 * @param layoutResourceId
	 *            The {@link ListView} item layout resource ID.
	 * @param imageErrorResourceId
	 *            Resource id of the image shown if an image is not loaded.
	 */
	public MediaFeedAdapter(Context context,
			AbstractMediaViewBinder<T> binder, int layoutResourceId,
			int imageErrorResourceId) {

		this(context, binder, layoutResourceId, imageErrorResourceId, 0);
	}

	/**
	 * Create a new default MediaFeedAdapter with the specified layout.
	 * 
	 * @param context
	 *            Current context
	 * @param binder
	 *            The binder that associates each number in the data to a
	 *            corresponding View.
	 * @param layoutResourceId
	 *            The {@link ListView} item layout resource ID.
	 * @param imageErrorResourceId
	 *            Resource id of the image shown if an image is not loaded.
	 * @param imageTitleIconResourceId
	 *            Resource id of the icon to appended to the image title.
	 */
	public MediaFeedAdapter(Context context,
			AbstractMediaViewBinder<T> binder, int layoutResourceId,
			int imageErrorResourceId, int imageTitleIconResourceId) {

		this(context, binder, layoutResourceId, imageErrorResourceId,
				imageTitleIconResourceId, 0);
	}

	/**
	 * Create a new default MediaFeedAdapter with the specified layout.
	 * 
	 * @param context
	 *            Current context
	 * @param binder
	 *            The binder that associates each number in the data to a
	 *            corresponding View.
	 * @param layoutResourceId
	 *            The {@link ListView} item layout resource ID.
	 * @param imageErrorResourceId
	 *            Resource id of the image shown if an image is not loaded.
	 * @param imageTitleIconResourceId
	 *            Resource id of the icon to appended to the image title.
	 * @param imageTitleIconColorResourceId
	 *            Resource id of the color of the image title icon.
	 */
	public MediaFeedAdapter(Context context,
			AbstractMediaViewBinder<T> binder, int layoutResourceId,
			int imageErrorResourceId, int imageTitleIconResourceId,
			int imageTitleIconColorResourceId) {

		// Every bind goes through mBinder, so a null binder is rejected here rather than on the
		// first row.
		if (binder == null) {
			throw new IllegalArgumentException(
					"ERROR [MediaFeedAdapter.java] : binder "
							+ "cannot be null. Without it, data cannot be bound to the view!");
		}

		mBinder = binder;
		mLayout = layoutResourceId;
		// The resource ids are handed to the binder and not kept by the adapter.
		mBinder.setImageErrorResourceId(imageErrorResourceId);
		mBinder.setImageTitleIconResourceId(imageTitleIconResourceId);
		mBinder.setImageTitleIconColorResourceId(imageTitleIconColorResourceId);
	}

	@Override
	public int getCount() {
		// A null list (no data yet) shows as an empty list.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int i) {
		// A position at or past the end gives null instead of throwing, and drawView treats null
		// as nothing to bind.
		return mData != null && i < mData.size() ? mData.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids do not stay stable when the data changes.
		return i;
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            The old converted view to be reused, if possible.
	 * @param parent
	 *            The parent that this view will eventually be attached to.
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// If the current view is null, generate a new view.
		if (convertView == null) {
			// Only new rows are inflated, so a row keeps the layout chosen for its first position.
			// Reuse depends on getItemViewType keeping types and layouts in step.
			convertView = createView(position, parent);
		}

		// Create a tag object.
		AbstractMediaViewBinder.MediaViewHolder holder = null;

		if (convertView != null) {
			holder = (AbstractMediaViewBinder.MediaViewHolder) convertView
					.getTag();
		}

		// check the holder to make sure it is OK, and only then set the data.
		if (holder != null) {
			// The recycled row is reset before binding, so fields the new item does not set do not
			// keep the old item's values.
			mBinder.resetViews(holder);
			drawView(holder, position);
		} else {
			convertView = null;
		}

		// Return the generated view from the adapter.
		return convertView;
	}

	/**
	 * Create a new default view for the list view.
	 * 
	 * @param position
	 *            Position of the view item.
	 * @param parent
	 *            Parent of the view to be created.
	 * @return returns a view instance.
	 */
	protected View createView(int position, ViewGroup parent) {
		// The row is inflated with attachToRoot false. It gets the parent's layout params, but the
		// list adds it to the parent, not the inflater.
		View convertView;

		// Get a view inflater...
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// ...and ask it to inflate the layout you want for this list element.
		convertView = inflater.inflate(getLayoutIdForPosition(position),
				parent, false);

		// Extend MediaViewHolder for the custom views of the layout and
		// store references
		// to them in the holder value.
		AbstractMediaViewBinder.MediaViewHolder holder = mBinder
				.createNewViewHolder();

		// Let the binder store the views of the layout in the holder.
		mBinder.initViews(convertView, holder);

		// Associate the holder with the row.
		convertView.setTag(holder);

		// The returned view always carries the binder's holder as its tag, and getView reads it
		// back from there.
		return convertView;
	}

	/**
	 * Determines the layout id to be set for the list row view at the
	 * specified position.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @return Layout id based on the view type.
	 */
	protected int getLayoutIdForPosition(int position) {
		/**
		 * Subclasses such as {@link PortraitLandscapeMediaAdapter} choose the
		 * layout by view type.
		 */
		return mLayout;
	}

	/**
	 * Binds the item at the given position to the view provided by
	 * {@link #createView(int, ViewGroup)} using the binder.
	 * 
	 * @param holder
	 *            The view holder containing references to the views contained
	 *            in the view.
	 * @param position
	 *            The position.
	 */
	public void drawView(
			AbstractMediaViewBinder.MediaViewHolder holder, int position) {

		// Positions past the end are skipped. A null item or holder binds nothing.
		if (position < getCount()) {
			// Get the current item.
			T data = getItem(position);

			// Bind the item if it is not null.
			if (data != null && holder != null && mBinder != null) {
				// Draw the other views in the view.
				mBinder.bindView(holder, data);
			}
		}
	}

	/** Clear the internal data set. */
	public void clear() {
		// Empties the list in place and sends no change notification. Does nothing when the list
		// is null.
		if (mData != null) {
			mData.clear();
		}
	}

	/**
	 * Returns data in this adapter.
	 */
	public List<T> getData() {
		// Returns the live list, not a copy.
		return this.mData;
	}

	/**
	 * Replace the {@link #mData} object with the passed data and update the
	 * adapter.
	 * 
	 * @param data
	 *            The new data items.
	 */
	public void setData(List<T> data) {
		// The list is kept by reference, so later changes by the caller and clear() affect both.
		// Null is accepted and shows as empty.
		mData = data;
		super.notifyDataSetChanged();
	}
}
