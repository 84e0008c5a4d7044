/*
 * Builds a vehicle encyclopedia call that passes a list of tank ids under tank_id and can narrow
 * the result by vehicle type and nation.
 */
package wgn.api.request;

import java.util.List;

import wgn.api.core.NameValuePair;

public class EncyclopediaVehicleListRequestNew extends RequestInfoEncyclopedia
{
    private String type;
    private String nation;

    public EncyclopediaVehicleListRequestNew(List<Long> idList, String aType, String aNation)
    {
        super(idList);
        type = aType;
        nation = aNation;
    }
    
    @Override
    public void addRequestParams(List<NameValuePair> parameters)
    {
        // The ids come from the superclass first; type and nation follow only when non-null, so
        // either filter is dropped by passing null.
        super.addRequestParams(parameters);

        if (type != null) {
            parameters.add(new NameValuePair("type", type));
        }

        if (nation != null) {
            parameters.add(new NameValuePair("nation", nation));
        }

    }

    @Override
    public String getMethodName()
    {
        return "wot/encyclopedia/vehicles/";
    }
    
    @Override
    protected String getParamNameForIds()
    {
        return "tank_id";
    }

}
