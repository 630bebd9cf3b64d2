package com.elvaria.android.sportsapp.media;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elvaria.android.model.gallery.GalleryList;
import com.elvaria.android.sportsapp.fragment.GalleryGridFragment;

/**
 * An implementation of FragmentStatePagerAdapter that returns
 * an instance Fragment of Gallery details with {@link GalleryGridFragment}.
 */
public class GalleryDetailsFragmentAdapter extends FragmentStatePagerAdapter {
	/**
	 * Stays null until a non-null list is given; while it is null the pager has no pages.
	 */
	protected GalleryList galleries;

	/** Fragment page adapter for Gallery Details
	 * @param fm FragmentManager
	 */
	public GalleryDetailsFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	/** Fragment page adapter for Gallery Details
	 * @param fm FragmentManager
	 * @param galleryDetailList GalleryList with galleries
	 */
	public GalleryDetailsFragmentAdapter(FragmentManager fm, GalleryList galleryDetailList) {
		super(fm);
		if(galleryDetailList != null) {
			galleries = galleryDetailList;
		}
	}

	/** Set the Gallery data used by this PagerAdapter
	 * @param newGalleries Updated gallery data
	 */
	public void setGalleries(GalleryList newGalleries) {
		// A null argument is ignored and the current galleries are kept. The pager must get
		// notifyDataSetChanged before it can use a new count.
		if(newGalleries != null) {
			galleries = newGalleries;
		}
	}

	@Override
	public Fragment getItem(int position) {
		// The pager asks only for positions below getCount, which is 0 while galleries is null.
		// Each page is keyed by the gallery's uid.
		return galleries == null ? null : GalleryGridFragment.newInstance(galleries.getGalleries().get(position).getUid());
	}

	@Override
	public int getCount() {
		return galleries == null ? 0 : galleries.getGalleries().size();
	}
}
