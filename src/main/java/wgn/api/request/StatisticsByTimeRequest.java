/*
 * Requests one account's statistics at several points in the past: the hours-ago values are the
 * constructor's id list, sent under hours_ago, and account_id is added on every call.
 */
package wgn.api.request;

import java.util.List;

import wgn.api.core.NameValuePair;

public class StatisticsByTimeRequest extends RequestInfoRegular
{

    private Long mAccountId;

    public StatisticsByTimeRequest(Long accountId, List<Long> hoursAgo)
    {
        super(hoursAgo);

        // An id that is null, 0 or below is rejected with IllegalArgumentException.
        if (accountId == null || accountId <= 0)
            throw new IllegalArgumentException("StatisticsByTimeRequest, (accountId == null) || (accountId <= 0)");
        mAccountId = accountId;
    }

    @Override
    public void addRequestParams(List<NameValuePair> parameters)
    {
        super.addRequestParams(parameters);

        parameters.add(new NameValuePair("account_id", String.valueOf(mAccountId)));
    }

    @Override
    public String getMethodName()
    {
        return "wot/stats/accountbytime/";
    }
    
    @Override
    protected String getParamNameForIds()
    {
        return "hours_ago";
    }
}
