/*
 * Holds one vehicle's encyclopedia record. Gson fills it from JSON using the SerializedName keys,
 * and it crosses Android component boundaries as a Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, including state kept by
 * EncyclopediaObject: localized name, nation, prices and tier. Callers choose the current module
 * ids, and those ids survive parceling. The compatible module lists can be reduced to plain id
 * lists, and isPremium derives a value when the API gives no premium flag.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;

/**
 * Tank object
 */
public class EncyclopediaVehicle extends EncyclopediaObject implements Parcelable {
	/**
	 * Android requires this creator to rebuild instances from a Parcel; createFromParcel hands all
	 * of the reading to the Parcel constructor below.
	 */
	public static Parcelable.Creator<EncyclopediaVehicle> CREATOR = new Parcelable.Creator<EncyclopediaVehicle>(){
		public EncyclopediaVehicle createFromParcel(Parcel source) {return new EncyclopediaVehicle(source);}
		public EncyclopediaVehicle[] newArray(int size) {return new EncyclopediaVehicle[size];}
	};
	
	public static final int MAX_TIER = 10;

	/**
	 * Seconds per minute, used by getReloadTime to turn a per-minute rate of fire into seconds per
	 * shot. The float literal widens to exactly 60.0.
	 */
	public static final double ONE_MINUTE = 60f;
	
	@SerializedName("tank_id")
	private Long mVehicleId;
	
	@SerializedName("is_premium")
	private Boolean mIsPremium;
	
	@SerializedName("type")
	private VehicleClass mVehicleClass;
	
	/**
	 * Each module list starts empty, so an instance made by the no-argument constructor already
	 * has a list for the id helpers to iterate.
	 */
	@SerializedName("turrets")
	private ArrayList<CompatibleModule> mCompatibleTurrets = new ArrayList<CompatibleModule>();
	
	@SerializedName("guns")
	private ArrayList<CompatibleModule> mCompatibleGuns = new ArrayList<CompatibleModule>();

	@SerializedName("engines")
	private ArrayList<CompatibleModule> mCompatibleEngines = new ArrayList<CompatibleModule>();
	
	@SerializedName("chassis")
	private ArrayList<CompatibleModule> mCompatibleSuspensions = new ArrayList<CompatibleModule>();
	
	@SerializedName("radios")
	private ArrayList<CompatibleModule> mCompatibleRadios = new ArrayList<CompatibleModule>();
	
	/**
	 * Ids of the vehicles that lead to this one, kept as plain Long values rather than vehicle
	 * objects.
	 */
	@SerializedName("parent_tanks")
	private ArrayList<Long> mParents = new ArrayList<Long>();
	
	@SerializedName("max_health")
	private int mHitPoints;
	
	@SerializedName("limit_weight")
	private float mLoadLimit;
	
	@SerializedName("is_gift")
	private Boolean mIsGift;
	
	@SerializedName("crew")
	private ArrayList<CrewMember> mCrew = new ArrayList<CrewMember>();
	
	@SerializedName("image")
	private String mImage;

	@SerializedName("image_small")
	private String mSmallImage;
	
	@SerializedName("contour_image")
	private String mContourImage;
	
	@SerializedName("engine_power")
	private int mEnginePower;
	
	@SerializedName("speed_limit")
	private double mSpeedLimit;
	
	@SerializedName("chassis_rotation_speed")
	private int mTraverse;
	
	@SerializedName("turret_rotation_speed")
	private int mTurretTraverse;
	
	@SerializedName("vehicle_armor_forehead")
	private int mHullArmorForehead;
	
	@SerializedName("vehicle_armor_board")
	private int mHullArmorBoard;
	
	@SerializedName("vehicle_armor_fedd")
	private int mHullArmorFedd;
	
	@SerializedName("turret_armor_forehead")
	private int mTurretArmorForehead;
	
	@SerializedName("turret_armor_board")
	private int mTurretArmorBoard;
	
	@SerializedName("turret_armor_fedd")
	private int mTurretArmorFedd;
	
	@SerializedName("gun_max_ammo")
	private int mAmmo;
	
	@SerializedName("gun_damage_min")
	private int mMinDamage;
	
	@SerializedName("gun_damage_max")
	private int mMaxDamage;
	
	@SerializedName("gun_piercing_power_min")
	private int mMinPenetration;
	
	@SerializedName("gun_piercing_power_max")
	private int mMaxPenetration;
	
	@SerializedName("gun_rate")
	private float mRateOfFire;
	
	@SerializedName("circular_vision_radius")
	private int mViewRange;
	
