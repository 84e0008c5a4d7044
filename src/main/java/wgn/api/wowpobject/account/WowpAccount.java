/*
 * Account record mapped by Gson from JSON. It holds the id, client language, timestamps, global
 * rating, nickname, optional private data (AccountPrivateData from the wotobject package) and a
 * nested StatisticsWowp. The class has accessors only.
 */
package wgn.api.wowpobject.account;

import com.google.gson.annotations.SerializedName;

import wgn.api.wotobject.AccountPrivateData;

public class WowpAccount {
    @SerializedName("account_id")
    private long mAccountId;
    @SerializedName("client_language")
    private String mClientLanguage;
    @SerializedName("created_at")
    private long mCreatedAt;
    @SerializedName("global_rating")
    private int mGlobalRating;
    /**
     * These time values are stored as delivered with no unit conversion, and absent keys leave 0.
     */
    @SerializedName("last_battle_time")
    private long mLastBattleTime;
    @SerializedName("logout_at")
    private long mLogoutAt;
    @SerializedName("nickname")
    private String mNickname;
    /**
     * This field has no default, so it is null when the response lacks "private"; callers must
     * check it before use.
     */
    @SerializedName("private")
    private AccountPrivateData mPrivateData;
    /**
     * This field is pre-built, so getStatistics() is non-null, with zeroed counters, when
     * "statistics" is absent.
     */
    @SerializedName("statistics")
    private StatisticsWowp mStatistics = new StatisticsWowp();
    /**
     * Unlike the other timestamps, this one is a String, returned as received with no parsing.
     */
    @SerializedName("updated_at")
    private String mUpdatedAt;

    public long getAccountId() {
        return mAccountId;
    }

    public void setAccountId(long mAccountId) {
        this.mAccountId = mAccountId;
    }

    public String getClientLanguage() {
        return mClientLanguage;
    }

    public void setClientLanguage(String mClientLanguage) {
        this.mClientLanguage = mClientLanguage;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(long mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }

    public int getGlobalRating() {
        return mGlobalRating;
    }

    public void setGlobalRating(int mGlobalRating) {
        this.mGlobalRating = mGlobalRating;
    }

    public long getLastBattleTime() {
        return mLastBattleTime;
    }

    public void setLastBattleTime(long mLastBattleTime) {
        this.mLastBattleTime = mLastBattleTime;
    }

    public long getLogoutAt() {
        return mLogoutAt;
    }

    public void setLogoutAt(long mLogoutAt) {
        this.mLogoutAt = mLogoutAt;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String mNickname) {
        this.mNickname = mNickname;
    }

    public AccountPrivateData getPrivateData() {
        return mPrivateData;
    }

    public void setPrivateData(AccountPrivateData mPrivateData) {
        this.mPrivateData = mPrivateData;
    }

    public StatisticsWowp getStatistics() {
        return mStatistics;
    }

    public void setStatistics(StatisticsWowp mStatistics) {
        this.mStatistics = mStatistics;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String mUpdatedAt) {
        this.mUpdatedAt = mUpdatedAt;
    }
}
