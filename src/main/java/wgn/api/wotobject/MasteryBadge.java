/*
 * Mastery badge levels; Gson reads them from the codes "0" to "4", and each constant's ordinal
 * equals its code.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

public enum MasteryBadge {
    @SerializedName("0")
    NONE,
    @SerializedName("1")
    THIRD,
    @SerializedName("2")
    SECOND,
    @SerializedName("3")
    FIRST,
    @SerializedName("4")
    MASTER;

    /**
     * Maps codes 1 to 4 to their badges, and null, 0 or any other number to NONE; for example,
     * from(3) is FIRST and from(7) is NONE.
     */
    public static MasteryBadge from(Integer ordinal) {
        if (ordinal != null) {
            switch (ordinal) {
                case 1:
                    return THIRD;
                case 2:
                    return SECOND;
                case 3:
                    return FIRST;
                case 4:
                    return MASTER;
            }
        }
        return NONE;
    }
};
