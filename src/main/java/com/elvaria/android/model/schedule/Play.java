package com.elvaria.android.model.schedule;

/** One play of the play-by-play, ordered by sequenceId. */
public class Play {

    private Integer sequenceId;
    private String period;
    private String clock;
    private String description;
    private String awayScore;
    private String homeScore;

    public Play() {
    }

    /** Null when the feed gives none. */
    public Integer getSequenceId() {
        return sequenceId;
    }

    public String getPeriod() {
        return period;
    }

    public String getClock() {
        return clock;
    }

    public String getDescription() {
        return description;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public String getHomeScore() {
        return homeScore;
    }
}
