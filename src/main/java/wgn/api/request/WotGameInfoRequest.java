package wgn.api.request;

/**
 * General game information (vehicle types, nations, when the vehicle list last changed).
 */
public class WotGameInfoRequest extends RequestInfoBase {
    public WotGameInfoRequest() {
        super();
    }

    /**
     * Method path; no parameters of its own are added.
     */
    @Override
    public String getMethodName() {
        return "wot/encyclopedia/info/";
    }
}
