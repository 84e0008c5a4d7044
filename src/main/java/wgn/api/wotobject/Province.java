/*
 * One province of the global map as Gson reads it, with owning clan, arena, attack and combat
 * flags, prime time, revenue, tier limit, type, status and regions. Most numeric and flag fields
 * are boxed so a missing JSON key reads as null, while their setters take primitives and box them.
 * ClanBattle reads getProvinceId and getNameI18n to build its id-to-name map, and setRegions
 * indexes regions by id.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Province implements Serializable {
    /**
     * Filled from the "name" key; getMapName falls back to province_i18n when this is null.
     */
    @SerializedName("name")
    private String mMapName;
    @SerializedName("name_i18n")
    private String mNameI18n;

    @SerializedName("province_id")
    private String mProvinceId;
    @SerializedName("province_i18n")
    private String mProvincei18n;

    @SerializedName("map_id")
    private String mMapId;

    @SerializedName("neighbors")
    private List<String> mNeighbors;
    @SerializedName("clan_id")
    private Long mCLanId;
    @SerializedName("arena_id")
    private String mArenaId;
    @SerializedName("arena_i18n")
    private String mArenaName;
    @SerializedName("attacked")
    private Boolean mAttacked;
    @SerializedName("combats_running")
    private Boolean mCombatsRunning;
    @SerializedName("occupancy_time")
    private Integer mOccupancyTime;
    @SerializedName("prime_time")
    private Long mPrimeTime;
    @SerializedName("primary_region")
    private String mPrimaryRegion;
    @SerializedName("revenue")
    private Integer mRevenue;
    @SerializedName("vehicle_max_level")
    private Integer mVehicleMaxTier;
    @SerializedName("type")
    private ClanProvinceType mType;
    @SerializedName("status")
    private ClanProvinceType mStatus;
    /**
     * Starts empty, and setRegions only ever adds to it, never replaces it.
     */
    @SerializedName("regions")
    private Map<String, GlobalWarRegion> mRegions = new HashMap<>();
    @SerializedName("updated_at")
    private long mUpdatedAt;

    public String getNameI18n() {
        return mNameI18n;
    }

    public List<String> getNeighbors() {
        return mNeighbors;
    }

    public void setNeighbors(List<String> neighbors) {
        this.mNeighbors = neighbors;
    }

    public Long getCLanId() {
        return mCLanId;
    }

    public void setCLanId(Long CLanId) {
        this.mCLanId = CLanId;
    }

    public String getArenaId() {
        return mArenaId;
    }

    public String getArenaName() {
        return mArenaName;
    }

    /**
     * May be null when the JSON lacked "attacked", and using it directly in a boolean condition
     * then throws NullPointerException; isCombatsRunning behaves the same way.
     */
    public Boolean isAttacked() {
        return mAttacked;
    }

    public Boolean isCombatsRunning() {
        return mCombatsRunning;
    }

    public String getMapId() {
        return mMapId;
    }

    public String getMapName() {
        // Prefers "name" and falls back to "province_i18n" only when "name" is null, so an empty
        // name is still returned as is. Example: with name null and province_i18n "X", the result
        // is "X".
        if (mMapName != null) {
            return mMapName;
        }
        return mProvincei18n;
    }

    /**
     * Reads occupancy_time and is null when that key was absent.
     */
    public Integer getOccupanceTime() {
        return mOccupancyTime;
    }

    public Long getPrimeTime() {
        return mPrimeTime;
    }

    public String getProvinceId() {
        return mProvinceId;
    }

    public Integer getRevenue() {
        return mRevenue;
    }

    public Integer getVehicleMaxTier() {
        return mVehicleMaxTier;
    }

    /**
     * Status draws on the same ClanProvinceType values as getType, so both use one set of strings.
     */
    public ClanProvinceType getStatus() {
        return mStatus;
    }

    public ClanProvinceType getType() {
        return mType;
    }

    public Map<String, GlobalWarRegion> getRegions() {
        return mRegions;
    }

    public void setArenaId(String arenaId) {
        this.mArenaId = arenaId;
    }

    public void setArenaName(String arenaName) {
        this.mArenaName = arenaName;
    }

    public void setAttacked(boolean isAttacked) {
        this.mAttacked = isAttacked;
    }

    public void setCombatsRunning(boolean isCombatsRunning) {
        this.mCombatsRunning = isCombatsRunning;
    }

    public void setMapId(String mapId) {
        this.mMapId = mapId;
    }

    public void setMapName(String mapName) {
        this.mMapName = mapName;
    }

    public void setOccupancyTime(int occupancyTime) {
        this.mOccupancyTime = occupancyTime;
    }

    public void setPrimeTime(long primeTime) {
        this.mPrimeTime = primeTime;
    }

    public void setProvinceId(String provinceId) {
        this.mProvinceId = provinceId;
    }

    public void setRevenue(int revenue) {
        this.mRevenue = revenue;
    }

    public void setVehicleMaxTier(int vehicleMaxTier) {
        this.mVehicleMaxTier = vehicleMaxTier;
    }

    public void setType(ClanProvinceType type) {
        this.mType = type;
    }

    public void setStatus(ClanProvinceType status) {
        this.mStatus = status;
    }

    public void setRegions(List<GlobalWarRegion> regions) {
        // Adds to the existing map without clearing it, keyed by region id. A later region with an
        // id already present replaces the earlier one, and regions from earlier calls stay.
        // Example: regions a, b, then a again leave two entries, with a holding the last one.
        for (GlobalWarRegion region : regions) {
            mRegions.put(region.getRegionId(), region);
        }
    }
}
