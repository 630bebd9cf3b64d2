package com.elvaria.android.sportsapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.plsports";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "patriotConferenceCommon";
  public static final int VERSION_CODE = 961;
  public static final String VERSION_NAME = "7.5.0";
  public static final String FLAVOR_appType = "conference";
  public static final String FLAVOR_defaults = "common";
  public static final String FLAVOR_flavor = "patriot";
}
