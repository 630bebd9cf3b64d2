package com.elvaria.android.model.stats;

/** One player's row of a StatGrouping; stats line up index-for-index with the labels. */
public class StatItem {
    public String[] stats;
    public String firstName;
    public String lastName;
    public String playerUid;
}
