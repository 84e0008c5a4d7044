/*
 * Requests the vehicles of a list of accounts, sending the ids under account_id.
 */
package wgn.api.request;

import java.util.List;

public class VehiclesRequest extends RequestInfoRegular
{
    public VehiclesRequest(List<Long> accountIdList)
    {
        super(accountIdList);
    }

    @Override
    public String getMethodName()
    {
        return "wot/account/tanks/";
    }
    
    @Override
    protected String getParamNameForIds()
    {
        return "account_id";
    }
}
