/*
 * Shared constant lists of column title ids and id-to-icon maps for overall, average and maximum
 * statistics.
 */
package net.galderex.mobile.screens.profile;

import java.util.List;
import java.util.Map;

public interface StatsColumns {

    List<Integer> overallColumns = new StatTitleList();
    Map<Integer, Integer> overallIcons = new TotalStatsIconMap();
    
    List<Integer> averageColumns = new AverageStatIds();
    Map<Integer, Integer> averageIcons = new AverageStatIconMap();
    
    List<Integer> maxColumns = new TopStatIds();
    Map<Integer, Integer> maxIcons = new MaxStatIconMap();
}
