package wgn.api.request;

import java.util.List;

import wgn.api.core.NameValuePair;

/**
 * Extends the life of an access token; sent by POST to the tank game's cluster.
 */
public class ProlongAccessTokenRequest extends RequestInfoBase {
    private final String mAccessToken;
    /**
     * Boxed so that null can stand for "no expiry given".
     */
    private final Long mExpiresAt;

    public ProlongAccessTokenRequest(String accessToken, Long expiresAt) {
        super();
        mAccessToken = accessToken;
        mExpiresAt = expiresAt;
    }

    @Override
    public void addRequestParams(List<NameValuePair> parameters) {
        super.addRequestParams(parameters);
        if (mAccessToken != null) {
            parameters.add(new NameValuePair("access_token", mAccessToken));
        }
        // The null check must come first, because unboxing a null Long throws. Null, zero or a
        // negative value all leave expires_at out.
        if (mExpiresAt != null && mExpiresAt > 0) {
            parameters.add(new NameValuePair("expires_at", String.valueOf(mExpiresAt)));
        }
    }

    @Override
    public String getMethodName() {
        return "wot/auth/prolongate/";
    }
}
