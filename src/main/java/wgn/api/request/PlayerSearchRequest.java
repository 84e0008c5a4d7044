/*
 * Builds a player name search with a result limit.
 */
package wgn.api.request;

import java.util.List;

import wgn.api.core.NameValuePair;

public class PlayerSearchRequest extends RequestInfoBase
{
    private String mQuery;
    private int mLimit;

    public PlayerSearchRequest(String query, int limit)
    {
        mQuery = query;
        mLimit = limit;
    }

    @Override
    public void addRequestParams(List<NameValuePair> parameters)
    {
        // Unlike the clan search, the limit is sent on every call with no range check, so a value
        // such as 0 or 500 goes out as given.
        parameters.add(new NameValuePair("search", mQuery));
        parameters.add(new NameValuePair("limit", String.valueOf(mLimit)));
    }

    @Override
    public String getMethodName()
    {
        return "wot/account/list/";
    }
}
