package wgn.api.request;

import java.util.List;

/**
 * Uses the same tank_id ids as EncyclopediaVehicleRequest but targets the
 * wot/encyclopedia/vehicleprofile/ method in place of tankinfo.
 */
public class EncyclopediaVehicleRequestNew extends RequestInfoEncyclopedia {

    public EncyclopediaVehicleRequestNew(List<Long> tankIds) {
        super(tankIds);
    }

    @Override
    public String getMethodName() {
        return "wot/encyclopedia/vehicleprofile/";
    }

    @Override
    protected String getParamNameForIds() {
        return "tank_id";
    }
}
