/*
 * Gson model of a reply that asks for a second factor. It carries the error and its description,
 * the two-factor token, and the list of accepted factor types.
 */
package network.service.wgni.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TwoFactorResponse implements OAuthResponse {
    @SerializedName("error")
    String error;
    @SerializedName("error_description")
    String errorDescription;
    @SerializedName("twofactor_token")
    String twofactorToken;
    /**
     * This list is null, not empty, when the JSON omits the key.
     */
    @SerializedName("twofactor_types")
    ArrayList<String> twofactorTypes;

    public ArrayList<String> getTwofactorTypes() {
        return twofactorTypes;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getTwofactorToken() {
        return twofactorToken;
    }

    public String getError() {
        return error;
    }
}
