/*
 * Holds a Blitz account's statistics block as Gson fills it from JSON: the best single-battle
 * experience, the vehicle id it came from, and the aggregated "all" counters in a
 * BattleModeStatisticBlitz. The class has plain accessors only and does no computation.
 */
package wgn.api.wotbobject.account;

import com.google.gson.annotations.SerializedName;

import wgn.api.wotobject.BattleModeStatisticBlitz;

public class StatisticsBlitz {
    @SerializedName("max_xp")
    private int mMaxXp;
    /**
     * This field starts as an empty object, so when the "all" key is absent, getAllStatistic()
     * returns zeroed counters rather than null.
     */
    @SerializedName("all")
    private BattleModeStatisticBlitz mAllStatistic = new BattleModeStatisticBlitz();
    @SerializedName("max_xp_tank_id")
    private long mMaxXpTankId;

    public int getMaxXp() {
        return mMaxXp;
    }

    public void setMaxXp(int mMaxXp) {
        this.mMaxXp = mMaxXp;
    }

    public long getMaxXpTankId() {
        return mMaxXpTankId;
    }

    public void setMaxXpTankId(long mMaxXpTankId) {
        this.mMaxXpTankId = mMaxXpTankId;
    }

    public BattleModeStatisticBlitz getAllStatistic() {
        return mAllStatistic;
    }

    public void setAllStatistic(BattleModeStatisticBlitz mAllStatistic) {
        this.mAllStatistic = mAllStatistic;
    }
}
