/*
 * Standing of a ladder team (rank, points, division and group) as int fields mapped by Gson and
 * reached through Ladder.getLadderInfo(). It is Serializable, so it travels with a serialized
 * Ladder.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LadderInfo implements Serializable {
    @SerializedName("rank")
    private int mRank;
    @SerializedName("points")
    private int mPoints;
    @SerializedName("division")
    private int mDivision;
    @SerializedName("group")
    private int mGroup;

    public int getRank() {
        return mRank;
    }

    public void setRank(int mRank) {
        this.mRank = mRank;
    }

    public int getDivision() {
        return mDivision;
    }

    public void setDivision(int mDivision) {
        this.mDivision = mDivision;
    }

    /**
     * Widens the stored int to long on return; setPoints still takes an int, so the stored range
     * stays that of int.
     */
    public long getPoints() {
        return mPoints;
    }

    public void setPoints(int mPoints) {
        this.mPoints = mPoints;
    }

    public int getGroup() {
        return mGroup;
    }

    public void setGroup(int mGroup) {
        this.mGroup = mGroup;
    }
}
