/*
 * Requests vehicle achievements for a list of accounts, optionally limited to vehicles in the
 * garage and to given tank ids.
 */
package wgn.api.request;

import android.text.TextUtils;

import java.util.List;

import wgn.api.core.NameValuePair;

public class VehicleAchievementsRequest extends RequestInfoRegular
{
    private boolean mInGarage;

    private List<Long> mTankIds;

    public VehicleAchievementsRequest(List<Long> accountIdList, List<Long> tankIds, boolean inGarage)
    {
        super(accountIdList);
        mInGarage = inGarage;
        mTankIds = tankIds;
    }

    @Override
    public void addRequestParams(List<NameValuePair> parameters)
    {
        super.addRequestParams(parameters);

        // in_garage is sent as 1 only when true; false omits the key.
        if (mInGarage) {
            parameters.add(new NameValuePair("in_garage", "1"));
        }
        
        // Tank ids are joined with commas and added whole on every call, so ids 5 and 9 give
        // "5,9"; a null or empty list omits tank_id.
        if (mTankIds != null && !mTankIds.isEmpty()) {
            parameters.add(new NameValuePair("tank_id", TextUtils.join(",", mTankIds)));
        }
    }

    @Override
    public String getMethodName()
    {
        return "wot/tanks/achievements/";
    }
    
    @Override
    protected String getParamNameForIds()
    {
        return "account_id";
    }
}
