/*
 * Turret module read by Gson that adds three armor values, a traverse speed and a view range to
 * the VehicleModule fields, each exposed only through a getter.
 */
package wgn.api.wotobject.encyclopedia;

import com.google.gson.annotations.SerializedName;

public class Turret extends VehicleModule {

    @SerializedName("armor_forehead")
    private int mArmorForehead;

    @SerializedName("armor_board")
    private int mArmorBoard;

    @SerializedName("armor_fedd")
    private int mArmorFedd;

    /**
     * Read from rotation_speed, the same JSON key that Suspension maps to its traverse speed.
     */
    @SerializedName("rotation_speed")
    private int mTurretTraverse;

    @SerializedName("circular_vision_radius")
    private int mViewRange;

    public int getArmorForehead() {
        return mArmorForehead;
    }

    public int getArmorBoard() {
        return mArmorBoard;
    }

    public int getArmorFedd() {
        return mArmorFedd;
    }

    public int getTurretTraverse() {
        return mTurretTraverse;
    }

    public int getViewRange() {
        return mViewRange;
    }
}
