package wgn.api.request;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.wotobject.RatingsType;

/**
 * The dates player ratings of one period are available for.
 */
public class RatingsDatesRequest extends RequestInfoBase {
    private final RatingsType mRatingsType;

    public RatingsDatesRequest(RatingsType ratingsType) {
        super();
        mRatingsType = ratingsType;
    }

    @Override
    public void addRequestParams(List<NameValuePair> parameters) {
        super.addRequestParams(parameters);
        // The type and its period may each be null, and then no type parameter is sent. The value
        // sent is the period's JSON key.
        if (mRatingsType != null && mRatingsType.getPeriod() != null) {
            parameters.add(new NameValuePair("type", mRatingsType.getPeriod().getJsonKey()));
        }
    }

    @Override
    public String getMethodName() {
        return "wot/ratings/dates/";
    }
}
