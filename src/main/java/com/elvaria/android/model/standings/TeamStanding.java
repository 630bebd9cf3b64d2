package com.elvaria.android.model.standings;

/**
 * One school's row of a division table: its order in the table, its place (ties share a place)
 * and its conference and overall records.
 */
public class TeamStanding {

    private int sequence;
    private String place;
    private String schoolName;
    private int conferenceWins;
    private int conferenceLosses;
    private int conferenceDraws;
    private int overallWins;
    private int overallLosses;
    private int overallDraws;

    public TeamStanding() {
    }

    public int getSequence() {
        return sequence;
    }

    public String getPlace() {
        return place;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getConferenceWins() {
        return conferenceWins;
    }

    public int getConferenceLosses() {
        return conferenceLosses;
    }

    public int getConferenceDraws() {
        return conferenceDraws;
    }

    public int getOverallWins() {
        return overallWins;
    }

    public int getOverallLosses() {
        return overallLosses;
    }

    public int getOverallDraws() {
        return overallDraws;
    }
}
