/*
 * One rating entry holding position, change in position and value, kept as boxed numbers so that
 * an absent key stays null.
 */
package wgn.api.wotobject.accountrating;

import com.google.gson.annotations.SerializedName;

public class RankRating {

    @SerializedName("rank_delta")
    private Integer mRankDelta; // Change in position
    @SerializedName("rank")
    private Integer mRank; // Position in the rating.
    @SerializedName("value")
    private Float mValue; // Rating value.

    /**
     * The getters unbox, so each one needs its field to be set first; a null field makes it throw
     * NullPointerException.
     */
    public int getRankDelta() {
        return mRankDelta;
    }

    public void setRankDelta(int rankDelta) {
        this.mRankDelta = rankDelta;
    }

    public int getRank() {
        return mRank;
    }

    public void setRank(int rank) {
        this.mRank = rank;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        this.mValue = value;
    }
}
