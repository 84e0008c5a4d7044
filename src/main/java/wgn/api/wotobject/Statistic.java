package wgn.api.wotobject;

/**
 * Battle statistics of one kind of battles (all, clan, company, historical).
 */
public class Statistic implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Every counter is boxed: null means the value was not given, which is not the same as zero.
     */
    private Long mXp;
    /**
     * Wins, losses and draws are separate fields. Nothing checks that they add up to battles.
     */
    private Integer mBattles;
    private Integer mWins;
    private Integer mLosses;
    private Integer mDraws;
    private Integer mSurvivedBattles;
    private Integer mFrags;
    private Integer mSpotted;
    private Long mHits;
    private Long mShots;
    /**
     * Stored as given, not derived from hits and shots. A whole number: 70 hits of 100 shots would
     * be 70.
     */
    private Long mHitsPercents;
    /**
     * Also stored as given, not recomputed from xp and battles.
     */
    private Integer mBattleAvgXp;
    private Long mDamageDealt;
    private Long mDamageReceived;
    private Integer mCapturePoints;
    private Integer mDroppedCapturePoints;

    public Long getXp() {
        return mXp;
    }

    public void setXp(Long xp) {
        mXp = xp;
    }

    public Integer getBattles() {
        return mBattles;
    }

    public void setBattles(Integer battles) {
        mBattles = battles;
    }

    public Integer getWins() {
        return mWins;
    }

    public void setWins(Integer wins) {
        mWins = wins;
    }

    public Integer getLosses() {
        return mLosses;
    }

    public void setLosses(Integer losses) {
        mLosses = losses;
    }

    public Integer getDraws() {
        return mDraws;
    }

    public void setDraws(Integer draws) {
        mDraws = draws;
    }

    public Integer getSurvivedBattles() {
        return mSurvivedBattles;
    }

    public void setSurvivedBattles(Integer survivedBattles) {
        mSurvivedBattles = survivedBattles;
    }

    public Integer getFrags() {
        return mFrags;
    }

    public void setFrags(Integer frags) {
        mFrags = frags;
    }

    public Integer getSpotted() {
        return mSpotted;
    }

    public void setSpotted(Integer spotted) {
        mSpotted = spotted;
    }

    public Long getHits() {
        return mHits;
    }

    public void setHits(Long hits) {
        mHits = hits;
    }

    public Long getShots() {
        return mShots;
    }

    public void setShots(Long shots) {
        mShots = shots;
    }

    public Long getHitsPercents() {
        return mHitsPercents;
    }

    public void setHitsPercents(Long hitsPercents) {
        mHitsPercents = hitsPercents;
    }

    public Integer getBattleAvgXp() {
        return mBattleAvgXp;
    }

    public void setBattleAvgXp(Integer battleAvgXp) {
        mBattleAvgXp = battleAvgXp;
    }

    public Long getDamageDealt() {
        return mDamageDealt;
    }

    public void setDamageDealt(Long damageDealt) {
        mDamageDealt = damageDealt;
    }

    public Long getDamageReceived() {
        return mDamageReceived;
    }

    public void setDamageReceived(Long damageReceived) {
        mDamageReceived = damageReceived;
    }

    public Integer getCapturePoints() {
        return mCapturePoints;
    }

    public void setCapturePoints(Integer capturePoints) {
        mCapturePoints = capturePoints;
    }

    public Integer getDroppedCapturePoints() {
        return mDroppedCapturePoints;
    }

    public void setDroppedCapturePoints(Integer droppedCapturePoints) {
        mDroppedCapturePoints = droppedCapturePoints;
    }

}
