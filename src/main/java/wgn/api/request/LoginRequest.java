package wgn.api.request;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.request.parsers.ResponseParser;

/**
 * Logs in with user name and password (POST); the answer carries the account id, nickname,
 * access token and its expiry.
 */
public class LoginRequest extends RequestInfo {
    private final String mApplicationId;
    private final String mLogin;
    private final String mPassword;
    private final long mExpiresAt;

    public LoginRequest(String applicationId, ResponseParser parser, String login, String password, long expiresAt) {
        super(parser, null, null);
        mApplicationId = applicationId;
        mLogin = login;
        mPassword = password;
        mExpiresAt = expiresAt;
    }

    @Override
    public void addRequestParams(List<NameValuePair> parameters) {
        // Base parameters come first; application_id is added only when non-null.
        super.addRequestParams(parameters);
        if (mApplicationId != null) {
            parameters.add(new NameValuePair("application_id", mApplicationId));
        }
        // Login and password are sent unconditionally, unlike the optional parameters around them.
        parameters.add(new NameValuePair("login", mLogin));
        parameters.add(new NameValuePair("password", mPassword));
        // An expiry of zero or less leaves expires_at out altogether.
        if (mExpiresAt > 0) {
            parameters.add(new NameValuePair("expires_at", String.valueOf(mExpiresAt)));
        }
        parameters.add(new NameValuePair("nofollow", "1"));
    }

    @Override
    public void merge(Object source, Object newDest) {
        // one answer, nothing to merge
    }

    /**
     * Login is a single call, so there are no id blocks and no merging.
     */
    @Override
    public String getMethodName() {
        return "wot/auth/login/";
    }
}
