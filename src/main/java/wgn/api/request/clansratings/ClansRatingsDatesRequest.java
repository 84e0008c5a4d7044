package wgn.api.request.clansratings;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.request.RequestInfoBase;

/**
 * The dates clan ratings of one period type are available for.
 */
public class ClansRatingsDatesRequest extends RequestInfoBase {
    private final String mType;

    public ClansRatingsDatesRequest(String type) {
        super();
        mType = type;
    }

    @Override
    public void addRequestParams(List<NameValuePair> parameters) {
        super.addRequestParams(parameters);
        // A null type sends no type parameter. The string goes out as given, whereas
        // RatingsDatesRequest sends a period's JSON key.
        if (mType != null) {
            parameters.add(new NameValuePair("type", mType));
        }
    }

    @Override
    public String getMethodName() {
        return "wot/clanratings/dates/";
    }
}
