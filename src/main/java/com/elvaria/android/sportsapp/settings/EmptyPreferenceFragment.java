/*
 * A preference fragment with no preferences or overrides of its own.
 */
package com.elvaria.android.sportsapp.settings;

import android.annotation.SuppressLint;
import android.preference.PreferenceFragment;

@SuppressLint("NewApi")
public class EmptyPreferenceFragment extends PreferenceFragment {

}
