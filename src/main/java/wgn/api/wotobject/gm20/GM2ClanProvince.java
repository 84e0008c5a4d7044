/*
 * Represents one province entry from a Gson-parsed response: identity, arena, front, revenue and
 * bid figures, owner, landing settings, prime time and neighbour ids, all exposed through getters
 * only. Nullability depends on field type: boxed Integer and Boolean fields are null when absent,
 * while primitives default to 0 or false.
 */
package wgn.api.wotobject.gm20;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GM2ClanProvince {

    @SerializedName("province_id")
    private String mProvinceId;

    @SerializedName("province_name")
    private String mProvinceName;

    @SerializedName("arena_id")
    private String mArenaId;

    @SerializedName("arena_name")
    private String mArenaName;

    @SerializedName("daily_revenue")
    private Integer mDailyRevenue;

    @SerializedName("revenue_level")
    private Integer mRevenueLevel;

    @SerializedName("current_min_bet")
    private Integer mCurrentMinBet;

    @SerializedName("landing_type")
    private LandingType mLandingType;

    /**
     * Primitive long, so it reads as 0 when the key is absent.
     */
    @SerializedName("owner_clan_id")
    private long mOwnerClanId;

    @SerializedName("landing")
    private boolean mLanding;

    @SerializedName("last_won_bet")
    private Integer mLastWonBet;

    @SerializedName("prime_time")
    private String mPrimeTime;

    /**
     * Mapped from the uri key; the field and its getter keep the name Iri.
     */
    @SerializedName("uri")
    private String mIri;

    /**
     * Empty by default, so getNeighbours returns an empty list when the key is absent, and callers
     * share this live list.
     */
    @SerializedName("neighbours")
    private List<String> mNeighbours = new ArrayList<String>();

    @SerializedName("front_id")
    private String mFrontId;

    @SerializedName("front_name")
    private String mFrontName;

    /**
     * Boxed, so isWorldRedivision may return null, and unboxing it in a condition throws
     * NullPointerException.
     */
    @SerializedName("world_redivision")
    private Boolean mWorldRedivision;

    @SerializedName("turns_owned")
    private int mTurnsOwned;

    public String getArenaId() {
        return mArenaId;
    }

    public String getArenaName() {
        return mArenaName;
    }

    public Integer getCurrentMinBet() {
        return mCurrentMinBet;
    }

    public Integer getDailyRevenue() {
        return mDailyRevenue;
    }

    public LandingType getLandingType() {
        return mLandingType;
    }

    public Integer getLastWonBet() {
        return mLastWonBet;
    }

    public List<String> getNeighbours() {
        return mNeighbours;
    }

    public long getOwnerClanId() {
        return mOwnerClanId;
    }

    public String getPrimeTime() {
        return mPrimeTime;
    }

    public String getProvinceId() {
        return mProvinceId;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public Integer getRevenueLevel() {
        return mRevenueLevel;
    }

    public String getIri() {
        return mIri;
    }

    public String getFrontId() {
        return mFrontId;
    }

    public String getFrontName() {
        return mFrontName;
    }

    public Boolean isWorldRedivision() {
        return mWorldRedivision;
    }

    public boolean isLanding() {
        return mLanding;
    }

    public int getTurnsOwned() {
        return mTurnsOwned;
    }

    /**
     * ALL has no SerializedName, so Gson matches it only by its constant name; any string that
     * matches no constant parses to null.
     */
    public enum LandingType {
        ALL,
        @SerializedName("auction") AUCTION,
        @SerializedName("tournament") TOURNAMENT,
    }
}
