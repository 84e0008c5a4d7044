/*
 * Provider for a push-notification subscription: registerUser sets RegisterPushParser and a
 * RegisterPushRequest holding the app, platform and device token, replacing any earlier parser and
 * request, and returns this for chaining.
 */
package wgn.api.provider;

import java.util.List;

import wgn.api.parsers.RegisterPushParser;
import wgn.api.request.RegisterPushRequest;
import wgn.api.request.RequestListener;
import wgn.api.request.RequestMethodType;
import wgn.api.request.exceptions.ExceptionLogger;

public class PlainRequestProvider
extends BaseProvider {
    public PlainRequestProvider(ConfigProvider configProvider, RequestMethodType methodType, String language, String realm, List<String> fields, boolean fetchAll, Integer interval, ExceptionLogger exceptionLogger, RequestListener onFinishLoadListener) {
        super(configProvider, methodType, language, realm, fields, fetchAll, interval, exceptionLogger, onFinishLoadListener);
    }

    /**
     * Null arguments are accepted; RegisterPushRequest leaves them out of its parameters.
     */
    public PlainRequestProvider registerUser(String mobileApp, String platform, String deviceToken) {
        this.mParser = new RegisterPushParser();
        this.mInfo = new RegisterPushRequest(mobileApp, platform, deviceToken);
        return this;
    }
}
