/*
 * Maps each sort order to the key string sent for it. A leading minus marks descending order.
 */
package wgn.api.wotobject.wargag;

public enum WargagContentOrder {

    DATE_ASC("date"),
    DATE_DESC("-date"),
    RATING_ASC("rating"),
    RATING_DESC("-rating");


    private String mKey;


    WargagContentOrder(String key) {
        mKey = key;
    }

    public final String getKey() {
        return mKey;
    }

    /**
     * Matching ignores case, so "-DATE" gives DATE_DESC. A null or unknown key returns null.
     */
    public static WargagContentOrder from(String key) {
        if (key != null) {
            for (WargagContentOrder order : values()) {
                if (order.getKey().equalsIgnoreCase(key)) {
                    return order;
                }
            }
        }
        return null;
    }

}