	@SerializedName("radio_distance")
	private int mSignalRange;
	
	@SerializedName("gun_name")
	private String mDefaultGunName;
	/**
	 * These current module ids have no SerializedName, so Gson matches them only by field name. In
	 * practice the setters fill them, and writeToParcel and the Parcel constructor carry them.
	 */
	private Long mCurrentGunId;
	
	private Long mCurrentTurrentId;
	
	private Long mCurrentEngineId;
	
	private Long mCurrentSuspensionId;
	
	private Long mCurrentRadioId;
	
	/**
	 * Leaves the lists empty, boxed and reference fields null, and numeric primitives at zero.
	 */
	public EncyclopediaVehicle() {}
	
	@SuppressWarnings("unchecked")
	EncyclopediaVehicle(Parcel in) {
		// Reads must follow exactly the order writeToParcel writes. Moving, adding or removing a
		// field on one side without the other shifts every later value and breaks the casts.
		mVehicleId = (Long)in.readValue(Long.class.getClassLoader());
		mIsPremium = (Boolean)in.readValue(Boolean.class.getClassLoader());
		// The vehicle class travels as its API key string. A null string restores a null class
		// instead of being passed to VehicleClass.from.
		String classKey = in.readString();
		mVehicleClass = classKey == null? null : VehicleClass.from(classKey);
		// Each list comes back as a new ArrayList deserialized from the Parcel, not as the
		// instance that was written.
		mCompatibleTurrets = (ArrayList<CompatibleModule>)in.readSerializable();
		mCompatibleGuns = (ArrayList<CompatibleModule>)in.readSerializable();
		mCompatibleEngines = (ArrayList<CompatibleModule>)in.readSerializable();
		mCompatibleSuspensions = (ArrayList<CompatibleModule>)in.readSerializable();
		mCompatibleRadios = (ArrayList<CompatibleModule>)in.readSerializable();
		mParents = (ArrayList<Long>)in.readSerializable();
		// Integer is safe to unbox here because writeToParcel boxed the primitive field, so this
		// slot never holds null.
		mHitPoints = (Integer)in.readValue(Integer.class.getClassLoader());
		mLoadLimit = (Float)in.readValue(Float.class.getClassLoader());
		mIsGift = (Boolean)in.readValue(Boolean.class.getClassLoader());
		mCrew = (ArrayList<CrewMember>)in.readSerializable();
		mImage = in.readString();
		mSmallImage = in.readString();
		mContourImage = in.readString();
		// The localized name is read here and again after the signal range, because writeToParcel
		// writes it twice. The second setLocalizedName call overwrites this one with the same
		// string.
		setLocalizedName(in.readString());
		mEnginePower = (Integer)in.readValue(Integer.class.getClassLoader());
		mSpeedLimit = (Double)in.readValue(Double.class.getClassLoader());
		mTraverse = (Integer)in.readValue(Integer.class.getClassLoader());
		mTurretTraverse = (Integer)in.readValue(Integer.class.getClassLoader());
		mHullArmorForehead = (Integer)in.readValue(Integer.class.getClassLoader());
		mHullArmorBoard = (Integer)in.readValue(Integer.class.getClassLoader());
		mHullArmorFedd = (Integer)in.readValue(Integer.class.getClassLoader());
		mTurretArmorForehead = (Integer)in.readValue(Integer.class.getClassLoader());
		mTurretArmorBoard = (Integer)in.readValue(Integer.class.getClassLoader());
		mTurretArmorFedd = (Integer)in.readValue(Integer.class.getClassLoader());
		mAmmo = (Integer)in.readValue(Integer.class.getClassLoader());
		mMinDamage = (Integer)in.readValue(Integer.class.getClassLoader());
		mMaxDamage = (Integer)in.readValue(Integer.class.getClassLoader());
		mMinPenetration = (Integer)in.readValue(Integer.class.getClassLoader());
		mMaxPenetration = (Integer)in.readValue(Integer.class.getClassLoader());
		mRateOfFire = (Float)in.readValue(Float.class.getClassLoader());
		mViewRange = (Integer)in.readValue(Integer.class.getClassLoader());
		mSignalRange = (Integer)in.readValue(Integer.class.getClassLoader());
		setLocalizedName(in.readString());
		// The nation travels as its API key string and is mapped back through VehicleNation.from.
		setNation(VehicleNation.from(in.readString()));
		// Prices and tier go through the base class setters as boxed Integers, so a null written
		// on the other side comes back as null.
		setPriceCredit((Integer)in.readValue(Integer.class.getClassLoader()));
		setPriceGold((Integer)in.readValue(Integer.class.getClassLoader()));
		setTier((Integer)in.readValue(Integer.class.getClassLoader()));
		// The five current module ids are read in the order gun, turret, engine, suspension,
		// radio, matching writeToParcel.
		mCurrentGunId = (Long)in.readValue(Long.class.getClassLoader());
		mCurrentTurrentId = (Long)in.readValue(Long.class.getClassLoader());
		mCurrentEngineId = (Long)in.readValue(Long.class.getClassLoader());
		mCurrentSuspensionId = (Long)in.readValue(Long.class.getClassLoader());
		mCurrentRadioId = (Long)in.readValue(Long.class.getClassLoader());
		mDefaultGunName = in.readString();
	}

