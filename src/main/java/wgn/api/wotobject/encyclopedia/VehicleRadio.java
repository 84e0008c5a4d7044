package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Radio of a vehicle profile.
 */
public class VehicleRadio extends VehicleModuleNew {

    /**
     * Filled by Gson from "signal_range". It stays 0 when the answer lacks that key.
     */
    @SerializedName("signal_range")
    private int mSignalRange;

    public int getSignalRange() {
        return mSignalRange;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, and the Parcel constructor reads in that order, so the two
        // must stay in step.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mSignalRange);
    }

    public VehicleRadio() {
    }

    /**
     * Must mirror writeToParcel: base fields first, then this class's fields in the same order.
     */
    protected VehicleRadio(Parcel in) {
        super(in);
        this.mSignalRange = in.readInt();
    }

    public static final Parcelable.Creator<VehicleRadio> CREATOR = new Parcelable.Creator<VehicleRadio>() {
        @Override
        public VehicleRadio createFromParcel(Parcel source) {
            return new VehicleRadio(source);
        }

        @Override
        public VehicleRadio[] newArray(int size) {
            return new VehicleRadio[size];
        }
    };
}
