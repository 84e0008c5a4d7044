/*
 * Groups the provinces of one map under that map's id, as Gson reads them.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClanProvinces implements Serializable {
    @SerializedName("map_id")
    private String mMapId;
    @SerializedName("provinces")
    private List<Province> mProvinces = new ArrayList<>();

    public String getMapId() {
        return mMapId;
    }

    public void setMapId(String mapId) {
        this.mMapId = mapId;
    }

    public List<Province> getProvinces() {
        return mProvinces;
    }

    public void setProvinces(List<Province> provinces) {
        // Refills the existing list instead of replacing it, so a list obtained earlier from
        // getProvinces sees the new contents; the caller's list itself is not kept.
        mProvinces.clear();
        mProvinces.addAll(provinces);
    }
}
