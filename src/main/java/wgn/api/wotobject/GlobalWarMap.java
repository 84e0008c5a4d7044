/*
 * Describes one global-war map as Gson reads it: its type, id, map address and state. Each field
 * stays null when its JSON key is missing. The setters let other code build the same object by
 * hand, with setMapState writing the field that getState reads.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

public class GlobalWarMap {
    @SerializedName("type")
    private String mType;
    @SerializedName("map_id")
    private String mMapId;
    @SerializedName("map_url")
    private String mMapUrl;
    @SerializedName("state")
    private GlobalWarMapState mState;

    public String getType() {
        return mType;
    }

    public String getMapId() {
        return mMapId;
    }

    public String getMapUrl() {
        return mMapUrl;
    }

    public GlobalWarMapState getState() {
        return mState;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setMapId(String mapId) {
        this.mMapId = mapId;
    }

    public void setMapUrl(String mapUrl) {
        this.mMapUrl = mapUrl;
    }

    public void setMapState(GlobalWarMapState mapState) {
        this.mState = mapState;
    }
}
