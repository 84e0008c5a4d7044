/*
 * Requests achievements for a list of accounts; the ids given to the constructor go under
 * account_id.
 */
package wgn.api.request;

import java.util.List;

public class PlayerAchievementRequest extends RequestInfoRegular
{

    public PlayerAchievementRequest(List<Long> idList)
    {
        super(idList);
    }
    
    @Override
    public String getMethodName()
    {
        return "wot/account/achievements/";
    }

    @Override
    protected String getParamNameForIds()
    {
        return "account_id";
    }

}
