package wgn.api.request.gm20;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.request.RequestInfoBase;

/**
 * The scheduled global map battles of one clan, optionally on one front only.
 */
public class GM2ClanBattlesRequest extends RequestInfoBase {
    private final long mClanId;
    private final Integer mFrontId;

    public GM2ClanBattlesRequest(long clanId, Integer frontId) {
        super();
        mClanId = clanId;
        mFrontId = frontId;
    }

    @Override
    public void addRequestParams(List<NameValuePair> parameters) {
        super.addRequestParams(parameters);
        // clan_id is always sent, since a primitive long cannot be absent.
        parameters.add(new NameValuePair("clan_id", String.valueOf(mClanId)));
        // Null sends no front_id, which asks for battles on every front.
        if (mFrontId != null) {
            parameters.add(new NameValuePair("front_id", String.valueOf(mFrontId)));
        }
    }

    @Override
    public String getMethodName() {
        return "wot/globalmap/clanbattles/";
    }
}
