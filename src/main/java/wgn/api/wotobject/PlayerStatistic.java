package wgn.api.wotobject;

/**
 * The statistics of a player: per kind of battles, plus global rating and last battle.
 */
public class PlayerStatistic implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Same values as in Player, and nothing keeps the two in step.
     */
    private Long mAccountId;
    private String mNickname;
    /**
     * Boxed, so a value that was never given stays null instead of reading as zero.
     */
    private Integer mGlobalRating;
    private Long mLastBattleTime;
    private Integer mMaxXp;
    /**
     * There is one Statistic per kind of battles. Each is null when absent, so check it before
     * reading counters.
     */
    private Statistic mSummaryStatistic;
    private Statistic mClanStatistic;
    private Statistic mCompanyStatistic;
    private Statistic mHistoricalStatistic;

    public Long getAccountId() {
        return mAccountId;
    }

    public void setAccountId(Long accountId) {
        mAccountId = accountId;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public Integer getGlobalRating() {
        return mGlobalRating;
    }

    public void setGlobalRating(Integer globalRating) {
        mGlobalRating = globalRating;
    }

    public Long getLastBattleTime() {
        return mLastBattleTime;
    }

    public void setLastBattleTime(Long lastBattleTime) {
        mLastBattleTime = lastBattleTime;
    }

    public Integer getMaxXp() {
        return mMaxXp;
    }

    public void setMaxXp(Integer maxXp) {
        mMaxXp = maxXp;
    }

    public Statistic getSummaryStatistic() {
        return mSummaryStatistic;
    }

    public void setSummaryStatistic(Statistic summaryStatistic) {
        mSummaryStatistic = summaryStatistic;
    }

    public Statistic getClanStatistic() {
        return mClanStatistic;
    }

    public void setClanStatistic(Statistic clanStatistic) {
        mClanStatistic = clanStatistic;
    }

    public Statistic getCompanyStatistic() {
        return mCompanyStatistic;
    }

    public void setCompanyStatistic(Statistic companyStatistic) {
        mCompanyStatistic = companyStatistic;
    }

    public Statistic getHistoricalStatistic() {
        return mHistoricalStatistic;
    }

    public void setHistoricalStatistic(Statistic historicalStatistic) {
        mHistoricalStatistic = historicalStatistic;
    }

}
