/*
 * Asks the clan membership info method about a list of accounts, sending the constructor's ids
 * under account_id.
 */
package wgn.api.request;

import java.util.List;

public class ClanMembershipInfoRequest extends RequestInfoClanMembership
{

    public ClanMembershipInfoRequest(List<Long> idList)
    {
        super(idList);
    }

    @Override
    public String getMethodName()
    {
        return "wgn/clans/membersinfo/";
    }
    
    @Override
    protected String getParamNameForIds()
    {
        return "account_id";
    }

}
