/*
 * Holds one vehicle's encyclopedia entry as Gson maps it from the annotated JSON keys: the ids of
 * its suspensions, radios, engines, guns and turrets, image links, a module tree and a default
 * stats profile. A caller may pick another profile with setCurrentProfile. getCurrentProfile falls
 * back to the default one, which getDefaultProfile stamps with this vehicle's id. The object also
 * travels as a Parcelable. writeToParcel and the parcel constructor must keep the same field
 * order, with the inherited fields last.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;

public class EncyclopediaVehicleNew extends EncyclopediaObject implements Parcelable, Cloneable {

    public static final int MAX_TIER = 10;
    public static final double ONE_MINUTE = 60d;
    public static final Creator<EncyclopediaVehicleNew> CREATOR = new EncyclopediaVehicleNewCreator();
    public static final String IMAGE_CONTOUR_ICON = "contour_icon";
    public static final String IMAGE_SMALL_ICON = "small_icon";
    public static final String IMAGE_BIG_ICON = "big_icon";

    @Override
    public EncyclopediaVehicleNew clone() {
        return (EncyclopediaVehicleNew)super.clone();
    }

    @SerializedName("tank_id")
    private Long mTankId;

    @SerializedName("is_premium")
    private Boolean mIsPremium;

    @SerializedName("is_gift")
    private Boolean mIsGift;

    @SerializedName("type")
    private VehicleClass mType;

    @SerializedName("suspensions")
    private ArrayList<Long> mSuspensions = new ArrayList<>();

    @SerializedName("radios")
    private ArrayList<Long> mRadios = new ArrayList<>();

    @SerializedName("engines")
    private ArrayList<Long> mEngines = new ArrayList<>();

    @SerializedName("guns")
    private ArrayList<Long> mGuns = new ArrayList<>();

    @SerializedName("turrets")
    private ArrayList<Long> mTurrets = new ArrayList<>();

    @SerializedName("images")
    private HashMap<String, String> mImages = new HashMap<>();

    @SerializedName("tag")
    private String mTag;

    @SerializedName("short_name")
    private String mShortName;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("modules_tree")
    private HashMap<Long, ModuleTreeInfo> mModulesTreeInfo = new HashMap<>();

    @SerializedName("default_profile")
    private EncyclopediaVehicleProfile mDefaultProfile;

    /**
     * Has no JSON key annotation; setCurrentProfile sets it. It is parceled right after the
     * default profile, so a chosen profile survives a parcel round trip.
     */
    private EncyclopediaVehicleProfile mCurrentProfile;

    public EncyclopediaVehicleNew() {
    }

    /**
     * Reads in the exact order writeToParcel writes: own fields first, then the fields inherited
     * from EncyclopediaObject. A mismatch shifts every later read.
     */
    protected EncyclopediaVehicleNew(Parcel in) {
        this.mTankId = (Long) in.readValue(Long.class.getClassLoader());
        this.mIsPremium = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mIsGift = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // An enum travels as its ordinal, with -1 for null, so reordering the VehicleClass
        // constants changes what a stored ordinal decodes to.
        int tmpMType = in.readInt();
        this.mType = tmpMType == -1 ? null : VehicleClass.values()[tmpMType];
        // readList appends into the list it is given, so each field gets a fresh list first.
        this.mSuspensions = new ArrayList<>();
        in.readList(this.mSuspensions, List.class.getClassLoader());
        this.mRadios = new ArrayList<>();
        in.readList(this.mRadios, List.class.getClassLoader());
        this.mEngines = new ArrayList<>();
        in.readList(this.mEngines, List.class.getClassLoader());
        this.mGuns = new ArrayList<>();
        in.readList(this.mGuns, List.class.getClassLoader());
        this.mTurrets = new ArrayList<>();
        in.readList(this.mTurrets, List.class.getClassLoader());
        // Unchecked cast: this returns whatever writeToParcel stored, a HashMap or null.
        this.mImages = (HashMap<String, String>) in.readSerializable();
        this.mTag = in.readString();
        this.mShortName = in.readString();
        this.mDescription = in.readString();
        this.mModulesTreeInfo = (HashMap<Long, ModuleTreeInfo>) in.readSerializable();
        this.mDefaultProfile = in.readParcelable(EncyclopediaVehicleProfile.class.getClassLoader());
        this.mCurrentProfile = in.readParcelable(EncyclopediaVehicleProfile.class.getClassLoader());
        this.mLocalizedName = in.readString();
        this.mName = in.readString();
        int tmpMNation = in.readInt();
        this.mNation = tmpMNation == -1 ? null : VehicleNation.values()[tmpMNation];
        this.mPriceCredit = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mPriceGold = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mTierNew = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mTier = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Example: with no profile set, this returns getDefaultProfile(), so the result carries this
     * vehicle's tank id. A profile set explicitly comes back as is, without that stamping.
     */
    public EncyclopediaVehicleProfile getCurrentProfile() {
        return mCurrentProfile != null ? mCurrentProfile : getDefaultProfile();
    }

    public void setCurrentProfile(EncyclopediaVehicleProfile mCurrentProfile) {
        this.mCurrentProfile = mCurrentProfile;
    }

    /**
     * Copies mTankId into the default profile on every call, so its getTankId matches this
     * vehicle. mTankId is unboxed for setTankId, so a default profile with a null tank id throws
     * NullPointerException here.
     */
    public EncyclopediaVehicleProfile getDefaultProfile() {
        if (mDefaultProfile != null) {
            mDefaultProfile.setTankId(mTankId);
        }
        return mDefaultProfile;
    }

    /**
     * Returns the backing list, not a copy, so a caller's edits change this vehicle; the same
     * holds for the other list and map getters.
     */
    public List<Long> getRadios() {
        return mRadios;
    }

    /**
     * The explicit flag wins even when false: mIsPremium false with a gold price of 1500 returns
     * false. With the flag null, a gold price of 0 and gift true, it returns true. The result is
     * never null.
     */
    public Boolean isPremium() {
        // Without an explicit flag, a gold price or the gift flag marks a premium vehicle.
        if (mIsPremium != null)
            return mIsPremium;

        if (getPriceGold() != null && getPriceGold() > 0)
            return true;

        if (mIsGift != null && mIsGift)
            return true;

        return false;
    }

    public String getTag() {
        return mTag;
    }

    public Map<String, String> getImages() {
        return mImages;
    }

    public Long getVehicleId() {
        return mTankId;
    }

    public List<Long> getSuspensions() {
        return mSuspensions;
    }

    public String getShortName() {
        return mShortName;
    }

    public List<Long> getEngines() {
        return mEngines;
    }

    public VehicleClass getVehicleClass() {
        return mType;
    }

    public List<Long> getGuns() {
        return mGuns;
    }

    public ArrayList<Long> getTurrets() {
        return mTurrets;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * A missing flag counts as not a gift.
     */
    public boolean isGift() {
        return mIsGift != null && mIsGift;
    }

    public HashMap<Long, ModuleTreeInfo> getModulesTreeInfo() {
        return mModulesTreeInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each boxed value with its type, so a null id, flag or price comes back
        // as null.
        dest.writeValue(this.mTankId);
        dest.writeValue(this.mIsPremium);
        dest.writeValue(this.mIsGift);
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeList(this.mSuspensions);
        dest.writeList(this.mRadios);
        dest.writeList(this.mEngines);
        dest.writeList(this.mGuns);
        dest.writeList(this.mTurrets);
        dest.writeSerializable(this.mImages);
        dest.writeString(this.mTag);
        dest.writeString(this.mShortName);
        dest.writeString(this.mDescription);
        dest.writeSerializable(this.mModulesTreeInfo);
        // Both profiles are written, and the current one may be null; readParcelable restores null
        // as null.
        dest.writeParcelable(this.mDefaultProfile, 0);
        dest.writeParcelable(this.mCurrentProfile, 0);
        dest.writeString(this.mLocalizedName);
        dest.writeString(this.mName);
        dest.writeInt(this.mNation == null ? -1 : this.mNation.ordinal());
        dest.writeValue(this.mPriceCredit);
        dest.writeValue(this.mPriceGold);
        dest.writeValue(this.mTierNew);
        dest.writeValue(this.mTier);
    }

}
