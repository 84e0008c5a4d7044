/*
 * Regular-team info request; the ids passed in go to RequestInfoRegular under the team_id
 * parameter name.
 */
package wgn.api.request;

import java.util.List;

public class LadderRequest extends RequestInfoRegular {
    public LadderRequest(List<Long> ids) {
        super(ids);
    }

    @Override
    protected String getParamNameForIds() {
        return "team_id";
    }

    @Override
    public String getMethodName() {
        return "wot/regularteams/info/";
    }
}
