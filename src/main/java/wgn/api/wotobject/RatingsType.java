/*
 * Gson-mapped description of one ratings type: the period it covers, an integer threshold and the
 * list of rank fields it ranks by. Both nested enums carry the same JSON text twice, once in
 * @SerializedName for Gson and once in a stored key that their lookup methods search. The class is
 * also Java-serializable, so the period enum and the rank-field list travel with it.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RatingsType implements Serializable
{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long	serialVersionUID	= 5576499895067644822L;
	@SerializedName("type")
	private RatingsPeriod		mPeriod;
	@SerializedName("threshold")
	private int					mThreshold;
	@SerializedName("rank_fields")
	private List<RankField>		mRankFields;

	public RatingsPeriod getPeriod()
	{
		return mPeriod;
	}

	public void setPeriod(RatingsPeriod period)
	{
		mPeriod = period;
	}

	public int getThreshold()
	{
		return mThreshold;
	}

	public void setThreshold(int threshold)
	{
		mThreshold = threshold;
	}

	public List<RankField> getRankFields()
	{
		return mRankFields;
	}

	public void setRankFields(List<RankField> rankFields)
	{
		mRankFields = rankFields;
	}

	public enum RankField implements Serializable
	{
		@SerializedName("global_rating")
		GLOBAL_RATING("global_rating"),
		@SerializedName("battles_count")
		BATTLES_COUNT("battles_count"),
		@SerializedName("xp_amount")
		XP_AMOUNT("xp_amount"),
		@SerializedName("frags_count")
		FRAGS_COUNT("frags_count"),
		@SerializedName("wins_ratio")
		WINS_RATIO("wins_ratio"),
		@SerializedName("damage_dealt")
		DAMAGE_DEALT("damage_dealt"),
		@SerializedName("spotted_count")
		SPOTTED_COUNT("spotted_count"),
		@SerializedName("xp_avg")
		XP_AVG("xp_avg"),
		@SerializedName("damage_avg")
		DAMAGE_AVG("damage_avg"),
		@SerializedName("xp_max")
		XP_MAX("xp_max"),
		@SerializedName("survived_ratio")
		SURVIVED_RATIO("survived_ratio"),
		@SerializedName("frags_avg")
		FRAGS_AVG("frags_avg"),
		@SerializedName("spotted_avg")
		SPOTTED_AVG("spotted_avg"),
		@SerializedName("hits_ratio")
		HITS_RATIO("hits_ratio"),
		@SerializedName("capture_points")
		CAPTURE_POINTS("capture_points"),;

		private String	mJsonKey;

		RankField(String key)
		{
			mJsonKey = key;
		}

		public final String getJsonKey()
		{
			return mJsonKey;
		}

		/**
		 * Linear, case-sensitive scan of the stored keys: "xp_avg" yields XP_AVG, while "XP_AVG"
		 * or an unknown key yields null, as does null input, because equals(null) is false for
		 * every constant.
		 */
		public static RankField fromRankJsonKey(String jsonKey)
		{
			for (RankField s : values())
			{
				if (s.getJsonKey().equals(jsonKey))
				{
					return s;
				}
			}
			return null;
		}
	}

	public enum RatingsPeriod
	{
		@SerializedName("1")
		DAY("1"), @SerializedName("7")
		WEEK("7"), @SerializedName("28")
		MONTH("28"), @SerializedName("all")
		ALL("all");

		private String	mJsonKey;

		RatingsPeriod(String key)
		{
			mJsonKey = key;
		}

		public final String getJsonKey()
		{
			return mJsonKey;
		}

		/**
		 * Exact string match on the period key, so "7" yields WEEK and "all" yields ALL, but "07"
		 * or "ALL" yields null; null input also yields null.
		 */
		public static RatingsPeriod fromJsonKey(String jsonKey)
		{
			for (RatingsPeriod s : values())
			{
				if (s.getJsonKey().equals(jsonKey))
				{
					return s;
				}
			}
			return null;
		}
	}
}
