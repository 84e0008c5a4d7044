/*
 * Gson-mapped time slice: a date as a long, an hours-ago count and the SliceStatistic for that
 * moment, which stays a non-null empty instance when "stat" is absent.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

public class TimeSlice
{
	@SerializedName("date")
	private long		mDate;
	@SerializedName("hours_ago")
	private int			mHoursAgo;
	@SerializedName("stat")
	private SliceStatistic	mStat	= new SliceStatistic();

	public long getDate()
	{
		return mDate;
	}

	public SliceStatistic getStat()
	{
		return mStat;
	}

	public int getHoursAgo()
	{
		return mHoursAgo;
	}
}
