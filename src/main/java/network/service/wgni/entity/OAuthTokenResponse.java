/*
 * Holds the token grant returned by the OAuth endpoint. Gson fills it from the JSON keys named in
 * each annotation. Android components can also pass it between each other as a Parcelable. As an
 * OAuthResponse it is one of the possible shapes of an authorization reply.
 */
package network.service.wgni.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OAuthTokenResponse implements Parcelable, OAuthResponse {

    @SerializedName("access_token")
    String accessToken;
    @SerializedName("id_token")
    String idToken;
    @SerializedName("expires_in")
    long expiresIn;
    @SerializedName("token_type")
    String tokenType;
    @SerializedName("scope")
    String scope;

    public String getAccessToken() {
        return accessToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getScope() {
        return scope;
    }

    /**
     * Constructor.
     *
     * @param in parcel
     */
    protected OAuthTokenResponse(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them: access, id, expiry,
        // type, scope. Reordering either side shifts every later value, and the readLong would
        // consume string data.
        accessToken = in.readString();
        idToken = in.readString();
        expiresIn = in.readLong();
        tokenType = in.readString();
        scope = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(idToken);
        dest.writeLong(expiresIn);
        dest.writeString(tokenType);
        dest.writeString(scope);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no special content flags are
        // reported.
        return 0;
    }

    /**
     * Android requires this static field to rebuild instances from a parcel; newArray only
     * allocates an empty typed array.
     */
    public static final Creator<OAuthTokenResponse> CREATOR = new Creator<OAuthTokenResponse>() {

        @Override
        public OAuthTokenResponse createFromParcel(Parcel in) {
            return new OAuthTokenResponse(in);
        }

        @Override
        public OAuthTokenResponse[] newArray(int size) {
            return new OAuthTokenResponse[size];
        }
    };
}
