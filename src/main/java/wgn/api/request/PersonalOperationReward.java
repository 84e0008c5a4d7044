/*
 * Gson model of an operation reward: a slot count and a list of tank ids, the list starting empty
 * so it is non-null when the key is absent.
 */
package wgn.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PersonalOperationReward
{
    @SerializedName("slots")
    private int mSlots;

    @SerializedName("tanks")
    private List<Long> mTanks = new ArrayList<>();

    public int getSlots()
    {
        return mSlots;
    }

    public List<Long> getTanks()
    {
        return mTanks;
    }
}
