/*
 * Gson model pairing a numeric token with an account id, both read as long values.
 */
package network.service.wgni.entity;

import com.google.gson.annotations.SerializedName;

public class Token1Response {

    @SerializedName("token")
    long token;
    @SerializedName("account_id")
    long accountId;

    public long getToken() {
        return token;
    }

    public long getAccountId() {
        return accountId;
    }
}
