/*
 * Gson-mapped statistics for one account at one point: achievement counts keyed by string, a
 * Statistics block, per-vehicle stats, the account id and a global rating. The collection and
 * Statistics fields start non-null, so when the JSON lacks those keys the getters return empty
 * objects instead of null.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wgn.api.wotobject.account.Statistics;

public class SliceStatistic
{
	@SerializedName("achievements")
	private Map<String, Integer>	mAchievements	= new HashMap<>();
	@SerializedName("statistics")
	private Statistics				mStatistics		= new Statistics();
	@SerializedName("vehicles")
	private List<PlayerVehicleStats>	mVehicles		= new ArrayList<>();
	@SerializedName("account_id")
	private long					mAccountId;
	@SerializedName("global_rating")
	private int						mGlobalRating;

	public Map<String, Integer> getAchievements()
	{
		return mAchievements;
	}

	public Statistics getStatistics()
	{
		return mStatistics;
	}

	public long getAccountId()
	{
		return mAccountId;
	}

	public List<PlayerVehicleStats> getVehicles()
	{
		return mVehicles;
	}

	public int getGlobalRating()
	{
		return mGlobalRating;
	}
}
