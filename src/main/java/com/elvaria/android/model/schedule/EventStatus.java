package com.elvaria.android.model.schedule;

/** The state of an event; feeds send the constant names. */
public enum EventStatus {
    SCHEDULED,
    PRE_GAME,
    IN_PROGRESS,
    DELAYED,
    POSTPONED,
    FINAL,
    CANCELLED,
    UNKNOWN
}
