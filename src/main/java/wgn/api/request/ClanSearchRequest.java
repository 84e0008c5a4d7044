/*
 * Builds a clan name search with an optional result limit and sort order.
 */
package wgn.api.request;

import java.util.List;

import wgn.api.core.NameValuePair;

public class ClanSearchRequest extends RequestInfoBase
{
    private String mQuery;
    private int mLimit;
    private String mOrderBy;

    public ClanSearchRequest(String query, int limit, String orderBy)
    {
        mQuery = query;
        mLimit = limit;
        mOrderBy = orderBy;
    }

    @Override
    public void addRequestParams(List<NameValuePair> parameters)
    {
        // The search key is added on every call, whatever the query holds.
        parameters.add(new NameValuePair("search", mQuery));

        // The limit is sent only when it lies in 1..100; for example 0 or 150 leave the limit key
        // out.
        if (mLimit > 0 && mLimit <= 100) {
            parameters.add(new NameValuePair("limit", String.valueOf(mLimit)));
        }

        // A null order omits order_by.
        if(mOrderBy != null) {
            parameters.add(new NameValuePair("order_by", mOrderBy));
        }
    }

    @Override
    public String getMethodName()
    {
        return "wgn/clans/list/";
    }
}
