package com.elvaria.android.model.standings;

import java.util.List;

/** A division's title and its schools' standings. */
public class Division {

    private String title;
    private List<TeamStanding> schools;

    public Division() {
    }

    public String getTitle() {
        return title;
    }

    public List<TeamStanding> getSchools() {
        return schools;
    }
}
