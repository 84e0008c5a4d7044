/*
 * Lists the three clan battle types; Gson reads them by their @SerializedName strings, and from
 * maps those same strings back to constants regardless of case.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

public enum ClanBattleType {
    @SerializedName("for_province")
    FOR_PROVINCE("for_province"),
    @SerializedName("meeting_engagement")
    MEETING("meeting_engagement"),
    @SerializedName("landing")
    LANDING("landing");

    private String mApiKey;

    ClanBattleType(String key) {
        this.mApiKey = key;
    }

    public final String apiKey() {
        return this.mApiKey;
    }

    /**
     * Returns null both for a null key and for any key that matches no constant, so callers must
     * check the result.
     */
    public static ClanBattleType from(String apiKey) {
        if (apiKey != null) {
            for (ClanBattleType value : values()) {
                if (apiKey.equalsIgnoreCase(value.mApiKey)) {
                    return value;
                }
            }
        }
        return null;
    }
}
