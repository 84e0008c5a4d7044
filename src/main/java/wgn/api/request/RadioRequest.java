package wgn.api.request;

import java.util.List;

/**
 * Encyclopedia request for the tankradios method, sending the constructor's module ids under
 * module_id.
 */
public class RadioRequest extends RequestInfoEncyclopedia {

    public RadioRequest(List<Long> moduleIds) {
        super(moduleIds);
    }

    @Override
    public String getMethodName() {
        return "wot/encyclopedia/tankradios/";
    }

    @Override
    protected String getParamNameForIds() {
        return "module_id";
    }
}
