package wgn.api.request.clansratings;

import wgn.api.request.RequestInfoBase;

/**
 * The rating periods (types) clan ratings are kept for.
 */
public class ClansRatingsTypesRequest extends RequestInfoBase {
    public ClansRatingsTypesRequest() {
        super();
    }

    /**
     * Method path; no parameters of its own are added.
     */
    @Override
    public String getMethodName() {
        return "wot/clanratings/types/";
    }
}
