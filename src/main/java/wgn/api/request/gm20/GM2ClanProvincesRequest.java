package wgn.api.request.gm20;

import java.util.List;

import wgn.api.request.RequestInfoRegular;

/**
 * Requests the provinces of the given clans.
 */
public class GM2ClanProvincesRequest extends RequestInfoRegular {
    // clan_id - Select information for a list of clans by their IDs.
    public GM2ClanProvincesRequest(List<Long> clanId) {
        // The ids are sent under "clan_id"; see getParamNameForIds.
        super(clanId);
    }

    @Override
    public String getMethodName() {
        return "wot/globalmap/clanprovinces/";
    }

	@Override
	public String getParamNameForIds() {
		return "clan_id";
	}
}
