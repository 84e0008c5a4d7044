/*
 * Suspension data read by Gson, with an int load limit and a float traverse speed added to the
 * shared VehicleModuleNew fields. It travels in a Parcel after the parent's four values.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Class that represents suspension of vehicle and saves all data
 */

public class VehicleSuspension extends VehicleModuleNew {

    @SerializedName("load_limit")
    private int mLoadLimit;

    @SerializedName("traverse_speed")
    private float mTraverseSpeed;

    public int getLoadLimit() {
        return mLoadLimit;
    }

    public float getTraverseSpeed() {
        return mTraverseSpeed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base values are written first, then the load limit, then the traverse speed. The
        // constructor below reads them in exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mLoadLimit);
        dest.writeFloat(this.mTraverseSpeed);
    }

    public VehicleSuspension() {
    }

    protected VehicleSuspension(Parcel in) {
        super(in);
        // This runs only after super(in) has consumed name, weight, tag and tier.
        this.mLoadLimit = in.readInt();
        this.mTraverseSpeed = in.readFloat();
    }

    public static final Parcelable.Creator<VehicleSuspension> CREATOR = new VehicleSuspensionCreator();
}
