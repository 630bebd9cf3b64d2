/*
 * Passes section lookups straight to the base factory, so it returns the same fragment type for
 * each id.
 */
package com.elvaria.android.sportsapp.util;

import android.support.v4.app.Fragment;

public class FragmentFactory extends BaseFragmentFactory {

    @Override
    public Fragment getFragmentForSectionId(String sectionId) {
        return super.getFragmentForSectionId(sectionId);
    }


}
