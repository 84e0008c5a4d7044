/*
 * Holds the delta-shifted statistics, vehicle and achievement maps together with the selected
 * delta date. The presenter builds one after each successful dated load and emits it through its
 * delta subject.
 */
package net.galderex.mobile.screens.profile;

import java.util.Date;
import java.util.List;
import java.util.Map;

import wgn.api.wotobject.PlayerVehicleStats;
import wgn.api.wotobject.SliceStatistic;
import wgn.api.wotobject.StatisticsByDateResponse;

public final class ProfileData extends StatisticsByDateResponse {
  /** Currently selected delta date. */
  public Date deltaDate;
  
  ProfileData(Map<Date, SliceStatistic> statisticByDeltaDate,
              Map<Date, List<PlayerVehicleStats>> vehiclesByDate,
              Map<Date, Map<String, Integer>> achievementsByDate,
              List<Date> deltaDates, Date d) {
    super(statisticByDeltaDate, vehiclesByDate, achievementsByDate, deltaDates);
    deltaDate = d;
  }
}
