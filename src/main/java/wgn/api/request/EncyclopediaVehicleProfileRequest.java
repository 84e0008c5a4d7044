/*
 * Requests one vehicle profile for a single tank id, with an optional profile id.
 */
package wgn.api.request;

import java.util.List;

import wgn.api.core.NameValuePair;

public class EncyclopediaVehicleProfileRequest extends RequestInfoBase
{
    private long mTankId;
    private String profileId;
    
    public EncyclopediaVehicleProfileRequest(long tankId, String aProfileId)
    {
    	mTankId = tankId;
        profileId = aProfileId;
    }
    
    @Override
    public void addRequestParams(List<NameValuePair> parameters)
    {
        // With no id list held, the inherited step adds nothing here.
        super.addRequestParams(parameters);
        parameters.add(new NameValuePair("tank_id", String.valueOf(mTankId)));

        // A null profile id leaves profile_id out of the request.
        if (profileId != null) {
            parameters.add(new NameValuePair("profile_id", profileId));
        }

    }

    @Override
    public String getMethodName()
    {
        return "wot/encyclopedia/vehicleprofile/";
    }
}
