/*
 * Pairs each vote direction with its lowercase key string.
 */
package wgn.api.wotobject.wargag;

public enum WargagRate {

    UP("up"),
    DOWN("down");


    private String mKey;


    WargagRate(String key) {
        mKey = key;
    }

    public final String getKey() {
        return mKey;
    }

    /**
     * Matching ignores case, so "UP" gives UP. A null or unknown key returns null.
     */
    public static WargagRate from(String key) {
        if (key != null) {
            for (WargagRate rate : values()) {
                if (rate.getKey().equalsIgnoreCase(key)) {
                    return rate;
                }
            }
        }
        return null;
    }

}
