package net.galderex.mobile.screens.profile;

import java.util.List;
import java.util.Map;

/**
 * Interface fields are static and final, so these collections are created once and shared by
 * everyone who uses them.
 */
public interface StatsColumns {

    List<Integer> statTitleIds = new StatTitleList();
    Map<Integer, Integer> statTitleIdMap = new TotalStatsIconMap();
    
    List<Integer> statIconIds = new AverageStatIds();
    Map<Integer, Integer> statIconIdMap = new AverageStatIconMap();
    
    List<Integer> statValueIds = new TopStatIds();
    Map<Integer, Integer> statValueIdMap = new MaxStatIconMap();
}
