/*
 * Requests clan info for a list of clans; the ids given to the constructor are sent under clan_id.
 */
package wgn.api.request;

import java.util.List;

public class ClanRequest extends RequestInfoClans
{

    public ClanRequest(List<Long> idList)
    {
        super(idList);
    }

    @Override
    public String getMethodName()
    {
        return "wgn/clans/info/";
    }
    
    @Override
    protected String getParamNameForIds()
    {
        return "clan_id";
    }

}