	public Long getCurrentGunId() {
		return mCurrentGunId;
	}

	public Long getCurrentTurrentId() {
		return mCurrentTurrentId;
	}

	public Long getCurrentEngineId() {
		return mCurrentEngineId;
	}

	public Long getCurrentSuspensionId() {
		return mCurrentSuspensionId;
	}

	public Long getCurrentRadioId() {
		return mCurrentRadioId;
	}

	public void setCurrentGunId(Long currentGunId) {
		mCurrentGunId = currentGunId;
	}

	public void setCurrentTurretId(Long currentTurrentId) {
		mCurrentTurrentId = currentTurrentId;
	}

	public void setCurrentEngineId(Long currentEngineId) {
		mCurrentEngineId = currentEngineId;
	}

	public void setCurrentSuspensionId(Long currentSuspensionId) {
		mCurrentSuspensionId = currentSuspensionId;
	}

	public void setCurrentRadioId(Long currentRadioId) {
		mCurrentRadioId = currentRadioId;
	}

	public Long getVehicleId() {
		return mVehicleId;
	}

	public void setVehicleId(Long vehicleId) {
		mVehicleId = vehicleId;
	}

	/**
	 * An explicit premium flag always wins. Without one, the vehicle counts as premium if its gold
	 * price is positive or it is marked as a gift. For example, with a null flag and a gold price
	 * of 7500 the result is true. With a null flag, a gold price of 0 and a null gift flag it is
	 * false. This method never returns null.
	 */
	public Boolean isPremium() {
		if (mIsPremium != null) {
			return mIsPremium;
		}
		if ((getPriceGold() != null && getPriceGold() > 0) || (mIsGift != null && mIsGift)) {
			return true;
		}
		return false;
	}

	public void setPremium(Boolean isPremium) {
		mIsPremium = isPremium;
	}

	public VehicleClass getVehicleClass() {
		return mVehicleClass;
	}

