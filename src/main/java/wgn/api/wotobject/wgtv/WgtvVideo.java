/*
 * Wraps a JSON vehicles object, mapping each string key to a list of long values.
 */
package wgn.api.wotobject.wgtv;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WgtvVideo {

    /**
     * Starts as an empty map, so the getter does not return null when the key is absent.
     */
    @SerializedName("vehicles")
    Map<String, List<Long>> mVehicles = new HashMap<String, List<Long>>();


    public Map<String, List<Long>> getVehicles() {
        return mVehicles;
    }


}
