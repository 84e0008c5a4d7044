package network.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the application id to every request of the public game API.
 */
public final class ParamInterceptor implements Interceptor {
    private final ParamProvider paramProvider;

    public ParamInterceptor(ParamProvider paramProvider) {
        this.paramProvider = paramProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Goes into the URL query for every method, POST included; addQueryParameter appends and
        // does not replace an application_id already there.
        HttpUrl url = request.url().newBuilder()
                .addQueryParameter("application_id", paramProvider.provideAppId())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
