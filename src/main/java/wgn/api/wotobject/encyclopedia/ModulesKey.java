package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Class to create unique id for combination of modules for tank.
 * All ids of modules passed to constructor.
 * Class implement Parcelable interface, so it can be saved into saveInstance Bundle,
 * or send through Intents or Any other structure that can contain Parcelable.
 * Used as unique and simple key for complicated module combinations.
 * ID is made as concatenation of passed ids.
 *
 */
public class ModulesKey implements Parcelable {

    @SerializedName("radio_id")
    private long mRadioId;
    @SerializedName("suspension_id")
    private long mSuspensionId;
    @SerializedName("engine_id")
    private long mEngineId;
    @SerializedName("gun_id")
    private long mGunId;
    @SerializedName("turret_id")
    private long mTurretId;

    /**
     * this constructor is for getting ModulesKey from initialized id
     * expect exactly equal split to five longs
     * @param id id that initialize ModulesKey
     */
    public ModulesKey(String id) {
        String[] parts = TextUtils.split(id, "-");
        mRadioId = Long.valueOf(parts[0]);
        mSuspensionId = Long.valueOf(parts[1]);
        mEngineId = Long.valueOf(parts[2]);
        mGunId = Long.valueOf(parts[3]);
        mTurretId = Long.valueOf(parts[4]);
    }

    /**
     * This constructor is for usual using.
     * @param mRadioId id of radio
     * @param mSuspensionId id of suspension
     * @param mEngineId id of engine
     * @param mGunId id of gun
     * @param mTurretId id of turret
     */
    public ModulesKey(long mRadioId, long mSuspensionId, long mEngineId, long mGunId, long mTurretId) {
        this.mRadioId = mRadioId;
        this.mSuspensionId = mSuspensionId;
        this.mEngineId = mEngineId;
        this.mGunId = mGunId;
        this.mTurretId = mTurretId;
    }

    /**
     *
     * @return radio id
     */
    public long getRadioId() {
        return mRadioId;
    }

    /**
     *
     * @return suspension id
     */
    public long getSuspensionId() {
        return mSuspensionId;
    }

    /**
     *
     * @return engine id
     */
    public long getEngineId() {
        return mEngineId;
    }

    /**
     *
     * @return gun id
     */
    public long getGunId() {
        return mGunId;
    }

    /**
     *
     * @return turret id
     */
    public long getTurretId() {
        return mTurretId;
    }

    /**
     *
     * @return radio id - suspension id - engine id - gun id - turret id
     */
    @Override
    public String toString() {
        return String.valueOf(mRadioId) + "-" + String.valueOf(mSuspensionId) + "-" + String.valueOf(mEngineId) + "-" +
                String.valueOf(mGunId) + "-" + String.valueOf(mTurretId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mRadioId);
        dest.writeLong(this.mSuspensionId);
        dest.writeLong(this.mEngineId);
        dest.writeLong(this.mGunId);
        dest.writeLong(this.mTurretId);
    }

    protected ModulesKey(Parcel in) {
        this.mRadioId = in.readLong();
        this.mSuspensionId = in.readLong();
        this.mEngineId = in.readLong();
        this.mGunId = in.readLong();
        this.mTurretId = in.readLong();
    }

    @SuppressWarnings(value = "unused")
    public static final Parcelable.Creator<ModulesKey> CREATOR = new ModulesKeyCreator();


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ModulesKey that = (ModulesKey) o;

        if (mRadioId != that.mRadioId) return false;
        if (mSuspensionId != that.mSuspensionId) return false;
        if (mEngineId != that.mEngineId) return false;
        if (mGunId != that.mGunId) return false;
        return mTurretId == that.mTurretId;

    }

    @Override
    public int hashCode() {
        // Folds each 64-bit id into 32 bits by XOR of its high and low halves, then mixes the ids
        // with the usual 31 multiplier.
        int result = (int) (mRadioId ^ (mRadioId >>> 32));
        result = 31 * result + (int) (mSuspensionId ^ (mSuspensionId >>> 32));
        result = 31 * result + (int) (mEngineId ^ (mEngineId >>> 32));
        result = 31 * result + (int) (mGunId ^ (mGunId >>> 32));
        result = 31 * result + (int) (mTurretId ^ (mTurretId >>> 32));
        return result;
    }
}
