package com.elvaria.android.sportsapp.event;

/**
 * A helper class for an event that can be thrown by the bus to notify any
 * listeners that there is no internet connection on the device.
 */
public class NoConnectionEvent {

}
