package logging.core;

import rx.functions.Action1;
import timber.log.Timber;

/**
 * The app's logging facade (asked for under several packages); writes through Timber.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    /**
     * Writes at info level, the same as info.
     */
    public static void log(String message, Object... args) {
        Timber.i(message, args);
    }

    /**
     * log, error, logError and logException of a throwable all write at error level.
     */
    public static void log(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warn(Throwable throwable) {
        Timber.w(throwable);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void logError(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void logException(Throwable throwable) {
        Timber.e(throwable);
    }

    /** An error handler for subscriptions that logs the error. */
    public static Action1<Throwable> create() {
        // Resolves to Timber.e(Throwable). The error is logged, and the subscription still ends as
        // Rx error handling does.
        return Timber::e;
    }
}
