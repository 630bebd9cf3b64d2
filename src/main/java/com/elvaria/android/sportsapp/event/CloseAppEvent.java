package com.elvaria.android.sportsapp.event;

/**
 * A helper event class that can be thrown by the bus to notify any listeners
 * that the application should close.
 */
public class CloseAppEvent {

}
