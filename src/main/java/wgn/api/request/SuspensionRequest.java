package wgn.api.request;

import java.util.List;

/**
 * Encyclopedia request for the tankchassis method, sending the module ids under module_id.
 */
public class SuspensionRequest extends RequestInfoEncyclopedia {

    public SuspensionRequest(List<Long> moduleIds) {
        super(moduleIds);
    }

    @Override
    public String getMethodName() {
        return "wot/encyclopedia/tankchassis/";
    }

    @Override
    protected String getParamNameForIds() {
        return "module_id";
    }
}
