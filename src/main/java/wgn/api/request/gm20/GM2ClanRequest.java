package wgn.api.request.gm20;

import java.util.List;

import wgn.api.request.RequestInfoRegular;

public class GM2ClanRequest extends RequestInfoRegular {
    // clan_id - Select information for a list of clans by their IDs.
    public GM2ClanRequest(List<Long> clanId) {
        // Ids go under "clan_id", as getParamNameForIds returns.
        super(clanId);
    }

    @Override
    public String getMethodName() {
        return "wot/globalmap/claninfo/";
    }

	@Override
	public String getParamNameForIds() {
		return "clan_id";
	}
}
