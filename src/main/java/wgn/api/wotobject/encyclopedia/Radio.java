/*
 * Radio module read by Gson, adding to VehicleModule the signal range from the JSON key distance,
 * which callers may also set.
 */
package wgn.api.wotobject.encyclopedia;

import com.google.gson.annotations.SerializedName;

public class Radio extends VehicleModule {

    @SerializedName("distance")
    private int mSignalRange;

    public int getSignalRange() {
        return mSignalRange;
    }

    public void setSignalRange(int signalRange) {
        mSignalRange = signalRange;
    }
}
