/*
 * Top-level Blitz account record that Gson maps from JSON keys: id, nickname, three timestamps and
 * a nested StatisticsBlitz. That nested object holds a BattleModeStatisticBlitz, so a caller
 * reaches per-mode counters through getStatistics().getAllStatistic(). The class has plain
 * accessors only.
 */
package wgn.api.wotbobject.account;

import com.google.gson.annotations.SerializedName;

public class WotBlitzAccount {
    @SerializedName("account_id")
    private long mAccountId;
    /**
     * The created, updated and last-battle times are stored as raw long numbers with no
     * conversion, and an absent key leaves 0.
     */
    @SerializedName("created_at")
    private long mCreatedAt;
    @SerializedName("nickname")
    private String mNickname;
    @SerializedName("updated_at")
    private long mUpdatedAt;
    /**
     * This field is pre-built, so getStatistics() returns an empty StatisticsBlitz, with its
     * zeroed "all" counters, when the response omits "statistics".
     */
    @SerializedName("statistics")
    private StatisticsBlitz mStatistics = new StatisticsBlitz();
    @SerializedName("last_battle_time")
    private long mLastBattleTime;

    public long getAccountId() {
        return mAccountId;
    }

    public void setAccountId(long mAccountId) {
        this.mAccountId = mAccountId;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(long mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }

    public String getNickname() {
        return mNickname;
    }

    /**
     * mNickname has no default, so it is null when the "nickname" key is missing.
     */
    public void setNickname(String mNickname) {
        this.mNickname = mNickname;
    }

    public long getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(long mUpdatedAt) {
        this.mUpdatedAt = mUpdatedAt;
    }

    public long getLastBattleTime() {
        return mLastBattleTime;
    }

    public void setLastBattleTime(long mLastBattleTime) {
        this.mLastBattleTime = mLastBattleTime;
    }

    public StatisticsBlitz getStatistics() {
        return mStatistics;
    }

    public void setStatistics(StatisticsBlitz mStatistics) {
        this.mStatistics = mStatistics;
    }
}
