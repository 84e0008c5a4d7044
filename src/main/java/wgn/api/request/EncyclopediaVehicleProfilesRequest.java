/*
 * Requests the profiles of one tank; the tank id is sent as a single tank_id value on every call
 * rather than as a split id list.
 */
package wgn.api.request;

import java.util.List;

import wgn.api.core.NameValuePair;

public class EncyclopediaVehicleProfilesRequest extends RequestInfoBase
{
    private long mTankId;
    
    public EncyclopediaVehicleProfilesRequest(long tankId)
    {
    	mTankId = tankId;
    }
    
    @Override
    public void addRequestParams(List<NameValuePair> parameters)
    {
        super.addRequestParams(parameters);
        parameters.add(new NameValuePair("tank_id", String.valueOf(mTankId)));
    }

    @Override
    public String getMethodName()
    {
        return "wot/encyclopedia/vehicleprofiles/";
    }
}
