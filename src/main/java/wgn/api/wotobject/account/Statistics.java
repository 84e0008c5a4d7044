/*
 * Holds an account's statistics as parsed by Gson: one BattleModeStatistic per battle-mode key of
 * the response, plus a tree count and a per-tank kill map. Every mode field starts as an empty
 * object, so when a key is missing from the response the getters still return a non-null value.
 * getMaxXp has no field of its own and reads through the "all" mode, so its result follows
 * whatever object setAllStatistic last stored there.
 */
package wgn.api.wotobject.account;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import wgn.api.wotobject.BattleModeStatistic;

public class Statistics {

    @SerializedName("clan")
    private BattleModeStatistic mClanStatistic = new BattleModeStatistic();
    @SerializedName("all")
    private BattleModeStatistic mAllStatistic = new BattleModeStatistic();
    @SerializedName("company")
    private BattleModeStatistic mCompanyStatistic = new BattleModeStatistic();
    @SerializedName("historical")
    private BattleModeStatistic mHistoricalStatistic = new BattleModeStatistic();
    @SerializedName("team")
    private BattleModeStatistic mTeamStatistic = new BattleModeStatistic();
    @SerializedName("regular_team")
    private BattleModeStatistic mLadderTeamStatistic = new BattleModeStatistic();
    @SerializedName("stronghold_skirmish")
    private BattleModeStatistic mStrongholdSkirmishStatistic = new BattleModeStatistic();
    @SerializedName("stronghold_defense")
    private BattleModeStatistic mStrongholdDefenseStatistic = new BattleModeStatistic();

    /**
     * Primitive, so a missing "trees_cut" key reads as 0.
     */
    @SerializedName("trees_cut")
    private int mTreesCut;

    // ID of the tank -> number of kills
    @SerializedName("frags")
    private Map<Long, Integer> mFrags = new HashMap<>();

    public int getTreesCut() {
        return mTreesCut;
    }

    public long getMaxXp() {
        return mAllStatistic.getMaxXp();
    }

    public BattleModeStatistic getClanStatistic() {
        return mClanStatistic;
    }

    public void setClanStatistic(BattleModeStatistic clanStatistic) {
        this.mClanStatistic = clanStatistic;
    }

    public BattleModeStatistic getAllStatistic() {
        return mAllStatistic;
    }

    public void setAllStatistic(BattleModeStatistic allStatistic) {
        this.mAllStatistic = allStatistic;
    }

    public BattleModeStatistic getCompanyStatistic() {
        return mCompanyStatistic;
    }

    public void setCompanyStatistic(BattleModeStatistic companyStatistic) {
        this.mCompanyStatistic = companyStatistic;
    }

    public BattleModeStatistic getHistoricalStatistic() {
        return mHistoricalStatistic;
    }

    public void setHistoricalStatistic(BattleModeStatistic historicalStatistic) {
        this.mHistoricalStatistic = historicalStatistic;
    }

    public BattleModeStatistic getTeamStatistic() {
        return mTeamStatistic;
    }

    public void setTeamStatistic(BattleModeStatistic teamStatistic) {
        this.mTeamStatistic = teamStatistic;
    }

    /**
     * The ladder team and both stronghold modes have no setter here, so their values come only
     * from deserialization or their defaults.
     */
    public BattleModeStatistic getLadderTeamStatistic() {
        return mLadderTeamStatistic;
    }

    public BattleModeStatistic getStrongholdSkirmishStatistic() {
        return mStrongholdSkirmishStatistic;
    }

    public BattleModeStatistic getStrongholdDefenseStatistic() {
        return mStrongholdDefenseStatistic;
    }

    public Map<Long, Integer> getFrags() {
        return mFrags;
    }

    public void setFrags(Map<Long, Integer> frags) {
        this.mFrags = frags;
    }
}
