package wgn.api.request.gm20;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.request.RequestInfoBase;

/**
 * The fronts of the global map; one front when a front id is given, all otherwise.
 */
public class GM2FrontRequest extends RequestInfoBase {
    private final Integer mFrontId;

    public GM2FrontRequest(Integer frontId) {
        super();
        mFrontId = frontId;
    }

    @Override
    public void addRequestParams(List<NameValuePair> parameters) {
        super.addRequestParams(parameters);
        // Null sends no front_id, which asks for all fronts.
        if (mFrontId != null) {
            parameters.add(new NameValuePair("front_id", String.valueOf(mFrontId)));
        }
    }

    @Override
    public String getMethodName() {
        return "wot/globalmap/fronts/";
    }
}
