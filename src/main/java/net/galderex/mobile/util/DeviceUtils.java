package net.galderex.mobile.util;

import timber.log.Timber;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.UUID;

import net.galderex.mobile.AssistantApp;

public final class DeviceUtils {

    private static final String KEY_USER_DEVICE_ID = "key_app_device_id";

    public static String getDeviceId() {
        String deviceId = Prefs.loadString(AssistantApp.getContext(), KEY_USER_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            Prefs.saveString(AssistantApp.getContext(), KEY_USER_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(AssistantApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && androidId.length() != 0) {
            // Repeat the id until it is at least 32 characters long, then cut to 32
            StringBuilder sb = new StringBuilder(androidId);
            while (sb.length() < 32) {
                sb.append(androidId);
            }
            androidId = sb.toString();
            androidId = androidId.substring(0, 32);
        } else {
            Timber.d("No ANDROID_ID! Generated a[32]");
            androidId = new String(new char[32]).replace('\u0000', 'a');
        }
        return androidId;
    }

    public static Point getScreenSize(android.content.Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            size = new Point();
            display.getSize(size);
        }
        return size;
    }

    public static String getLocale(Context context) {
        try {
            return context.getResources().getConfiguration().locale.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getLanguage(Context context) {
        try {
            return context.getResources().getConfiguration().locale.getLanguage();
        } catch (Exception e) {
            return null;
        }
    }

    public static float dpToPx(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return dp * metrics.density;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null;
    }
}
