package net.galderex.mobile.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Helpers about the app: store links, installed apps, icon, HTML content, day counts.
 */
public final class AppInfoUtils {

    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    private AppInfoUtils() {
    }

    public static String getStoreUrl(String packageName) {
        return STORE_URL + packageName;
    }

    public static boolean isAppInstalled(String packageName, PackageManager packageManager) {
        try {
            // Flags 0, since only whether the package exists matters. A missing package throws
            // NameNotFoundException.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The copyright years: the current year.
     */
    public static String getCopyrightInfo(Context context) {
        // Taken from the device clock in the default time zone.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static Bitmap getAppIconBitmap(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // The drawable's own bitmap is returned, not a copy.
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // Drawables without an intrinsic size report -1. At least 1 px keeps createBitmap from
        // throwing.
        int width = Math.max(icon.getIntrinsicWidth(), 1);
        int height = Math.max(icon.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        return bitmap;
    }

    /**
     * Shows an HTML text in the web view.
     */
    public static void loadHtmlContent(WebView webView, String html) {
        // No base URL is given, so relative links and resources in the HTML have nothing to
        // resolve against. Null HTML shows an empty page.
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
    }

    /**
     * Whole days from the first date to the second (negative when the second is earlier).
     */
    public static long daysBetween(Date from, Date to) {
        // Counts 24-hour blocks, truncated toward zero: 36 hours is 1 day, -36 hours is -1,
        // whatever the calendar dates.
        return TimeUnit.MILLISECONDS.toDays(to.getTime() - from.getTime());
    }
}
