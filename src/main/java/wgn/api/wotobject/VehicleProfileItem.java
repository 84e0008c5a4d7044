package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

/**
 * One configuration (profile) of a vehicle in a profile list: its id and prices.
 */
public class VehicleProfileItem {
    /**
     * Gson fills these fields from the JSON names. There are no setters.
     */
    @SerializedName("profile_id")
    private String mProfileId;

    /**
     * Primitive fields: a missing is_default reads as false, and missing prices read as 0.
     */
    @SerializedName("is_default")
    private boolean mIsDefault;

    @SerializedName("price_credit")
    private int mPriceCredit;

    @SerializedName("price_gold")
    private int mPriceGold;

    public String getProfileId() {
        return mProfileId;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    public int getPriceCredit() {
        return mPriceCredit;
    }

    public int getPriceGold() {
        return mPriceGold;
    }
}
