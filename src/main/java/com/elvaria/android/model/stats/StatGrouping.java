package com.elvaria.android.model.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * One table of player stats (for example batting): column labels and total types lined up
 * with each row's stats, ordered among groupings by priority.
 */
public class StatGrouping {
    public String key;
    public String title;
    public int priority;
    public String[] labels;
    public String[] totalTypes;
    public List<StatItem> statItems = new ArrayList<StatItem>();
}
