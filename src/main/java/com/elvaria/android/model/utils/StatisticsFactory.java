/*
 * Turns raw statistic maps into display models, using a map of StatDescriptor keyed by stat key to
 * decide which stats are shown, their labels and their order. createDescriptorMap builds that
 * lookup from an array. createPlayerStatGroupingList builds one StatGrouping per group key and
 * sorts the groups by priority, while createTeamStatList pairs away and home values for each stat.
 * In both paths only keys that have a descriptor become columns, columns are ordered by the
 * descriptor's numeric priority, and a value that a row or team lacks is shown as "--".
 */
package com.elvaria.android.model.utils;

import com.elvaria.android.model.stats.StatDescriptor;
import com.elvaria.android.model.stats.StatGrouping;
import com.elvaria.android.model.stats.StatItem;
import com.elvaria.android.model.stats.TeamStat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsFactory {
    
    private static final String TAG = StatisticsFactory.class.getSimpleName();
    
    /**
     * Keys that identify the player rather than a stat; they are copied onto the StatItem and
     * never become columns.
     */
    private static final String PLAYER_STAT_FIRST_NAME = "firstName";
    private static final String PLAYER_STAT_LAST_NAME = "lastName";
    private static final String PLAYER_STAT_PLAYER_UID = "playerUid";
    /**
     * Placeholder shown when a column exists but a given row or team has no value for it.
     */
    private static final String EMPTY_STAT = "--";

    public static List<StatGrouping> createPlayerStatGroupingList(Map<String,StatDescriptor> descriptorMap,
                                                                  Map<String,List<Map<String,Object>>> statMap) {
        List<StatGrouping> groupingList = new ArrayList<StatGrouping>();
        
        // A group is dropped when it comes back null, has no rows or has no labeled columns, so a
        // group whose rows hold only name and uid keys does not appear.
        for (String key : statMap.keySet()) {
            StatGrouping grouping = StatisticsFactory.createPlayerStatGrouping(key,
                                                                            statMap.get(key),
                                                                            descriptorMap);
            
            if (grouping != null &&
                grouping.statItems != null &&
                !grouping.statItems.isEmpty() &&
                grouping.labels != null &&
                grouping.labels.length > 0) {
                groupingList.add(grouping);
            }
        }
        
        // Sorts by ascending group priority; Collections.sort is stable, so groups with equal
        // priority keep the map's iteration order.
        Collections.sort(groupingList, new StatGroupingComparator());
        
        return groupingList;
    }
    
    /**
     * Returns null when stats is null or empty or descriptorMap is null. Columns are the union of
     * stat keys across all rows, so a key present in only one row still becomes a column and every
     * other row gets "--" there.
     */
    public static StatGrouping createPlayerStatGrouping(String key,
                                                        List<Map<String,Object>> stats,
                                                        Map<String,StatDescriptor> descriptorMap) {
        StatGrouping sg = null;
        
        if (stats != null && !stats.isEmpty() && descriptorMap != null) {
            List<String> mKeyList = new ArrayList<String>();
            List<StatDescriptor> mDescriptorList = new ArrayList<StatDescriptor>();
            
            for (Map<String,Object> statItemMap : stats) {
                for (String statKey : statItemMap.keySet()) {
                    // mKeyList stops a key already seen in an earlier row from being added as a
                    // second column.
                    if (!statKey.equals(StatisticsFactory.PLAYER_STAT_FIRST_NAME) &&
                        !statKey.equals(StatisticsFactory.PLAYER_STAT_LAST_NAME) &&
                        !statKey.equals(StatisticsFactory.PLAYER_STAT_PLAYER_UID) &&
                        !mKeyList.contains(statKey) && descriptorMap.containsKey(statKey)) {
                        mDescriptorList.add(descriptorMap.get(statKey));
                        mKeyList.add(statKey);
                    }
                }
            }
            
            // This sort fixes the order shared by labels, totalTypes and each row's stats array,
            // which stay index-aligned.
            Collections.sort(mDescriptorList, new DescriptorComparator());
            
            sg = new StatGrouping();
            sg.key = key;
            
            // The group key may itself have a descriptor that supplies the title and priority;
            // otherwise the raw key is the title. A missing or non-numeric priority falls back to
            // 0.
            if (descriptorMap.containsKey(key)) {
                sg.title = descriptorMap.get(key).label;
                int priority = 0;
                
                try {
                    priority = Integer.parseInt(descriptorMap.get(key).priority);
                } catch (NumberFormatException nfe) {}
                
                sg.priority = priority;
            } else {
                sg.title = key;
                sg.priority = 0;
            }
            
            List<String> labels = new ArrayList<String>();
            List<String> totalTypes = new ArrayList<String>();
            
            for (StatDescriptor sd : mDescriptorList) {
                // Prefers the short label; a null or empty short label falls back to the full
                // label, e.g. shortlabel "" with label "Goals" gives "Goals".
                labels.add(sd.shortlabel == null || sd.shortlabel.length() <= 0 ? sd.label : sd.shortlabel);
                totalTypes.add(sd.totalType);
            }
            
            sg.labels = labels.toArray(new String[labels.size()]);
            sg.totalTypes = totalTypes.toArray(new String[totalTypes.size()]);
            StatItem si = null;
            List<String> statList = null;
            
            // Builds one StatItem per input row, keeping the input order.
            for (Map<String,Object> statMap : stats) {
                si = new StatItem();
                statList = new ArrayList<String>();
                
                for (StatDescriptor sd : mDescriptorList) {
                    if (statMap.containsKey(sd.key)) {
                        // Values of any type are rendered with toString.
                        statList.add(statMap.get(sd.key).toString());
                    } else {
                        statList.add(EMPTY_STAT);
                    }
                }
                
                si.stats = statList.toArray(new String[statList.size()]);
                
                // A row without name or uid keys leaves those StatItem fields unset.
                for (String key_in_list : statMap.keySet()) {
                    if (StatisticsFactory.PLAYER_STAT_FIRST_NAME.equals(key_in_list)) {
                        si.firstName = statMap.get(key_in_list).toString();
                    } else if (StatisticsFactory.PLAYER_STAT_LAST_NAME.equals(key_in_list)) {
                        si.lastName = statMap.get(key_in_list).toString();
                    } else if (StatisticsFactory.PLAYER_STAT_PLAYER_UID.equals(key_in_list)) {
                        si.playerUid = statMap.get(key_in_list).toString();
                    }
                }
                
                // Rows are appended to sg.statItems, which this method never allocates itself.
                sg.statItems.add(si);
            }
        }
        
        return sg;
    }
    
    /**
     * Columns are collected from the away map first, then the home map, without duplicates and
     * only for keys with a descriptor; a null team map is skipped. descriptorMap is queried
     * directly, so it must be non-null.
     */
    public static List<TeamStat> createTeamStatList(final Map<String,StatDescriptor> descriptorMap,
                                                    final Map<String,Object> awayTeamStatMap,
                                                    final Map<String,Object> homeTeamStatMap) {
        List<TeamStat> mTeamStatList = new ArrayList<TeamStat>();
        List<String> mKeyList = new ArrayList<String>();
        List<StatDescriptor> mDescriptorList = new ArrayList<StatDescriptor>();
        
        if (awayTeamStatMap != null) {
            for (String key : awayTeamStatMap.keySet()) {
                if (!mKeyList.contains(key) && descriptorMap.containsKey(key)) {
                    mKeyList.add(key);
                    mDescriptorList.add(descriptorMap.get(key));
                }
            }
        }
        
        if (homeTeamStatMap != null) {
            for (String key : homeTeamStatMap.keySet()) {
                if (!mKeyList.contains(key) && descriptorMap.containsKey(key)) {
                    mKeyList.add(key);
                    mDescriptorList.add(descriptorMap.get(key));
                }
            }
        }
        
        if (mDescriptorList != null) {
            Collections.sort(mDescriptorList, new DescriptorComparator());
            
            // Each stat becomes one row titled with the full label. When a team map is null, that
            // side stays unset instead of "--"; when the map exists but lacks the key, the side
            // gets "--".
            for (StatDescriptor sd : mDescriptorList) {
                TeamStat stat = new TeamStat();
                
                stat.title = sd.label;
                
                if (awayTeamStatMap != null) {
                    if (awayTeamStatMap.containsKey(sd.key)) {
                        stat.awayTeamStat = awayTeamStatMap.get(sd.key).toString();
                    } else {
                        stat.awayTeamStat = EMPTY_STAT;
                    }
                }
                
                if (homeTeamStatMap != null) {
                    if (homeTeamStatMap.containsKey(sd.key)) {
                        stat.homeTeamStat = homeTeamStatMap.get(sd.key).toString();
                    } else {
                        stat.homeTeamStat = EMPTY_STAT;
                    }
                }
                
                mTeamStatList.add(stat);
            }
        }
        
        return mTeamStatList;
    }
    
    /**
     * Keys each descriptor by its key, so a later descriptor with the same key replaces an earlier
     * one. A null array yields an empty map.
     */
    public static Map<String,StatDescriptor> createDescriptorMap(StatDescriptor[] descriptors) {
        Map<String,StatDescriptor> descriptorMap = new HashMap<String,StatDescriptor>();
        
        if (descriptors != null) {
            for (StatDescriptor sd : descriptors) {
                descriptorMap.put(sd.key, sd);
            }
        }
        
        return descriptorMap;
    }


    /**
     * Orders groups by ascending priority, e.g. priorities 3 and 1 sort as 1 then 3.
     */
    static class StatGroupingComparator implements Comparator<StatGrouping> {

        @Override
        public int compare(StatGrouping lhs, StatGrouping rhs) {
            return lhs.priority - rhs.priority;
        }
        
    }
    
    /**
     * Orders by ascending numeric priority, with a null or non-numeric priority counted as 0; e.g.
     * "5", "abc" and "2" sort as "abc", "2", "5".
     */
    static class DescriptorComparator implements Comparator<StatDescriptor> {

        @Override
        public int compare(StatDescriptor lhs, StatDescriptor rhs) {
            int lhs_priority = 0;
            int rhs_priority = 0;
            
            try {
                lhs_priority = Integer.parseInt(lhs.priority);
            } catch (NumberFormatException nfe) {}
            
            try {
                rhs_priority = Integer.parseInt(rhs.priority);
            } catch (NumberFormatException nfe) {}
            
            return lhs_priority - rhs_priority;
        }
        
    }
    
}
