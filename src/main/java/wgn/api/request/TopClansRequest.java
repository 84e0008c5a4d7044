/*
 * Requests the global-war top clans from wot/globalwar/top/, optionally filtered by map and
 * ordered by a given field.
 */
package wgn.api.request;



import java.util.List;

import wgn.api.core.NameValuePair;

public class TopClansRequest
        extends RequestInfoBase {
    private String mMapId;
    private String mOrderBy;

    public TopClansRequest(String mapId, String orderBy) {
        super(null);
        this.mMapId = mapId;
        this.mOrderBy = orderBy;
    }

    @Override
    public String getMethodName() {
        return "wot/globalwar/top/";
    }

    @Override
    public void addRequestParams(List<NameValuePair> paramsList) {
        // Base parameters come first, then map_id and order_by, each only when non-null; with both
        // null, only the base parameters are sent.
        super.addRequestParams(paramsList);
        if (this.mMapId != null) {
            paramsList.add(new NameValuePair("map_id", this.mMapId));
        }
        if (this.mOrderBy != null) {
            paramsList.add(new NameValuePair("order_by", this.mOrderBy));
        }
    }
}
