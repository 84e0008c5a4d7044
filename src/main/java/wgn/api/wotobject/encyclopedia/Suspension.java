/*
 * Suspension module read by Gson, adding to VehicleModule a traverse speed from the key
 * rotation_speed and a load limit from max_load.
 */
package wgn.api.wotobject.encyclopedia;

import com.google.gson.annotations.SerializedName;

public class Suspension extends VehicleModule {

    @SerializedName("rotation_speed")
    private int mTraverseSpeed;

    @SerializedName("max_load")
    private float mLoadLimit;

    public float getLoadLimit() {
        return mLoadLimit;
    }

    public int getTraverseSpeed() {
        return mTraverseSpeed;
    }
}
