package wgn.api.request;

import java.util.List;

/**
 * Requests tank info from wot/encyclopedia/tankinfo/ and names the id parameter tank_id for the
 * ids handed to the base class.
 */
public class EncyclopediaVehicleRequest extends RequestInfoEncyclopedia {

    public EncyclopediaVehicleRequest(List<Long> tankIds) {
        super(tankIds);
    }

    @Override
    public String getMethodName() {
        return "wot/encyclopedia/tankinfo/";
    }

    @Override
    protected String getParamNameForIds() {
        return "tank_id";
    }
}
