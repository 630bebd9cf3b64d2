package com.elvaria.android.model.schedule;

import java.util.List;

/** The schedule feeds (events, season-filtered events, home page events, live events). */
public class Schedule {

    private List<Event> events;

    public Schedule() {
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }
}
