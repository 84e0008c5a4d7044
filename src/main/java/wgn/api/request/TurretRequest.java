package wgn.api.request;

import java.util.List;

/**
 * Encyclopedia request for the tankturrets method, sending the module ids under module_id.
 */
public class TurretRequest extends RequestInfoEncyclopedia {

    public TurretRequest(List<Long> moduleIds) {
        super(moduleIds);
    }

    @Override
    protected String getParamNameForIds() {
        return "module_id";
    }

    @Override
    public String getMethodName() {
        return "wot/encyclopedia/tankturrets/";
    }
}
