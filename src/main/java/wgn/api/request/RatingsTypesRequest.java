package wgn.api.request;

/**
 * The rating periods of player ratings and the fields ranked in each.
 */
public class RatingsTypesRequest extends RequestInfoBase {
    public RatingsTypesRequest() {
        super();
    }

    /**
     * Method path; no parameters of its own are added.
     */
    @Override
    public String getMethodName() {
        return "wot/ratings/types/";
    }
}
