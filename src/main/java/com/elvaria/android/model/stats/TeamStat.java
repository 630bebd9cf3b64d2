package com.elvaria.android.model.stats;

/** One team statistic, with the away and home values side by side. */
public class TeamStat {
    public String title;
    public String awayTeamStat;
    public String homeTeamStat;
}
