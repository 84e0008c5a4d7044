/*
 * Turns a list of dated statistics into the per-date map that the vehicle statistics graph draws.
 * Dates are sorted newest first and thinned so that each run of equal battle counts keeps only its
 * oldest date. The graph is refreshed through StatisticsRefreshTask only when at least two dates
 * remain.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.screens.profile.StatisticsUtils;
import wgn.api.wotobject.PlayerVehicleStats;
import wgn.api.wotobject.StatisticsByDateResponse;

final class StatisticsByDateSubscriber implements rx.functions.Action1<Object> {
    final VehicleStatisticsFragment fragment;

    StatisticsByDateSubscriber(VehicleStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object t) {
        StatisticsByDateResponse statsByDate = StatisticsUtils.toStatisticsByDate((List) t);
        Map<Date, PlayerVehicleStats> statisticsMap = VehicleStatisticsFragment.filterByVehicle(statsByDate.getVehicles(),
                this.fragment.vehicleId.longValue());
        List<Date> dates = statsByDate.getDates();
        // With zero or one date nothing changes, and statsByDate keeps its earlier value.
        if (dates.size() > 1) {
            Collections.sort(dates, Collections.reverseOrder());
            List<Date> newDates = new ArrayList<>();
            int i = 0;
            // keep the oldest date and every date whose stats differ from the next older one
            while (i < dates.size()) {
                Date statDate = dates.get(i);
                boolean add;
                // After the reverse sort the last index is the oldest date, which has no older
                // neighbour to compare with.
                if (i == dates.size() - 1) {
                    add= true;
                } else {
                    // Example: dates D3, D2, D1, newest first, with battle counts 10, 10, 8 keep
                    // D2 and D1, because D3 matches D2.
                    add = VehicleStatisticsFragment.sameBattleCount(statisticsMap.get(statDate),
                            statisticsMap.get(dates.get(i + 1))) ? false : true;
                }
                if (add) {
                    newDates.add(statDate);
                }
                i++;
            }
            if (newDates.size() > 1) {
                // A new map replaces the old one, and dates whose stats are null are left out.
                this.fragment.statsByDate = new HashMap<>();
                for (Date statDate2 : newDates) {
                    if (statisticsMap.get(statDate2) != null) {
                        this.fragment.statsByDate.put(statDate2, statisticsMap.get(statDate2));
                    }
                }
                // The graph update is posted as a runnable instead of running inline.
                this.fragment.postRunnable(new StatisticsRefreshTask(this));
            }
        }
    }
}
