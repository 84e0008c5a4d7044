/*
 * Reply to a reserve activation, with "activated_at" kept as a String.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class WotClanReserveActivateResponse {

    @SerializedName("activated_at")
    public String activatedAt;

}
