/*
 * Holds the per-date results handed to its constructor: statistics, vehicle lists and achievement
 * counts, each keyed by Date, plus a separate list of dates. The constructor stores the given
 * references and the getters return them unchanged. Nothing here checks that the date list and the
 * three maps' keys agree.
 */
package wgn.api.wotobject;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class StatisticsByDateResponse
{
	// achievements
	private Map<Date, Map<String, Integer>> achievementsDateMap;
	// stats
	private Map<Date, SliceStatistic>		dateSliceStatisticMap;
	// vehicles
	private Map<Date, List<PlayerVehicleStats>>	dateListMap;
	// dates
	private List<Date>						dateList;

	/**
	 * Parameter order (statistics, vehicles, achievements, dates) differs from the field
	 * declaration order.
	 */
	public StatisticsByDateResponse(Map<Date, SliceStatistic> statistics, Map<Date, List<PlayerVehicleStats>> vehicles,
			Map<Date, Map<String, Integer>> achievements, List<Date> dates)
	{
		achievementsDateMap = achievements;
		dateSliceStatisticMap = statistics;
		dateListMap = vehicles;
		dateList = dates;
	}

	public Map<Date, Map<String, Integer>> getAchievements()
	{
		return achievementsDateMap;
	}

	public Map<Date, SliceStatistic> getStatistics()
	{
		return dateSliceStatisticMap;
	}

	public Map<Date, List<PlayerVehicleStats>> getVehicles()
	{
		return dateListMap;
	}

	public List<Date> getDates()
	{
		return dateList;
	}
}
