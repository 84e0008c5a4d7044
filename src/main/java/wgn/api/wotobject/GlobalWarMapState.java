/*
 * Lists the states a global-war map can be in; Gson reads them by their @SerializedName strings.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

public enum GlobalWarMapState {
    @SerializedName("active")
    ACTIVE("active"),
    @SerializedName("unavailable")
    UNAVAILABLE("unavailable"),
    @SerializedName("freezed")
    FREEZED("freezed");

    private String mApiKey;

    GlobalWarMapState(String key) {
        this.mApiKey = key;
    }

    public final String apiKey() {
        return this.mApiKey;
    }

    /**
     * Matches regardless of case, so "Active" gives ACTIVE; null or any other string gives null
     * rather than a default.
     */
    public static GlobalWarMapState from(String apiKey) {
        if (apiKey != null) {
            for (GlobalWarMapState value : values()) {
                if (apiKey.equalsIgnoreCase(value.mApiKey)) {
                    return value;
                }
            }
        }
        return null;
    }
}
