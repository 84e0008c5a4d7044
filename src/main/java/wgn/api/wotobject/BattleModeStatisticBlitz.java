/*
 * Holds the counts from one battle mode of a Blitz account, filled by Gson from the annotated keys
 * and reached through StatisticsBlitz.getAllStatistic(). Totals that can grow large (damage, hits,
 * shots, xp) are long, and the rest are int. Nothing here derives averages or ratios; callers work
 * from the raw counts.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

public class BattleModeStatisticBlitz {
    /**
     * Every counter defaults to 0 when its key is absent, so a caller dividing by getBattles() or
     * getShots() must handle zero. Integer division by zero throws ArithmeticException, and
     * floating-point division gives NaN or infinity.
     */
    @SerializedName("battles")
    private int mBattles;
    @SerializedName("capture_points")
    private int mCapturePoints;
    @SerializedName("damage_dealt")
    private long mDamageDealt;
    @SerializedName("damage_received")
    private long mDamageReceived;
    @SerializedName("dropped_capture_points")
    private int mDroppedCapturePoints;
    @SerializedName("frags")
    private int mFrags;
    /**
     * To get a hit ratio from these longs, cast before dividing: 750 hits over 1000 shots gives
     * 0.75 as a double, but plain integer division yields 0.
     */
    @SerializedName("hits")
    private long mHits;
    @SerializedName("losses")
    private int mLosses;
    @SerializedName("shots")
    private long mShots;
    @SerializedName("spotted")
    private int mSpotted;
    @SerializedName("survived_battles")
    private int mSurvivedBattles;
    @SerializedName("wins")
    private int mWins;
    @SerializedName("xp")
    private long mXp;

    public int getBattles() {
        return mBattles;
    }

    public void setBattles(int mBattles) {
        this.mBattles = mBattles;
    }

    public int getCapturePoints() {
        return mCapturePoints;
    }

    public void setCapturePoints(int mCapturePoints) {
        this.mCapturePoints = mCapturePoints;
    }

    public long getDamageDealt() {
        return mDamageDealt;
    }

    public void setDamageDealt(long mDamageDealt) {
        this.mDamageDealt = mDamageDealt;
    }

    public long getDamageReceived() {
        return mDamageReceived;
    }

    public void setDamageReceived(long mDamageReceived) {
        this.mDamageReceived = mDamageReceived;
    }

    public int getDroppedCapturePoints() {
        return mDroppedCapturePoints;
    }

    public void setDroppedCapturePoints(int mDroppedCapturePoints) {
        this.mDroppedCapturePoints = mDroppedCapturePoints;
    }

    public int getFrags() {
        return mFrags;
    }

    public void setFrags(int mFrags) {
        this.mFrags = mFrags;
    }

    public long getHits() {
        return mHits;
    }

    public void setHits(long mHits) {
        this.mHits = mHits;
    }

    public int getLosses() {
        return mLosses;
    }

    public void setLosses(int mLosses) {
        this.mLosses = mLosses;
    }

    public long getShots() {
        return mShots;
    }

    public void setShots(long mShots) {
        this.mShots = mShots;
    }

    public int getSpotted() {
        return mSpotted;
    }

    public void setSpotted(int mSpotted) {
        this.mSpotted = mSpotted;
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
