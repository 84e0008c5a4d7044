/*
 * Builds an unsubscribe call to the "wgn/notifications/unsubscribe/" method from the app, platform
 * and device token given at construction, sending each one as a request parameter.
 */
package wgn.api.request;



import java.util.List;

import wgn.api.core.NameValuePair;

/**
 * 解绑推送Token
 */
public class UnregisterPushRequest extends RequestInfoBase {
    private final String mMobileApp;
    private final String mPlatform;
    private final String mDeviceToken;

    public UnregisterPushRequest(String mob, String plt, String token) {
        mMobileApp = mob;
        mPlatform = plt;
        mDeviceToken = token;
    }

    @Override
    public String getMethodName() {
        return "wgn/notifications/unsubscribe/";
    }

    @Override
    public void addRequestParams(List<NameValuePair> params) {
        // The base class's parameters go into the list first, so these three follow them.
        super.addRequestParams(params);
        // Null fields are left out rather than sent empty.
        if (mPlatform != null) {
            params.add(new NameValuePair("platform", mPlatform));
        }
        if (mMobileApp != null) {
            params.add(new NameValuePair("mobile_app", mMobileApp));
        }
        if (mDeviceToken != null) {
            params.add(new NameValuePair("device_token", mDeviceToken));
        }
    }
}
