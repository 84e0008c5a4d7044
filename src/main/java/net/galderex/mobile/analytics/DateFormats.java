package net.galderex.mobile.analytics;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats for analytics values, built for the current locale.
 */
public final class DateFormats {

    /**
     * Until initialize() runs, both formats use Locale.US, not the device locale.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private DateFormats() {
    }

    /**
     * Rebuilds the formats, e.g. after the app language has changed.
     */
    public static synchronized void initialize() {
        // Each format is replaced by a new instance; code that kept the old one still uses the old
        // locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }
}
