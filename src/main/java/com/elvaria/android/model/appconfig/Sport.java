package com.elvaria.android.model.appconfig;

import java.util.List;

/**
 * A sport of the teams feed. The first sport of the feed is "all sports", with an empty code.
 */
public class Sport {

    private String sportCode;
    private String sportName;
    private String displayName;
    private String programName;
    private boolean hasGameCenter;
    private int expectedPeriods;
    private boolean alertable;
    private boolean supportsAutoAlerts;
    private List<String> schoolCodes;

    public Sport() {
    }

    public String getSportCode() {
        return sportCode;
    }

    public String getSportName() {
        return sportName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProgramName() {
        return programName;
    }

    /**
     * Display name, then program name, then sport name, then sport code: the first non-null
     * wins, the same chain the sports drawer uses.
     */
    public String getBestName() {
        if (displayName != null) {
            return displayName;
        }
        if (programName != null) {
            return programName;
        }
        if (sportName != null) {
            return sportName;
        }
        return sportCode;
    }

    public boolean hasGameCenter() {
        return hasGameCenter;
    }

    /** Number of periods a game normally has (for example 9 innings), 0 when unknown. */
    public int getExpectedPeriods() {
        return expectedPeriods;
    }

    public boolean isAlertable() {
        return alertable;
    }

    public boolean supportsAutoAlerts() {
        return supportsAutoAlerts;
    }

    /** Codes of the schools that play this sport. */
    public List<String> getSchoolCodes() {
        return schoolCodes;
    }
}
