package com.elvaria.android.model.schedule;

import java.util.List;

/**
 * A school taking part in an event, with its side ("home"/"away") and its scores: the total and
 * one value per period for the line score.
 */
public class Participant {

    private String schoolCode;
    private String schoolName;
    private String schoolAlias;
    private String schoolAbbreviation;
    private String homeOrAway;
    private String score;
    private List<String> lineScores;

    public Participant() {
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolAlias() {
        return schoolAlias;
    }

    public String getSchoolAbbreviation() {
        return schoolAbbreviation;
    }

    public String getHomeOrAway() {
        return homeOrAway;
    }

    public String getScore() {
        return score;
    }

    public List<String> getLineScores() {
        return lineScores;
    }
}
