/*
 * Empty support Fragment subclass with no behaviour of its own.
 */
package com.elvaria.android.sportsapp.fragment;

import android.support.v4.app.Fragment;

public class NewsDetailFragmentDeprecated extends Fragment
{
}
