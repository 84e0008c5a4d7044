package wgn.api.wotobject;

/**
 * A player: account id, nickname and statistics.
 */
public class Player implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private Long mAccountId;
    private String mNickname;
    /**
     * PlayerStatistic holds its own account id and nickname. Setting either here leaves the copy
     * there unchanged.
     */
    private PlayerStatistic mStatistic;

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

    public PlayerStatistic getStatistic() {
        return mStatistic;
    }

    public void setStatistic(PlayerStatistic statistic) {
        mStatistic = statistic;
    }

}
