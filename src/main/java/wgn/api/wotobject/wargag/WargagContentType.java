package wgn.api.wotobject.wargag;

import java.io.Serializable;

public enum WargagContentType implements Serializable {

    /**
     * ALL has a null key, meaning no type filter; callers must check for null before sending it.
     */
    ALL(null),
    QUOTE("quote"),
    VIDEO("video"),
    PICTURE("picture");


    private String mKey;


    WargagContentType(String key) {
        mKey = key;
    }

    public final String getKey() {
        return mKey;
    }

    /**
     * @return {@link #ALL} for a null key. If no type is found, null is returned.
     */
    public static WargagContentType from(String key) {
        if (key == null) {
            return ALL;
        }

        for (WargagContentType type : values()) {
            // ALL is skipped because calling equalsIgnoreCase on its null key would throw.
            if (type != ALL && type.getKey().equalsIgnoreCase(key)) {
                return type;
            }
        }

        return null;
    }

}
