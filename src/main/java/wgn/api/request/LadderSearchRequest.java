/*
 * Searches regular teams by text through wot/regularteams/list/, sending the query and an optional
 * result limit.
 */
package wgn.api.request;



import java.util.List;

import wgn.api.core.NameValuePair;

public class LadderSearchRequest extends RequestInfoBase {
    private String mQuery;
    private Integer mLimit;

    public LadderSearchRequest(String query, Integer limit) {
        super(null);
        this.mQuery = query;
        this.mLimit = limit;
    }

    @Override
    public String getMethodName() {
        return "wot/regularteams/list/";
    }

    @Override
    public void addRequestParams(List<NameValuePair> paramsList) {
        // search is added whatever the query holds, while limit is added only when given; for
        // example, 20 is sent as the text "20".
        paramsList.add(new NameValuePair("search", this.mQuery));
        if (mLimit != null) {
            paramsList.add(new NameValuePair("limit", String.valueOf(mLimit)));
        }
    }
}
