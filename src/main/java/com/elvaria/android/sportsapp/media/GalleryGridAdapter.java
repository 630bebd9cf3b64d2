package com.elvaria.android.sportsapp.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elvaria.android.sportsapp.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * This class is responsible for linking the image URLs of a
 * gallery to the views of a grid.
 * 
 */
public class GalleryGridAdapter extends ArrayAdapter<String> {

	// \*** Layout resourse ***
	int mLayout;

	// \*** Holder class ***
	protected class Holder {
		/**
		 * Cached when the cell is inflated, so recycled cells skip findViewById.
		 */
		ImageView gridImage;
	}

	// An error is displayed if gallery image is not loaded. -1 is used to disable the functionality.
	int imageErrorResourceId = -1;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The current context.
	 * @param viewResourceId
	 *            The resource ID for a layout file containing a grid layout
	 *            view.
	 */
	public GalleryGridAdapter(Context context, int viewResourceId) {
		super(context, viewResourceId);

		mLayout = viewResourceId;
	}

	/**
	 * Sets the error image to be displayed if the gallery image is not loaded.
	 * 
	 * @param errorImage
	 *            The resource ID of errorImage.
	 */
	public void setImageErrorResourceId(int errorImage) {
		// Zero and negative ids are ignored, so once an error image is set it cannot be turned
		// back off.
		if (errorImage > 0) {
			this.imageErrorResourceId = errorImage;
		}
	}

	/**
	 * Get a View that displays the data at the specified position in the
	 * gallery. You can either create a View manually or inflate it from an XML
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
		Holder mHolder;

		// Inflate a new view if there is none to reuse.
		if (convertView == null) {
			mHolder = new Holder();

			// Get a view inflater...
			LayoutInflater inflater = LayoutInflater.from(getContext());

			// ...and ask it to inflate the layout we want for this.
			convertView = inflater.inflate(mLayout, null);

			// Store GalleryImage Id of the view in Holder class.
			mHolder.gridImage = (ImageView) convertView
					.findViewById(getGalleryGridResId());

			// Associate the holder with the row.
			convertView.setTag(mHolder);
		} else {
			// Recycled cells reuse the Holder stored by the inflate branch.
			mHolder = (Holder) convertView.getTag();
		}

		// Check the holder to make sure it is OK, and only then set the data.
		if (mHolder != null) {
			// fixes glitch in firt view draw.
			mHolder.gridImage.setVisibility(View.GONE);

			// The image stays GONE when the item has no URL, so a recycled cell never shows the
			// previous item's picture.
			setGridImage(mHolder, position);
		}

		// Return the generated view from the adapter.
		return convertView;
	}

	/**
	 * Override this for custom gallery view layouts.
	 * 
	 * @return The resource ID of the grid image view.
	 */
	protected int getGalleryGridResId() {
		// Must be the id of an ImageView in the inflated layout. The result is cast to ImageView,
		// and getView uses it without a null check.
		return R.id.gallery_grid_view_item;
	}

	/**
	 * Sets grid image to the grid view of gallery details screen.
	 * 
	 * @param holder
	 *            Holder in which image has to be set.
	 * @param position
	 *            Position of the item whose image we want.
	 */
	protected void setGridImage(Holder holder, int position) {
		// Get the image URL of the current item.
		String data = "";

		// A position past the end leaves data empty, and an empty URL skips loading.
		if (position < getCount())
			data = getItem(position);

		// Only non-empty URLs load. The old drawable is cleared first so it is not seen while the
		// new image loads.
		if (!TextUtils.isEmpty(data) && (holder != null)
				&& (holder.gridImage != null)) {
			// Set image views to null
			holder.gridImage.setImageDrawable(null);

			// Make image views visible
			holder.gridImage.setVisibility(View.VISIBLE);

			// Use Picasso to set the image and it's deferred event handlers.
			RequestCreator builder = Picasso.with(getContext()).load(data);

			// With the default of -1 no error image is set, so a failed load leaves the view
			// blank.
			if (imageErrorResourceId > 0) {
				builder.error(imageErrorResourceId);
			}

			// Picasso cancels any earlier request on the same ImageView, so a recycled cell cannot
			// receive the previous item's image late.
			builder.into(holder.gridImage);
		}
	}
}
