/*
 * One rating with its value, rank and change of rank, copyable through clone.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RatingContainer implements Serializable, Cloneable {
    private static final long serialVersionUID = 8447032653389176769L;
    @SerializedName("value")
    private Float mValue;
    @SerializedName("rank")
    private Integer mRank;
    @SerializedName("rank_delta")
    private Integer mRankDelta;

    public Float getValue() {
        return mValue;
    }

    public void setValue(Float value) {
        this.mValue = value;
    }

    public Integer getRank() {
        return mRank;
    }

    public void setRank(Integer rank) {
        this.mRank = rank;
    }

    public Integer getRankDelta() {
        return mRankDelta;
    }

    public void setRankDelta(Integer delta) {
        this.mRankDelta = delta;
    }

    @Override
    public Object clone() {
        Object rez = null;
        try {
            // Object.clone copies the three references; they point to immutable Float and Integer
            // values, so the copy and the original can then be changed independently. Because the
            // class implements Cloneable this call does not throw here; the catch only satisfies
            // the checked exception.
            rez = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return rez;
    }
}
