/*
 * Lists the province kinds that Province uses for both its type and its status; Gson reads them by
 * their @SerializedName strings.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

public enum ClanProvinceType {
    @SerializedName("gold")
    GOLD("gold"),
    @SerializedName("normal")
    NORMAL("normal"),
    @SerializedName("start")
    START("start"),
    @SerializedName("mutiny")
    MUTINY("mutiny"),
    @SerializedName("delayed_mutiny")
    DELAYED_MUTINY("delayed_mutiny");

    private String mApiKey;

    ClanProvinceType(String key) {
        this.mApiKey = key;
    }

    public final String apiKey() {
        return this.mApiKey;
    }

    /**
     * Finds a constant by its API string regardless of case, so "GOLD" and "gold" both give GOLD;
     * null or an unknown string gives null.
     */
    public static ClanProvinceType from(String apiKey) {
        if (apiKey != null) {
            for (ClanProvinceType value : values()) {
                if (apiKey.equalsIgnoreCase(value.mApiKey)) {
                    return value;
                }
            }
        }
        return null;
    }
}
