/*
 * Gun request for the tankguns method that, beyond the module_id ids passed to the base class, can
 * narrow results with optional turret_id and tank_id parameters.
 */
package wgn.api.request;

import java.util.List;

import wgn.api.core.NameValuePair;

public class GunParamsRequest
extends RequestInfoEncyclopedia {
    private Long mTurretId;
    private Long mTankId;

    public GunParamsRequest(List<Long> moduleIds, Long mTurretId, Long mTankId) {
        super(moduleIds);
        this.mTurretId = mTurretId;
        this.mTankId = mTankId;
    }

    @Override
    protected String getParamNameForIds() {
        return "module_id";
    }

    @Override
    public String getMethodName() {
        return "wot/encyclopedia/tankguns/";
    }

    @Override
    public void addRequestParams(List<NameValuePair> paramsList) {
        // Base parameters go in first, then each optional id only when it is non-null, so a null
        // turret or tank id adds nothing.
        super.addRequestParams(paramsList);
        if (this.mTurretId != null) {
            paramsList.add(new NameValuePair("turret_id", this.mTurretId.toString()));
        }
        if (this.mTankId != null) {
            paramsList.add(new NameValuePair("tank_id", this.mTankId.toString()));
        }
    }
}
