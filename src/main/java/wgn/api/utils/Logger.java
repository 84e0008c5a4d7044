package wgn.api.utils;

import android.util.Log;

/**
 * Error logging of the API library, written to the Android log.
 */
public final class Logger {
    private Logger() {
    }

    public static void e(String tag, Throwable throwable) {
        // A null throwable is logged as the text "null".
        Log.e(tag, throwable != null ? throwable.getMessage() : "null", throwable);
    }

    /**
     * Writes the throwable to the log at the given priority ({@link Log#ERROR}, {@link Log#WARN}...).
     */
    public static void log(int priority, String tag, Throwable throwable) {
        // The stack trace is appended to the text because println takes no throwable. A null
        // throwable prints "null".
        Log.println(priority, tag, throwable != null ? throwable.getMessage() + "\n" + Log.getStackTraceString(throwable) : "null");
    }

    public static void logMessage(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * Writes "title: message" at the given priority; with report the message also goes to Timber,
     * which forwards it to the crash reporter in release builds.
     */
    public static void logMessage(int priority, String tag, String message, boolean report) {
        // Always written to the Android log. With report it also goes to Timber, always at warning
        // level whatever the priority.
        Log.println(priority, tag, message);
        if (report) {
            timber.log.Timber.tag(tag).w(message);
        }
    }

    public static void debug(String message, Object... args) {
        timber.log.Timber.d(message, args);
    }

    public static void warn(String message, Object... args) {
        timber.log.Timber.w(message, args);
    }
}
