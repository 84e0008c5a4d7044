/*
 * Engine data read by Gson, with power and fire chance added on top of the shared VehicleModuleNew
 * fields, and able to travel in a Parcel.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Class that represents engine of vehicle and saves all data
 */
public class VehicleEngine extends VehicleModuleNew {

    @SerializedName("power")
    private int mPower;

    @SerializedName("fire_chance")
    private float mFireChance;

    public int getPower() {
        return mPower;
    }

    public float getFireChance() {
        return mFireChance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent fields go first, so the Parcel constructor must call super(in) before it
        // reads power and then fire chance. Swapping either order shifts every later value.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mPower);
        dest.writeFloat(this.mFireChance);
    }

    public VehicleEngine() {
    }

    protected VehicleEngine(Parcel in) {
        super(in);
        this.mPower = in.readInt();
        this.mFireChance = in.readFloat();
    }

    public static final Parcelable.Creator<VehicleEngine> CREATOR = new VehicleEngineCreator();
}
