package com.elvaria.android.sportsapp.media;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elvaria.android.model.gallery.Gallery;
import com.elvaria.android.sportsapp.fragment.ImageDetailsFragment;

/**
 * An implementation of FragmentStatePagerAdapter that returns an instance
 * Fragment of Image details with {@link ImageDetailsFragment}.
 */
public class ImageDetailsFragmentAdapter extends FragmentStatePagerAdapter {
	/**
	 * Null until a non-null gallery is set; a later null is ignored.
	 */
	private Gallery gallery;

	/** Fragment page adapter for Gallery Image Details
	 * @param fm FragmentManager
	 */
	public ImageDetailsFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	/** Fragment page adapter for Gallery Image Details
	 * @param fm FragmentManager
	 * @param gallery {@link Gallery} gallery object. 
	 */
	public ImageDetailsFragmentAdapter(FragmentManager fm, Gallery gallery) {
		super(fm);
		this.setGallery(gallery);
	}

	/** Set the Gallery data used by this PagerAdapter
	 * @param gallery Updated gallery data
	 */
	public void setGallery(Gallery gallery) {
		if (gallery != null) {
			this.gallery = gallery;
		}
	}

	@Override
	public Fragment getItem(int position) {
		// The pager calls this only for positions below getCount, which is 0 while the gallery or
		// its image list is null. Each page gets the Image itself, not an id.
		return gallery == null ? null : ImageDetailsFragment.newInstance(this.gallery.getImages().get(position));
	}

	@Override
	public int getCount() {
		// Either a null gallery or a null image list gives zero pages.
		return this.gallery != null && this.gallery.getImages() != null ? this.gallery.getImages().size() : 0;
	}
}
