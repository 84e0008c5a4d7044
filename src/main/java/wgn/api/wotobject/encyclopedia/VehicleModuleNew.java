/*
 * Base for Gson-read vehicle modules that holds weight, name, tag and tier, and defines the Parcel
 * layout they share. VehicleEngine, VehicleSuspension and VehicleTurret each call
 * super.writeToParcel and super(in) before handling their own fields, so these four values lead
 * their Parcels.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VehicleModuleNew implements Parcelable {
    @SerializedName("weight")
    private int mWeight;

    @SerializedName("name")
    private String mName;

    @SerializedName("tag")
    private String mTag;

    @SerializedName("tier")
    private int mTier;

    public int getWeight() {
        return mWeight;
    }

    public String getName() {
        return mName;
    }

    public String getTag() {
        return mTag;
    }

    public int getTier() {
        return mTier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name is written before weight, against the order in which the fields are declared. The
        // Parcel constructor reads in this written order, so the two must change together.
        dest.writeString(this.mName);
        dest.writeInt(this.mWeight);
        dest.writeString(this.mTag);
        dest.writeInt(this.mTier);
    }

    /**
     * Subclass no-argument constructors call this one implicitly.
     */
    public VehicleModuleNew() {
    }

    protected VehicleModuleNew(Parcel in) {
        this.mName = in.readString();
        this.mWeight = in.readInt();
        this.mTag = in.readString();
        this.mTier = in.readInt();
    }

    public static final Parcelable.Creator<VehicleModuleNew> CREATOR = new VehicleModuleNewCreator();
}
