package wgn.api.request;

import java.util.List;

import wgn.api.core.NameValuePair;

/**
 * Ends the session of an access token (POST).
 */
public class LogoutRequest extends RequestInfoBase {
    private final String mApplicationId;
    private final String mAccessToken;

    public LogoutRequest(String applicationId, String accessToken) {
        super();
        mApplicationId = applicationId;
        mAccessToken = accessToken;
    }

    /**
     * Each value is sent only when non-null; with both null, only the base parameters go out.
     */
    @Override
    public void addRequestParams(List<NameValuePair> parameters) {
        super.addRequestParams(parameters);
        if (mApplicationId != null) {
            parameters.add(new NameValuePair("application_id", mApplicationId));
        }
        if (mAccessToken != null) {
            parameters.add(new NameValuePair("access_token", mAccessToken));
        }
    }

    @Override
    public String getMethodName() {
        return "wot/auth/logout/";
    }
}
