/*
 * Gson-mapped private clan figures, a chips count and a treasury amount; only the treasury has a
 * setter.
 */
package wgn.api.wotobject.clan;

import com.google.gson.annotations.SerializedName;

public class ClanPrivateData {

    @SerializedName("chips_count")
    private int mChipsCount;

    @SerializedName("treasury")
    private int mTreasury;

    public int getChipsCount() {
        return mChipsCount;
    }

    public int getTreasury() {
        return mTreasury;
    }

    public void setTreasury(int treasury) {
        mTreasury = treasury;
    }
}
