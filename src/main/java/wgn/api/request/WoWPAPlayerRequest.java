package wgn.api.request;

import java.util.List;

/**
 * Account data of the plane game, sent to the plane game's cluster.
 */
public class WoWPAPlayerRequest extends RequestInfoRegular {
    public WoWPAPlayerRequest(List<Long> accountIds) {
        super(accountIds);
    }

    @Override
    protected String getParamNameForIds() {
        // Name under which each block of account ids is sent; blocks hold at most 100.
        return "account_id";
    }

    @Override
    public String getMethodName() {
        return "wowp/account/info/";
    }
}
