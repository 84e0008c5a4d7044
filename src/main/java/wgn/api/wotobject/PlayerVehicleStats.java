/*
 * Holds one player's wins and battles in one vehicle, plus the mastery badge for it, as Gson reads
 * them.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayerVehicleStats implements Serializable {
    /**
     * The counts and vehicle id are primitives, so a missing JSON key reads as 0.
     */
    @SerializedName("wins")
    private int mWins;
    @SerializedName("battles")
    private int mBattles;
    @SerializedName("tank_id")
    private long mVehicleId;
    /**
     * Gson turns the mark_of_mastery code into a MasteryBadge constant. The field stays null when
     * the key is missing, whereas MasteryBadge.from would give NONE.
     */
    @SerializedName("mark_of_mastery")
    private MasteryBadge mBadge;

    public int getWins() {
        return mWins;
    }

    public void setWins(int wins) {
        this.mWins = wins;
    }

    public int getBattles() {
        return mBattles;
    }

    public void setBattles(int battles) {
        this.mBattles = battles;
    }

    public long getVehicleId() {
        return mVehicleId;
    }

    public void setVehicleId(long vehicleId) {
        this.mVehicleId = vehicleId;
    }

    public MasteryBadge getBadge() {
        return mBadge;
    }

    public void setBadge(MasteryBadge markMastery) {
        this.mBadge = markMastery;
    }
}
