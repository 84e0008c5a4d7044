/*
 * Subscribes a device to notifications through wgn/notifications/subscribe/, built from the app,
 * platform and device token. The three values are final and are set once in the constructor.
 */
package wgn.api.request;



import java.util.List;

import wgn.api.core.NameValuePair;

public class RegisterPushRequest
extends RequestInfoBase {
    private final String mMobileApp;
    private final String mPlatform;
    private final String mDeviceToken;

    public RegisterPushRequest(String mobileApp, String platform, String deviceToken) {
        this.mMobileApp = mobileApp;
        this.mPlatform = platform;
        this.mDeviceToken = deviceToken;
    }

    @Override
    public String getMethodName() {
        return "wgn/notifications/subscribe/";
    }

    @Override
    public void addRequestParams(List<NameValuePair> paramsList) {
        // After the base parameters, platform, mobile_app and device_token are added in that
        // order, each only when non-null, so a missing token leaves that parameter out.
        super.addRequestParams(paramsList);
        if (this.mPlatform != null) {
            paramsList.add(new NameValuePair("platform", this.mPlatform));
        }
        if (this.mMobileApp != null) {
            paramsList.add(new NameValuePair("mobile_app", this.mMobileApp));
        }
        if (this.mDeviceToken != null) {
            paramsList.add(new NameValuePair("device_token", this.mDeviceToken));
        }
    }
}
