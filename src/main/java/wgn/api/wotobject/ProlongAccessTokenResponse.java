/*
 * Holds what Gson reads from a JSON reply: a renewed access token, its expiry and the account id,
 * exposed only through getters.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

public class ProlongAccessTokenResponse {

    /**
     * Stays null if the reply has no access_token key; the long fields then stay 0.
     */
    @SerializedName("access_token")
    private String mAccessToken;

    @SerializedName("expires_at")
    private long mExpiresAt;

    @SerializedName("account_id")
    private long mAccountId;

    public String getAccessToken() {
        return mAccessToken;
    }

    public long getAccountId() {
        return mAccountId;
    }

    public long getExpiresAt() {
        return mExpiresAt;
    }

}
