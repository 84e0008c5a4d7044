/*
 * Holds map state and last-turn values that Gson fills by key; the class defines no accessors.
 */
package wgn.api.wotobject.gm20;

import com.google.gson.annotations.SerializedName;

public class GM2MapInfo {

    @SerializedName("last_turn_calculated_at")
    private long mLastTurnCalculatedAt;

    @SerializedName("state")
    private String mState;

    @SerializedName("last_turn")
    private int mLastTurn;

    @SerializedName("last_turn_created_at")
    private long mLastTurnCreatedAt;

}
