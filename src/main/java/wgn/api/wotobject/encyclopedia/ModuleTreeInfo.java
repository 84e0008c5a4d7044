/*
 * Holds one node of a vehicle's module tree as Gson reads it from JSON. Each node has an id, a
 * name, a type, a credit price and an experience price, a default flag, and the ids of the modules
 * and vehicles it leads to. The object can travel in an Android Parcel or by Java serialization.
 * writeToParcel writes the fields in one fixed order, and the Parcel constructor, which
 * ModuleTreeInfoCreator calls, reads them back in that same order.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModuleTreeInfo implements Parcelable, Serializable {

    @SerializedName("price_credit")
    private int mPriceCredit;

    @SerializedName("price_xp")
    private int mPriceXp;

    /**
     * Starts as an empty list, so an object made by the no-argument constructor returns an empty
     * list from getNextModules, not null.
     */
    @SerializedName("next_modules")
    private ArrayList<Long> mNextModules = new ArrayList<>();

    @SerializedName("is_default")
    private boolean mIsDefault;

    @SerializedName("module_id")
    private long mModuleId;

    @SerializedName("next_tanks")
    private ArrayList<Long> mNextTanks = new ArrayList<>();

    @SerializedName("name")
    private String mName;

    @SerializedName("type")
    private String mType;

    public String getName() {
        return mName;
    }

    public ArrayList<Long> getNextModules() {
        return mNextModules;
    }

    public ArrayList<Long> getNextTanks() {
        return mNextTanks;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    public int getPriceXp() {
        return mPriceXp;
    }

    public int getPriceCredit() {
        return mPriceCredit;
    }

    public long getModuleId() {
        return mModuleId;
    }

    public String getType() {
        return mType;
    }

    public static final Parcelable.Creator<ModuleTreeInfo> CREATOR = new ModuleTreeInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeList(this.mNextModules);
        dest.writeList(this.mNextTanks);
        // The flag is written as one byte, 1 for true and 0 for false, and the constructor reads
        // any non-zero byte as true.
        dest.writeByte(this.mIsDefault ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mPriceXp);
        dest.writeInt(this.mPriceCredit);
        dest.writeLong(this.mModuleId);
        dest.writeString(this.mType);
    }

    public ModuleTreeInfo() {
    }

    protected ModuleTreeInfo(Parcel in) {
        this.mName = in.readString();
        // A new list is made before readList fills it, and every read here must follow the order
        // of the writes in writeToParcel.
        this.mNextModules = new ArrayList<>();
        in.readList(mNextModules, List.class.getClassLoader());
        this.mNextTanks = new ArrayList<>();
        in.readList(mNextTanks, List.class.getClassLoader());
        this.mIsDefault = in.readByte() != 0;
        this.mPriceXp = in.readInt();
        this.mPriceCredit = in.readInt();
        this.mModuleId = in.readLong();
        this.mType = in.readString();
    }
}
