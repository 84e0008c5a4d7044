package network.interceptor;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

/**
 * Builds the logging interceptor of a network client: request and response lines, under a tag.
 */
public final class LoggingInterceptor {
    private LoggingInterceptor() {
    }

    public static Interceptor create(final String tag) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Timber.tag(tag).i(message));
        // BASIC logs request and response lines only, without headers or bodies; the full URL with
        // its query is logged.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }
}
