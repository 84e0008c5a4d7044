/*
 * Gson model holding a mission's primary and secondary rewards; both start as empty details, so
 * the getters are non-null when the JSON lacks these keys.
 */
package wgn.api.request;

import com.google.gson.annotations.SerializedName;

public class PersonalMissionReward
{
    @SerializedName("primary")
    private PersonalMissionRewardDetail mPrimary = new PersonalMissionRewardDetail();

    @SerializedName("secondary")
    private PersonalMissionRewardDetail mSecondary = new PersonalMissionRewardDetail();

    public PersonalMissionRewardDetail getPrimary()
    {
        return mPrimary;
    }

    public PersonalMissionRewardDetail getSecondary()
    {
        return mSecondary;
    }
}
