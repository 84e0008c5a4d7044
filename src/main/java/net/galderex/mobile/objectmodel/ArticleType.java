/*
 * Names the two article kinds and maps each to a lowercase key string. fromKey matches keys
 * ignoring case and returns null for null or unknown input.
 */
package net.galderex.mobile.objectmodel;

public enum ArticleType {
    REGULAR("regular"), SUPPORT("support");

    private String mKey;

    private ArticleType(String key) {
        mKey = key;
    }

    /**
     * @return the mKey
     */
    public final String getKey() {
        return mKey;
    }

    public static ArticleType fromKey(String key) {
        if (key != null) {
            for (ArticleType v : values()) {
                if (key.equalsIgnoreCase(v.mKey)) {
                    return v;
                }
            }
        }
        return null;
    }

}
