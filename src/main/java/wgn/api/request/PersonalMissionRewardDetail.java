/*
 * Gson model of one reward: counts of berths, credits, free XP, premium, slots and tokens, a
 * conditions text, and a map of items with integer values.
 */
package wgn.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class PersonalMissionRewardDetail
{
    /**
     * Each integer count stays 0 when its key is absent, so 0 cannot tell a missing reward from a
     * zero one.
     */
    @SerializedName("berths")
    private int mBerths;

    @SerializedName("conditions")
    private String mConditions;

    @SerializedName("credits")
    private int mCredits;

    @SerializedName("free_xp")
    private int mFreeXp;

    @SerializedName("premium")
    private int mPremium;

    @SerializedName("slots")
    private int mSlots;

    @SerializedName("tokens")
    private int mTokens;

    /**
     * Starts empty so getItems returns an empty map rather than null when the key is absent.
     */
    @SerializedName("items")
    private Map<String, Integer> mItems = new HashMap<>();

    public int getBerths()
    {
        return mBerths;
    }

    public int getPremium()
    {
        return mPremium;
    }

    public int getFreeXp()
    {
        return mFreeXp;
    }

    public Map<String, Integer> getItems()
    {
        return mItems;
    }

    public int getTokens()
    {
        return mTokens;
    }

    public int getCredits()
    {
        return mCredits;
    }

    public int getSlots()
    {
        return mSlots;
    }

    public String getConditions()
    {
        return mConditions;
    }
}
