/*
 * Adds nothing to the base intent factory, so every type maps exactly as there.
 */
package com.elvaria.android.sportsapp.util;

public class IntentFactory extends BaseIntentFactory {

}
