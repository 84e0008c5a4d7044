package network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's own User-Agent, naming the app version and the current realm.
 */
public final class UserAgentInterceptor implements Interceptor {
    private static final String APP_VERSION = "3.2.1";

    private final ParamProvider paramProvider;

    public UserAgentInterceptor(ParamProvider paramProvider) {
        this.paramProvider = paramProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any User-Agent set before, giving e.g. "WoTAssistant/3.2.1 (Android;
        // eu)"; the realm is read on every request.
        Request request = chain.request().newBuilder()
                .header("User-Agent", "WoTAssistant/" + APP_VERSION + " (Android; " + paramProvider.provideRealm() + ")")
                .build();
        return chain.proceed(request);
    }
}
