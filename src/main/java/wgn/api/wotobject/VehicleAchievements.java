/*
 * Gson-mapped achievement data for one account on one tank: three string-to-integer maps read from
 * "achievements", "series" and "max_series". Each map starts empty, so getters return an empty map
 * rather than null when the key is absent. Setters replace the map reference outright, so passing
 * null makes the matching getter return null.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class VehicleAchievements
{
	@SerializedName("account_id")
	private long				mAccountId;
	@SerializedName("tank_id")
	private long				mTankId;
	@SerializedName("achievements")
	private Map<String, Integer>	mAchievements	= new HashMap<>();
	@SerializedName("series")
	private Map<String, Integer>	mSeries			= new HashMap<>();
	@SerializedName("max_series")
	private Map<String, Integer>	mMaxSeries		= new HashMap<>();

	public long getAccountId()
	{
		return mAccountId;
	}

	public void setAccountId(long accountId)
	{
		mAccountId = accountId;
	}

	public long getTankId()
	{
		return mTankId;
	}

	public void setTankId(long tankId)
	{
		mTankId = tankId;
	}

	public Map<String, Integer> getAchievements()
	{
		return mAchievements;
	}

	public void setAchievements(Map<String, Integer> achievements)
	{
		mAchievements = achievements;
	}

	public Map<String, Integer> getSeries()
	{
		return mSeries;
	}

	public void setSeries(Map<String, Integer> series)
	{
		mSeries = series;
	}

	public Map<String, Integer> getMaxSeries()
	{
		return mMaxSeries;
	}

	public void setMaxSeries(Map<String, Integer> maxSeries)
	{
		mMaxSeries = maxSeries;
	}
}
