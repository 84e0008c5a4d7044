/*
 * Holds the statistics block of a WowpAccount as Gson fills it from JSON: battle outcome counts,
 * experience figures and best-battle maxima. It has only getters and setters, and no field is
 * derived from another.
 */
package wgn.api.wowpobject.account;

import com.google.gson.annotations.SerializedName;

public class StatisticsWowp {
    /**
     * Stores the "max_assists" value, so getAssists() returns that maximum, not a running total.
     */
    @SerializedName("max_assists")
    private long mAssists;
    @SerializedName("base_xp")
    private int mBaseXp;
    @SerializedName("battle_avg_xp")
    private int mBattleAvgXp;
    /**
     * Nothing ties wins, draws and losses to battles; each count is stored exactly as delivered,
     * and a missing key leaves 0.
     */
    @SerializedName("battles")
    private int mBattles;
    @SerializedName("draws")
    private int mDraws;
    @SerializedName("losses")
    private int mLosses;
    /**
     * This is the only non-integer field, held as a float, while the other maxima are int.
     */
    @SerializedName("max_damage_dealt")
    private float mMaxDamageDealt;
    @SerializedName("max_xp")
    private int mMaxXp;
    @SerializedName("survived_battles")
    private int mSurvivedBattles;
    @SerializedName("wins")
    private int mWins;
    /**
     * The experience total is a long, while base and average xp are int.
     */
    @SerializedName("xp")
    private long mXp;

    public long getAssists() {
        return mAssists;
    }

    public void setAssists(long mAssists) {
        this.mAssists = mAssists;
    }

    public int getBaseXp() {
        return mBaseXp;
    }

    public void setBaseXp(int mBaseXp) {
        this.mBaseXp = mBaseXp;
    }

    public int getBattleAvgXp() {
        return mBattleAvgXp;
    }

    public void setBattleAvgXp(int mBattleAvgXp) {
        this.mBattleAvgXp = mBattleAvgXp;
    }

    public int getBattles() {
        return mBattles;
    }

    public void setBattles(int mBattles) {
        this.mBattles = mBattles;
    }

    public int getDraws() {
        return mDraws;
    }

    public void setDraws(int mDraws) {
        this.mDraws = mDraws;
    }

    public int getLosses() {
        return mLosses;
    }

    public void setLosses(int mLosses) {
        this.mLosses = mLosses;
    }

    public float getMaxDamageDealt() {
        return mMaxDamageDealt;
    }

    public void setMaxDamageDealt(float mMaxDamageDealt) {
        this.mMaxDamageDealt = mMaxDamageDealt;
    }

    public int getMaxXp() {
        return mMaxXp;
    }

    public void setMaxXp(int mMaxXp) {
        this.mMaxXp = mMaxXp;
    }

    public int getSurvivedBattles() {
        return mSurvivedBattles;
    }

    public void setSurvivedBattles(int mSurvivedBattles) {
        this.mSurvivedBattles = mSurvivedBattles;
    }

    public int getWins() {
        return mWins;
    }

    public void setWins(int mWins) {
        this.mWins = mWins;
    }

    public long getXp() {
        return mXp;
    }

    public void setXp(long mXp) {
        this.mXp = mXp;
    }
}
