/*
 * Holds one account's rating result: its ID, a count of battles and a map from string keys to
 * RankRating entries.
 */
package wgn.api.wotobject.accountrating;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AccountRatings {

    @SerializedName("account_id")
    private long mAccountId;
    @SerializedName("battles_to_play")
    private int mBattlesToPlay;
    private Map<String, RankRating> mRatings;

    public long getAccountId() {
        return mAccountId;
    }

    public void setAccountId(long accountId) {
        this.mAccountId = accountId;
    }

    public int getBattlesToPlay() {
        return mBattlesToPlay;
    }

    public void setBattlesToPlay(int battlesToPlay) {
        this.mBattlesToPlay = battlesToPlay;
    }

    public Map<String, RankRating> getRatings() {
        return mRatings;
    }

    public void setRatings(Map<String, RankRating> ratings) {
        this.mRatings = ratings;
    }
}
