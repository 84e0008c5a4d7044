/*
 * Holds one configuration's stats for a vehicle, all filled by Gson from the SerializedName keys:
 * installed modules, armor by key, ammo with penetration, damage and stun durations, weights,
 * speeds and hit points. The profile and its nested Ammo, Armor and Stun classes are all
 * Parcelable. Each is paired with a Creator in its own file that calls its protected parcel
 * constructor. Every writeToParcel must keep the same field order as its parcel constructor.
 * getProfileId falls back to the modules key when no explicit id is set, and the owning vehicle
 * sets the tank id through setTankId.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncyclopediaVehicleProfile implements Parcelable, Cloneable {

    public static final Parcelable.Creator<EncyclopediaVehicleProfile> CREATOR = new EncyclopediaVehicleProfileCreator();
    public static final String ARMOR_HULL = "hull";
    public static final String ARMOR_TURRET = "turret";

    @SerializedName("engine")
    private VehicleEngine mEngine;

    /**
     * Object.clone copies fields shallowly, so the clone shares the armor map, the ammo list and
     * the module objects with the original. The class implements Cloneable, so the catch is not
     * reached and a copy is returned.
     */
    @Override
    public EncyclopediaVehicleProfile clone() {
        EncyclopediaVehicleProfile profile = null;
        try {
            profile = (EncyclopediaVehicleProfile) super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return profile;
    }

    @SerializedName("max_ammo")
    private float mMaxAmmo;

    @SerializedName("suspension")
    private VehicleSuspension mSuspension;

    @SerializedName("weight")
    private int mWeight;

    /**
     * Optional explicit id; getProfileId uses the modules key when this is null.
     */
    @SerializedName("profile_id")
    private String profileId;

    @SerializedName("armor")
    private HashMap<String, Armor> mArmor = new HashMap<>();

    @SerializedName("ammo")
    private ArrayList<Ammo> mAmmo = new ArrayList<>();


    @SerializedName("hp")
    private int mHp;

    public ModulesKey getModules() {
        return mModules;
    }

    @SerializedName("modules")
    private ModulesKey mModules;

    @SerializedName("gun")
    private VehicleGun mGun;

    @SerializedName("is_default")
    private boolean mIsDefault;

    @SerializedName("turret")
    private VehicleTurret mTurret;

    @SerializedName("hull_weight")
    private int mHullWeight;

    @SerializedName("radio")
    private VehicleRadio mRadio;

    @SerializedName("speed_forward")
    private int mSpeedForward;

    @SerializedName("speed_backward")
    private int mSpeedBackward;

    @SerializedName("tank_id")
    private long mTankId;

    @SerializedName("max_weight")
    private int mMaxWeight;

    public EncyclopediaVehicleProfile(){

    }

    /**
     * Reads in writeToParcel's order, which is not the order the fields are declared in; ammo, for
     * example, comes after the tank id.
     */
    protected EncyclopediaVehicleProfile(Parcel in) {
        this.mEngine = in.readParcelable(VehicleEngine.class.getClassLoader());
        this.mMaxAmmo = in.readFloat();
        this.mSuspension = in.readParcelable(VehicleSuspension.class.getClassLoader());
        this.mWeight = in.readInt();
        this.profileId = in.readString();
        this.mArmor = (HashMap<String, Armor>) in.readSerializable();
        this.mHp = in.readInt();
        this.mModules = in.readParcelable(ModulesKey.class.getClassLoader());
        this.mGun = in.readParcelable(VehicleGun.class.getClassLoader());
        // The boolean travels as one byte: 1 for true, 0 for false.
        this.mIsDefault = in.readByte() != 0;
        this.mTurret = in.readParcelable(VehicleTurret.class.getClassLoader());
        this.mHullWeight = in.readInt();
        this.mRadio = in.readParcelable(VehicleRadio.class.getClassLoader());
        this.mSpeedForward = in.readInt();
        this.mSpeedBackward = in.readInt();
        this.mTankId = in.readLong();
        // Pairs with writeTypedList. A null ammo list is written as a negative count and comes
        // back as null, not as an empty list.
        this.mAmmo = in.createTypedArrayList(Ammo.CREATOR);
        this.mMaxWeight = in.readInt();
    }

    public VehicleEngine getEngine() {
        return mEngine;
    }

    public float getMaxAmmo() {
        return mMaxAmmo;
    }

    public VehicleSuspension getSuspension() {
        return mSuspension;
    }

    public int getWeight() {
        return mWeight;
    }

    public Map<String, Armor> getArmor() {
        return mArmor;
    }

    public int getHp() {
        return mHp;
    }

    public VehicleGun getGun() {
        return mGun;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    public VehicleTurret getTurret() {
        return mTurret;
    }

    public int getHullWeight() {
        return mHullWeight;
    }

    public VehicleRadio getRadio() {
        return mRadio;
    }

    public int getSpeedForward() {
        return mSpeedForward;
    }

    public int getSpeedBackward() {
        return mSpeedBackward;
    }

    public long getTankId() {
        return mTankId;
    }

    /**
     * Returns the backing list, so changes reach this profile and every shallow clone of it.
     */
    public ArrayList<Ammo> getAmmo() {
        return mAmmo;
    }

    public int getMaxWeight() {
        return mMaxWeight;
    }

    /**
     * Called by the owning vehicle's getDefaultProfile, so the profile reports that vehicle's id.
     */
    public void setTankId(long tankId) {
        this.mTankId = tankId;
    }

    /**
     * Order of choice: the explicit profileId, then the modules key's toString, then null. With
     * profileId null and modules set, the id is whatever ModulesKey.toString produces.
     */
    public String getProfileId() {
        return profileId != null ? profileId: mModules != null ? mModules.toString() : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mEngine, 0);
        dest.writeFloat(this.mMaxAmmo);
        dest.writeParcelable(this.mSuspension, 0);
        dest.writeInt(this.mWeight);
        dest.writeString(this.profileId);
        // writeSerializable needs every map value to be Serializable, which Armor provides.
        dest.writeSerializable(this.mArmor);
        dest.writeInt(this.mHp);
        dest.writeParcelable(this.mModules, 0);
        dest.writeParcelable(this.mGun, 0);
        dest.writeByte(this.mIsDefault ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mTurret, 0);
        dest.writeInt(this.mHullWeight);
        dest.writeParcelable(this.mRadio, 0);
        dest.writeInt(this.mSpeedForward);
        dest.writeInt(this.mSpeedBackward);
        dest.writeLong(this.mTankId);
        dest.writeTypedList(this.mAmmo);
        dest.writeInt(this.mMaxWeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One ammo type. Penetration and damage are lists of integers, and stun may be null.
     */
    public static class Ammo implements Parcelable, Serializable {

        public static final Creator<Ammo> CREATOR = new EncyclopediaVehicleProfileAmmoCreator();

        @SerializedName("penetration")
        private List<Integer> mPenetration = new ArrayList<>();

        @SerializedName("type")
        private String mType;

        @SerializedName("damage")
        private List<Integer> mDamage = new ArrayList<>();

        @SerializedName("stun")
        private Stun stun;

        public Ammo() {
        }

        /**
         * Fresh lists come first because readList appends. The order penetration, type, damage,
         * stun must match writeToParcel.
         */
        protected Ammo(Parcel in) {
            mPenetration = new ArrayList<>();
            in.readList(mPenetration, List.class.getClassLoader());
            this.mType = in.readString();
            this.mDamage = new ArrayList<>();
            in.readList(mDamage, List.class.getClassLoader());
            this.stun = in.readParcelable(Stun.class.getClassLoader());
        }

        public List<Integer> getPenetration() {
            return mPenetration;
        }

        public String getType() {
            return mType;
        }

        public List<Integer> getDamage() {
            return mDamage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(this.mPenetration);
            dest.writeString(this.mType);
            dest.writeList(this.mDamage);
            // A null stun is written as a null marker, which readParcelable turns back into null.
            dest.writeParcelable(this.stun, flags);
        }

        public Stun getStun() {
            return stun;
        }
    }

    /**
     * Armor values for front, sides and rear; each stays 0 when the JSON leaves it out.
     */
    public static class Armor implements Parcelable, Serializable {

        public static final Creator<Armor> CREATOR = new EncyclopediaVehicleProfileArmorCreator();

        @SerializedName("front")
        private float mFront;

        @SerializedName("sides")
        private float mSides;

        @SerializedName("rear")
        private float mRear;

        public float getFront() {
            return mFront;
        }

        public float getSides() {
            return mSides;
        }

        public float getRear() {
            return mRear;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.mFront);
            dest.writeFloat(this.mSides);
            dest.writeFloat(this.mRear);
        }

        public Armor() {
        }

        /**
         * Reads the three floats in the order writeToParcel writes them: front, sides, rear.
         */
        protected Armor(Parcel in) {
            this.mFront = in.readFloat();
            this.mSides = in.readFloat();
            this.mRear = in.readFloat();
        }
    }

    /**
     * Stun durations as doubles; the only constructor reads from a parcel.
     */
    public static class Stun implements Parcelable {
        public static final Creator<Stun> CREATOR = new EncyclopediaVehicleProfileStunCreator();

        @SerializedName("duration")
        private List<Double> durations = new ArrayList<>();

        /**
         * readList appends, so the list is recreated before reading.
         */
        protected Stun(Parcel in) {
            this.durations = new ArrayList<>();
            in.readList(this.durations, List.class.getClassLoader());
        }

        public List<Double> getDurations() {
            return durations;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(this.durations);
        }

    }
}
