package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gun of a vehicle profile: rate of fire, aiming, reload and elevation arcs.
 */
public class VehicleGun extends VehicleModuleNew {

    /**
     * Gson fills each field from the JSON key named in its annotation. A key missing from the
     * answer leaves the field at 0.
     */
    @SerializedName("fire_rate")
    private float mFireRate;

    @SerializedName("aim_time")
    private float mAimTime;

    @SerializedName("reload_time")
    private float mReloadTime;

    @SerializedName("move_down_arc")
    private int mMoveDownArc;

    @SerializedName("move_up_arc")
    private int mMoveUpArc;

    @SerializedName("traverse_speed")
    private int mTraverseSpeed;

    @SerializedName("dispersion")
    private float mDispersion;

    public float getFireRate() {
        return mFireRate;
    }

    public float getAimTime() {
        return mAimTime;
    }

    public float getReloadTime() {
        return mReloadTime;
    }

    public int getMoveDownArc() {
        return mMoveDownArc;
    }

    public int getMoveUpArc() {
        return mMoveUpArc;
    }

    public int getTraverseSpeed() {
        return mTraverseSpeed;
    }

    public float getDispersion() {
        return mDispersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel layout. The Parcel constructor reads fields back in
        // the same order, so a field added here must be read at the same position there.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.mFireRate);
        dest.writeFloat(this.mAimTime);
        dest.writeFloat(this.mReloadTime);
        dest.writeInt(this.mMoveDownArc);
        dest.writeInt(this.mMoveUpArc);
        dest.writeInt(this.mTraverseSpeed);
        dest.writeFloat(this.mDispersion);
    }

    public VehicleGun() {
    }

    /**
     * Must mirror writeToParcel: base fields first, then this class's fields in the same order.
     */
    protected VehicleGun(Parcel in) {
        super(in);
        this.mFireRate = in.readFloat();
        this.mAimTime = in.readFloat();
        this.mReloadTime = in.readFloat();
        this.mMoveDownArc = in.readInt();
        this.mMoveUpArc = in.readInt();
        this.mTraverseSpeed = in.readInt();
        this.mDispersion = in.readFloat();
    }

    /**
     * Each subclass has its own CREATOR, so unparcelling yields a VehicleGun and reads the gun
     * fields after the base ones.
     */
    public static final Parcelable.Creator<VehicleGun> CREATOR = new Parcelable.Creator<VehicleGun>() {
        @Override
        public VehicleGun createFromParcel(Parcel source) {
            return new VehicleGun(source);
        }

        @Override
        public VehicleGun[] newArray(int size) {
            return new VehicleGun[size];
        }
    };
}
