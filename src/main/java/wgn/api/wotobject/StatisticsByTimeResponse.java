/*
 * Counterpart of StatisticsByDateResponse keyed by Integer instead of Date, with mDates mapping
 * each integer key to its Date. The four maps are stored by reference as given and returned by the
 * getters unchanged; nothing here checks that they share the same keys.
 */
package wgn.api.wotobject;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class StatisticsByTimeResponse
{
	// achievements
	private Map<Integer, Map<String, Integer>> mAchievements;
	// stats
	private Map<Integer, SliceStatistic>	mStatistics;
	// vehicles
	private Map<Integer, List<PlayerVehicleStats>>	mVehicles;
	// dates
	private Map<Integer, Date>				mDates;
	
	/**
	 * Stores each argument directly, so a null map passed in is returned as null by its getter.
	 */
	public StatisticsByTimeResponse(Map<Integer, SliceStatistic> statistics, Map<Integer, List<PlayerVehicleStats>> vehicles,
			Map<Integer, Map<String, Integer>> achievements, Map<Integer, Date> dates)
	{
		mAchievements = achievements;
		mStatistics = statistics;
		mVehicles = vehicles;
		mDates = dates;
	}

	public Map<Integer, Map<String, Integer>> getAchievements()
	{
		return mAchievements;
	}

	public Map<Integer, SliceStatistic> getStatistics()
	{
		return mStatistics;
	}

	public Map<Integer, List<PlayerVehicleStats>> getVehicles()
	{
		return mVehicles;
	}

	public Map<Integer, Date> getDates()
	{
		return mDates;
	}
}
