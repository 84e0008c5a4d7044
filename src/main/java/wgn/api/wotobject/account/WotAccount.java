/*
 * Maps one account entry of the response onto fields through Gson's @SerializedName keys and
 * exposes each field through a plain getter and setter pair. The nested Statistics object starts
 * out empty, so getStatistics returns an object even when the response has no "statistics" key.
 * The private data block has no default and stays null when it is absent.
 */
package wgn.api.wotobject.account;

import com.google.gson.annotations.SerializedName;

import wgn.api.wotobject.AccountPrivateData;

public class WotAccount {

    /**
     * The numeric fields are primitives, so any of their keys missing from the response reads as
     * 0.
     */
    @SerializedName("account_id")
    private long mAccountId;
    @SerializedName("clan_id")
    private long mClanId;
    @SerializedName("client_language")
    private String mClientLanguage;
    @SerializedName("created_at")
    private long mCreatedAt;
    @SerializedName("global_rating")
    private int mGlobalRating;
    @SerializedName("last_battle_time")
    private long mLastBattleTime;
    @SerializedName("logout_at")
    private long mLogoutAt;
    @SerializedName("nickname")
    private String mNickname;
    /**
     * Held as a String, unlike created_at, last_battle_time and logout_at, which are held as long.
     */
    @SerializedName("updated_at")
    private String mUpdatedAt;
    /**
     * Has no initializer, so it is null unless the response carries a "private" object or
     * setPrivateData is called; check it before use.
     */
    @SerializedName("private")
    private AccountPrivateData mPrivateData;
    @SerializedName("statistics")
    private Statistics mStatistics = new Statistics();

    public long getAccountId() {
        return mAccountId;
    }

    public void setAccountId(long accountId) {
        this.mAccountId = accountId;
    }

    public long getClanId() {
        return mClanId;
    }

    public void setClanId(long clanId) {
        this.mClanId = clanId;
    }

    public String getClientLanguage() {
        return mClientLanguage;
    }

    public void setClientLanguage(String clientLanguage) {
        this.mClientLanguage = clientLanguage;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(long createdAt) {
        this.mCreatedAt = createdAt;
    }

    public int getGlobalRating() {
        return mGlobalRating;
    }

    public void setGlobalRating(int globalRating) {
        this.mGlobalRating = globalRating;
    }

    public long getLastBattleTime() {
        return mLastBattleTime;
    }

    public void setLastBattleTime(long lastBattleTime) {
        this.mLastBattleTime = lastBattleTime;
    }

    public long getLogoutAt() {
        return mLogoutAt;
    }

    public void setLogoutAt(long logoutAt) {
        this.mLogoutAt = logoutAt;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.mUpdatedAt = updatedAt;
    }

    public AccountPrivateData getPrivateData() {
        return mPrivateData;
    }

    public void setPrivateData(AccountPrivateData privateData) {
        this.mPrivateData = privateData;
    }

    public Statistics getStatistics() {
        return mStatistics;
    }

    /**
     * Replaces the whole object, including the default; passing null makes getStatistics return
     * null.
     */
    public void setStatistics(Statistics statistics) {
        this.mStatistics = statistics;
    }
}