	public void setVehicleClass(VehicleClass vehicleClass) {
		mVehicleClass = vehicleClass;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by a caller are visible in this
	 * object and in later parceling.
	 */
	public ArrayList<CompatibleModule> getCompatibleTurrets() {
		return mCompatibleTurrets;
	}

	public ArrayList<Long> getParents() {
		return mParents;
	}

	public int getHitPoints() {
		return mHitPoints;
	}

	public float getLoadLimit() {
		return mLoadLimit;
	}

	/**
	 * Unlike isPremium, this returns the raw field and may be null.
	 */
	public Boolean isGift() {
		return mIsGift;
	}

	public String getDefaultGunName() {
		return mDefaultGunName;
	}

	public ArrayList<CrewMember> getCrew() {
		return mCrew;
	}

	public String getImage() {
		return mImage;
	}

	public String getSmallImage() {
		return mSmallImage;
	}

	public String getContourImage() {
		return mContourImage;
	}

	public int getEnginePower() {
		return mEnginePower;
	}

	public double getSpeedLimit() {
		return mSpeedLimit;
	}

	public int getTraverse() {
		return mTraverse;
	}

	public int getTurretTraverse() {
		return mTurretTraverse;
	}

	public int getHullArmorForehead() {
		return mHullArmorForehead;
	}

	public int getHullArmorBoard() {
		return mHullArmorBoard;
	}

	public int getHullArmorFedd() {
		return mHullArmorFedd;
	}

	public int getTurretArmorForehead() {
		return mTurretArmorForehead;
	}

	public int getTurretArmorBoard() {
		return mTurretArmorBoard;
	}

	public int getTurretArmorFedd() {
		return mTurretArmorFedd;
	}

	public int getAmmo() {
		return mAmmo;
	}

	public int getMinDamage() {
		return mMinDamage;
	}

	public int getMaxDamage() {
		return mMaxDamage;
	}

	public int getMinPenetration() {
		return mMinPenetration;
	}

	public int getMaxPenetration() {
		return mMaxPenetration;
	}

	public float getRateOfFire() {
		return mRateOfFire;
	}
	
	/**
	 * Divides 60 seconds by shots per minute. A rate of 7.5 gives 8.0 seconds. Because the
	 * division is floating point, a rate of zero gives Infinity instead of throwing.
	 */
	public double getReloadTime() {
		return ONE_MINUTE/mRateOfFire;
	}

	public int getViewRange() {
		return mViewRange;
	}

	public int getSignalRange() {
		return mSignalRange;
	}

	public void setCompatibleTurrets(ArrayList<CompatibleModule> compatibleTurrets) {
		mCompatibleTurrets = compatibleTurrets;
	}

	public void setParents(ArrayList<Long> parents) {
		mParents = parents;
	}

	/**
	 * The parameter is boxed but the field is primitive, so passing null throws
	 * NullPointerException during unboxing. The same holds for the other numeric setters below.
	 */
	public void setHitPoints(Integer hitPoints) {
		mHitPoints = hitPoints;
	}

	public void setLoadLimit(Float loadLimit) {
		mLoadLimit = loadLimit;
	}

	public void setIsGift(Boolean isGift) {
		mIsGift = isGift;
	}

	public void setDefaultGunName(String defaultGunName) {
		mDefaultGunName = defaultGunName;
	}

	public void setCrew(ArrayList<CrewMember> crew) {
		mCrew = crew;
	}

	public void setImage(String image) {
		mImage = image;
	}

	public void setSmallImage(String smallImage) {
		mSmallImage = smallImage;
	}

	public void setContourImage(String contourImage) {
		mContourImage = contourImage;
	}

	public void setEnginePower(Integer enginePower) {
		mEnginePower = enginePower;
	}

	public void setSpeedLimit(Double speedLimit) {
		mSpeedLimit = speedLimit;
	}

	public void setTraverse(Integer traverse) {
		mTraverse = traverse;
	}

	public void setTurretTraverse(Integer turretTraverse) {
		mTurretTraverse = turretTraverse;
	}

	public void setHullArmorForehead(Integer hullArmorForehead) {
		mHullArmorForehead = hullArmorForehead;
	}

	public void setHullArmorBoard(Integer hullArmorBoard) {
		mHullArmorBoard = hullArmorBoard;
	}

	public void setHullArmorFedd(Integer hullArmorFedd) {
		mHullArmorFedd = hullArmorFedd;
	}

	public void setTurretArmorForehead(Integer turretArmorForehead) {
		mTurretArmorForehead = turretArmorForehead;
	}

	public void setTurretArmorBoard(Integer turretArmorBoard) {
		mTurretArmorBoard = turretArmorBoard;
	}

	public void setTurretArmorFedd(Integer turretArmorFedd) {
		mTurretArmorFedd = turretArmorFedd;
	}

	public void setAmmo(Integer ammo) {
		mAmmo = ammo;
	}

	public void setMinDamage(Integer minDamage) {
		mMinDamage = minDamage;
	}

	public void setMaxDamage(Integer maxDamage) {
		mMaxDamage = maxDamage;
	}

	public void setMinPenetration(Integer minPenetration) {
		mMinPenetration = minPenetration;
	}

	public void setMaxPenetration(Integer maxPenetration) {
		mMaxPenetration = maxPenetration;
	}

	public void setRateOfFire(Float rateOfFire) {
		mRateOfFire = rateOfFire;
	}

	public void setViewRange(Integer viewRange) {
		mViewRange = viewRange;
	}

	public void setSignalRange(Integer signalRange) {
		mSignalRange = signalRange;
	}

	@Override
	public int describeContents() {
		// Zero signals that the Parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order here defines the Parcel layout the constructor reads back. Primitive fields
		// go through writeValue, so they are boxed and tagged with their type.
		dest.writeValue(mVehicleId);
		dest.writeValue(mIsPremium);
		// Writes the class's API key, or null when no class is set. The constructor checks for
		// that null before calling VehicleClass.from.
		dest.writeString(mVehicleClass == null? null : mVehicleClass.apiKey());
		// The lists go out through Java serialization. ArrayList is Serializable, but every
		// element, such as CompatibleModule, CrewMember and Long, must be serializable too, or
		// writeSerializable throws.
		dest.writeSerializable(mCompatibleTurrets);
		dest.writeSerializable(mCompatibleGuns);
		dest.writeSerializable(mCompatibleEngines);
		dest.writeSerializable(mCompatibleSuspensions);
		dest.writeSerializable(mCompatibleRadios);
		dest.writeSerializable(mParents);
		dest.writeValue(mHitPoints);
		dest.writeValue(mLoadLimit);
		dest.writeValue(mIsGift);
		dest.writeSerializable(mCrew);
		dest.writeString(mImage);
		dest.writeString(mSmallImage);
		dest.writeString(mContourImage);
		// This is the first of the two localized name writes that the constructor expects.
		dest.writeString(getLocalizedName());
		dest.writeValue(mEnginePower);
		dest.writeValue(mSpeedLimit);
		dest.writeValue(mTraverse);
		dest.writeValue(mTurretTraverse);
		dest.writeValue(mHullArmorForehead);
		dest.writeValue(mHullArmorBoard);
		dest.writeValue(mHullArmorFedd);
		dest.writeValue(mTurretArmorForehead);
		dest.writeValue(mTurretArmorBoard);
		dest.writeValue(mTurretArmorFedd);
		dest.writeValue(mAmmo);
		dest.writeValue(mMinDamage);
		dest.writeValue(mMaxDamage);
		dest.writeValue(mMinPenetration);
		dest.writeValue(mMaxPenetration);
		dest.writeValue(mRateOfFire);
		dest.writeValue(mViewRange);
		dest.writeValue(mSignalRange);
		// Written again so the constructor's second read lands on this slot.
		dest.writeString(getLocalizedName());
		// The nation travels as its API key, or as null when no nation is set.
		dest.writeString(getNation() != null? getNation().apiKey() : null);
		dest.writeValue(getPriceCredit());
		dest.writeValue(getPriceGold());
		dest.writeValue(getTier());
		// The current module ids go last but one, in the order the constructor reads them,
		// followed by the default gun name.
		dest.writeValue(mCurrentGunId);
		dest.writeValue(mCurrentTurrentId);
		dest.writeValue(mCurrentEngineId);
		dest.writeValue(mCurrentSuspensionId);
		dest.writeValue(mCurrentRadioId);
		dest.writeString(mDefaultGunName);
	}

	//**Compatible modules**
	
	public ArrayList<CompatibleModule> getCompatibleGuns() {
		return mCompatibleGuns;
	}

	public ArrayList<CompatibleModule> getCompatibleEngines() {
		return mCompatibleEngines;
	}

	public ArrayList<CompatibleModule> getCompatibleSuspensions() {
		return mCompatibleSuspensions;
	}

	public ArrayList<CompatibleModule> getCompatibleRadios() {
		return mCompatibleRadios;
	}

	public void setCompatibleGuns(ArrayList<CompatibleModule> compatibleGuns) {
		mCompatibleGuns = compatibleGuns;
	}

	public void setCompatibleEngines(ArrayList<CompatibleModule> compatibleEngines) {
		mCompatibleEngines = compatibleEngines;
	}

	public void setCompatibleSuspensions(ArrayList<CompatibleModule> compatibleSuspensions) {
		mCompatibleSuspensions = compatibleSuspensions;
	}

	public void setCompatibleRadios(ArrayList<CompatibleModule> compatibleRadios) {
		mCompatibleRadios = compatibleRadios;
	}
	
	/**
	 * Each of these five wrappers passes one compatible module list to getCompatibleModulesIds and
	 * returns a fresh id list.
	 */
	public ArrayList<Long> getCompatibleGunsIds() {
		return getCompatibleModulesIds(mCompatibleGuns);
	}
	
	public ArrayList<Long> getCompatibleTurretsIds() {
		return getCompatibleModulesIds(mCompatibleTurrets);
	}
	
	public ArrayList<Long> getCompatibleSuspensionsIds() {
		return getCompatibleModulesIds(mCompatibleSuspensions);
	}
	
	public ArrayList<Long> getCompatibleEnginesIds() {
		return getCompatibleModulesIds(mCompatibleEngines);
	}
	
	public ArrayList<Long> getCompatibleRadiosIds() {
		return getCompatibleModulesIds(mCompatibleRadios);
	}
	
	/**
	 * Builds a new list holding one id per module, in the same order as the input. Duplicates are
	 * kept, and an empty input gives an empty result. Changing the returned list leaves the module
	 * list untouched.
	 */
	public ArrayList<Long> getCompatibleModulesIds(ArrayList<CompatibleModule> compatibleModules) {
		ArrayList<Long> ids = new ArrayList<Long>();
		for (CompatibleModule module : compatibleModules) {
			ids.add(module.getModuleId());
		}
		return ids;
	}
}
