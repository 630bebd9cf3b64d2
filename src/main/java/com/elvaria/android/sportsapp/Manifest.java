/*
 * Holds the custom permission name strings for the application package as constants code can refer
 * to.
 */
package com.elvaria.android.sportsapp;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="org.plsports.permission.C2D_MESSAGE";
    public static final java.lang.String UA_DATA="org.plsports.permission.UA_DATA";
  }
}
