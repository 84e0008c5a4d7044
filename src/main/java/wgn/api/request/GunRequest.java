package wgn.api.request;

import java.util.List;

/**
 * Plain tankguns request by module_id, without the turret and tank filters that GunParamsRequest
 * can add.
 */
public class GunRequest extends RequestInfoEncyclopedia {

	public GunRequest(List<Long> moduleIds) {
		super(moduleIds);
	}

	@Override
    protected String getParamNameForIds() {
        return "module_id";
    }

    @Override
    public String getMethodName() {
        return "wot/encyclopedia/tankguns/";
    }
}
