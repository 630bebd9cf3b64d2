package com.elvaria.android.model.standings;

import java.util.List;

/** The standings feed: one table per division. */
public class StandingsList {

    private List<Division> divisions;

    public StandingsList() {
    }

    public List<Division> getDivisions() {
        return divisions;
    }
}
