/*
 * Describes a front from a Gson-parsed response: bidding averages, division cost and wage, limits
 * on vehicle level and tank count, flags such as fog of war and activity, and the list of
 * extensions that can be bought. The getters are read-only, and most return boxed values that are
 * null when the key is absent. AvailableExtension merges its two HTML descriptions into one
 * display text.
 */
package wgn.api.wotobject.gm20;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GM2Front {

    /**
     * Stored as a primitive int, so getAvgWonBet, like the division cost and wage getters, returns
     * a boxed value that is never null and is 0 when absent.
     */
    @SerializedName("avg_won_bet")
    private int mAvgWonBet;

    @SerializedName("vehicle_freeze")
    private Boolean mVehicleFreeze;

    @SerializedName("front_id")
    private String mFrontId;

    @SerializedName("division_cost")
    private int mDivisionCost;

    @SerializedName("max_vehicle_level")
    private Integer mMaxVehicleLevel;

    /**
     * Kept as the raw JSON string, not parsed to a boolean.
     */
    @SerializedName("is_event")
    private String mIsEvent;

    @SerializedName("division_wage")
    private int mDivisionWage;

    @SerializedName("is_active")
    private Boolean mIsActive;

    @SerializedName("front_name")
    private String mFrontName;

    @SerializedName("min_tanks_per_division")
    private Integer mMinTanksPerDivision;

    @SerializedName("battle_time_limit")
    private Integer mBattleTimeLimit;

    /**
     * Empty by default, so getAvailableExtension returns an empty list when the key is absent.
     */
    @SerializedName("available_extensions")
    private List<AvailableExtension> mAvailableExtension = new ArrayList<AvailableExtension>();

    @SerializedName("max_tanks_per_division")
    private Integer mMaxTanksPerDivision;

    @SerializedName("min_vehicle_level")
    private Integer mMinVehicleLevel;

    @SerializedName("avg_clans_rating")
    private int avg_clans_rating;

    @SerializedName("avg_min_bet")
    private Integer mAvgMinBet;

    @SerializedName("fog_of_war")
    private Boolean mFogOfWar;

    public int getAvg_clans_rating() {
        return avg_clans_rating;
    }

    public Integer getAvgMinBet() {
        return mAvgMinBet;
    }

    public Integer getAvgWonBet() {
        return mAvgWonBet;
    }

    public Integer getBattleTimeLimit() {
        return mBattleTimeLimit;
    }

    public Integer getDivisionCost() {
        return mDivisionCost;
    }

    public Integer getDivisionWage() {
        return mDivisionWage;
    }

    public Boolean isFogOfWar() {
        return mFogOfWar;
    }

    public String getFrontId() {
        return mFrontId;
    }

    /**
     * Null is replaced with an empty string, so callers can display or compare the name without a
     * null check.
     */
    public String getFrontName() {
        return mFrontName == null ? "" : mFrontName;
    }

    public Boolean isActive() {
        return mIsActive;
    }

    public String getIsEvent() {
        return mIsEvent;
    }

    public Integer getMaxTanksPerDivision() {
        return mMaxTanksPerDivision;
    }

    public Integer getMaxVehicleLevel() {
        return mMaxVehicleLevel;
    }

    public Integer getMinTanksPerDivision() {
        return mMinTanksPerDivision;
    }

    public Integer getMinVehicleLevel() {
        return mMinVehicleLevel;
    }

    public Boolean getVehicleFreeze() {
        return mVehicleFreeze;
    }

    public List<AvailableExtension> getAvailableExtension() {
        return mAvailableExtension;
    }

    static public class AvailableExtension {
        @SerializedName("cost")
        private Integer mCost;

        @SerializedName("extension_id")
        private String mId;

        @SerializedName("name")
        private String mName;

        @SerializedName("wage")
        private Integer mWage;

        @SerializedName("description_strategic")
        private String mStrategicDescription;

        @SerializedName("description_tactical")
        private String mTacticalDescription;

        public Integer getCost() {
            return mCost;
        }

        /**
         * The single-argument Html.fromHtml is deprecated on newer Android API levels, hence the
         * suppression.
         */
        @SuppressWarnings("deprecation")
        public CharSequence getDescription() {
            // With both present, the result is the tactical text, a newline, then the strategic
            // text; string concatenation calls toString on each Spanned result, so this case
            // returns a plain String without the markup spans.
            if (mTacticalDescription != null && mStrategicDescription != null) {
                return android.text.Html.fromHtml(mTacticalDescription) + "\n" + android.text.Html.fromHtml(mStrategicDescription);
            } else if (mTacticalDescription != null || mStrategicDescription != null) {
                if (mTacticalDescription == null) {
                    return android.text.Html.fromHtml(mStrategicDescription);
                } else {
                    return android.text.Html.fromHtml(mTacticalDescription);
                }
            } else {
                // With neither present the result is null, so callers must handle a missing
                // description.
                return null;
            }

        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public Integer getWage() {
            return mWage;
        }
    }

}
