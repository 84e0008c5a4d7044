/*
 * Turret data read by Gson, adding traverse speed, view range, hp and the right and left traverse
 * arcs to the shared VehicleModuleNew fields. In a Parcel these five values follow the parent's
 * four, written by writeToParcel and read back in the same order by the protected constructor that
 * VehicleTurretCreator calls.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Class that represents turret of vehicle and saves all data related to it
 */

public class VehicleTurret extends VehicleModuleNew {

    @SerializedName("traverse_speed")
    private float mTraverseSpeed;

    @SerializedName("view_range")
    private int mViewRange;

    @SerializedName("hp")
    private int mHp;

    @SerializedName("traverse_right_arc")
    private int mTraverseRightArc;

    @SerializedName("traverse_left_arc")
    private int mTraverseLeftArc;

    public float getTraverseSpeed() {
        return mTraverseSpeed;
    }

    public int getViewRange() {
        return mViewRange;
    }

    public int getHp() {
        return mHp;
    }

    public int getTraverseRightArc() {
        return mTraverseRightArc;
    }

    public int getTraverseLeftArc() {
        return mTraverseLeftArc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the four base values come traverse speed as a float, then view range, hp, right
        // arc and left arc as ints. Adding a field means changing this method and the constructor
        // at the same position.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.mTraverseSpeed);
        dest.writeInt(this.mViewRange);
        dest.writeInt(this.mHp);
        dest.writeInt(this.mTraverseRightArc);
        dest.writeInt(this.mTraverseLeftArc);
    }

    public VehicleTurret() {
    }

    protected VehicleTurret(Parcel in) {
        // Reading the float first matters: readInt here would take the wrong four bytes and shift
        // the ints after it.
        super(in);
        this.mTraverseSpeed = in.readFloat();
        this.mViewRange = in.readInt();
        this.mHp = in.readInt();
        this.mTraverseRightArc = in.readInt();
        this.mTraverseLeftArc = in.readInt();
    }

    public static final Parcelable.Creator<VehicleTurret> CREATOR = new VehicleTurretCreator();
}
