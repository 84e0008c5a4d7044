package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * General game information: when the vehicle list last changed and the names of the vehicle
 * types and nations (key -> localized name).
 */
public class WotGameInfo {
    @SerializedName("tanks_updated_at")
    private long mTanksUpdatedAt;

    /**
     * The maps are null when absent, and the getters return them as they are, so callers must
     * check for null.
     */
    @SerializedName("vehicle_types")
    private Map<String, String> mVehicleTypes;

    @SerializedName("vehicle_nations")
    private Map<String, String> mVehicleNations;

    @SerializedName("game_version")
    private String mGameVersion;

    public long getmTanksUpdatedAt() {
        return mTanksUpdatedAt;
    }

    public Map<String, String> getmVehicleTypes() {
        return mVehicleTypes;
    }

    public Map<String, String> getmVehicleNations() {
        return mVehicleNations;
    }

    public String getmGameVersion() {
        return mGameVersion;
    }
}
