/*
 * Gson-mapped and Java-serializable statistics for one vehicle of one account. It holds ids, an
 * in-garage flag, max frags and XP, a frags map keyed by Long, a mastery badge defaulting to NONE,
 * and eight BattleModeStatistic blocks, each read from its own JSON battle-mode key. Every object
 * field starts non-null, so getters return empty defaults when Gson finds no matching key. Only
 * some blocks have setters; the team, regular_team, statistics and both stronghold blocks are
 * filled only by Gson. Java serialization works only if BattleModeStatistic and MasteryBadge are
 * themselves serializable.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VehicleStatistics implements Serializable
{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long				serialVersionUID			= 3160708357338694191L;
	@SerializedName("account_id")
	private long							mAccountId;
	@SerializedName("tank_id")
	private long							mVehicleId;
	@SerializedName("in_garage")
	private boolean							mInGarage;
	@SerializedName("max_frags")
	private int								mMaxFrags;
	@SerializedName("max_xp")
	private int								mMaxXp;
	/**
	 * Gson converts the JSON object's string keys to Long keys when filling this map.
	 */
	@SerializedName("frags")
	private Map<Long, Integer>				mFrags						= new HashMap<>();
	/**
	 * Defaulting to NONE keeps getMarkOfMastery non-null when the JSON has no "mark_of_mastery".
	 */
	@SerializedName("mark_of_mastery")
	private MasteryBadge					mMarkOfMastery				= MasteryBadge.NONE;

	/**
	 * Each block below maps one JSON battle-mode key, for example "regular_team" into
	 * mLadderTeamStatistic, and starts as an empty instance so its getter never returns null
	 * unless a setter stores null.
	 */
	@SerializedName("all")
	private BattleModeStatistic				mSummaryStatistic			= new BattleModeStatistic();
	@SerializedName("clan")
	private BattleModeStatistic				mClanStatistic				= new BattleModeStatistic();
	@SerializedName("company")
	private BattleModeStatistic				mCompanyStatistic			= new BattleModeStatistic();
	@SerializedName("team")
	private BattleModeStatistic				mTeamStatistic				= new BattleModeStatistic();
	@SerializedName("regular_team")
	private BattleModeStatistic				mLadderTeamStatistic		= new BattleModeStatistic();
	@SerializedName("statistics")
	private BattleModeStatistic				mStatistic					= new BattleModeStatistic();
	@SerializedName("stronghold_skirmish")
	private BattleModeStatistic 			mStrongholdSkirmishStatistic =new BattleModeStatistic();;
	@SerializedName("stronghold_defense")
	private BattleModeStatistic 			mStrongholdDefenseStatistic =new BattleModeStatistic();
	
	public BattleModeStatistic getStatistic()
	{
		return mStatistic;
	}

	public BattleModeStatistic getTeamStatistic()
	{
		return mTeamStatistic;
	}

	public void setVehicleId(long vehicleId)
	{
		mVehicleId = vehicleId;
	}

	public void setAccountId(long accountId)
	{
		mAccountId = accountId;
	}

	public void setInGarage(boolean inGarage)
	{
		mInGarage = inGarage;
	}

	public void setMaxFrags(int maxFrags)
	{
		mMaxFrags = maxFrags;
	}

	public void setMaxXp(int maxXp)
	{
		mMaxXp = maxXp;
	}

	public void setMarkOfMastery(MasteryBadge markOfMastery)
	{
		mMarkOfMastery = markOfMastery;
	}

	/**
	 * Replaces the block reference; passing null makes getSummaryStatistic return null.
	 */
	public void setSummaryStatistic(BattleModeStatistic summaryStatistic)
	{
		mSummaryStatistic = summaryStatistic;
	}

	public void setClanStatistic(BattleModeStatistic clanStatistic)
	{
		mClanStatistic = clanStatistic;
	}

	public void setCompanyStatistic(BattleModeStatistic companyStatistic)
	{
		mCompanyStatistic = companyStatistic;
	}

	public Map<Long, Integer> getFrags()
	{
		return mFrags;
	}

	public void setFrags(Map<Long, Integer> frags)
	{
		mFrags = frags;
	}

	public long getVehicleId()
	{
		return mVehicleId;
	}

	/**
	 * Returns mAccountId, the value stored by setAccountId or read from "account_id".
	 */
	public long getmAccountIdId()
	{
		return mAccountId;
	}

	public boolean isInGarage()
	{
		return mInGarage;
	}

	public int getMaxFrags()
	{
		return mMaxFrags;
	}

	public int getMaxXp()
	{
		return mMaxXp;
	}

	public MasteryBadge getMarkOfMastery()
	{
		return mMarkOfMastery;
	}

	public BattleModeStatistic getSummaryStatistic()
	{
		return mSummaryStatistic;
	}

	public BattleModeStatistic getClanStatistic()
	{
		return mClanStatistic;
	}

	public BattleModeStatistic getCompanyStatistic()
	{
		return mCompanyStatistic;
	}

	public BattleModeStatistic getLadderTeamStatistic()
	{
		return mLadderTeamStatistic;
	}

	public BattleModeStatistic getStrongholdSkirmishStatistic()
	{
		return mStrongholdSkirmishStatistic;
	}

	public BattleModeStatistic getStrongholdDefenseStatistic()
	{
		return mStrongholdDefenseStatistic;
	}
}
