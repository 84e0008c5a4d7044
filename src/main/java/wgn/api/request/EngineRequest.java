/*
 * Encyclopedia request for the tankengines method; the module ids given to the constructor go to
 * the base class under module_id.
 */
package wgn.api.request;

import java.util.List;

public class EngineRequest extends RequestInfoEncyclopedia {

    public EngineRequest(List<Long> moduleIds) {
		super(moduleIds);
	}

	@Override
    protected String getParamNameForIds() {
        return "module_id";
    }

    @Override
    public String getMethodName() {
        return "wot/encyclopedia/tankengines/";
    }
}
