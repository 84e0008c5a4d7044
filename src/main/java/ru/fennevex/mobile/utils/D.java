package ru.fennevex.mobile.utils;

import android.util.Log;

/**
 * Debug log of the older version: each call names its tag either as a string or as the object
 * that logs (its class name is then the tag).
 */
public class D {

    private static String tag(Object tag) {
        if (tag == null) {
            return "D";
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    public static void d(Object tag, String message) {
        Log.d(tag(tag), String.valueOf(message));
    }

    public static void i(Object tag, String message) {
        Log.i(tag(tag), String.valueOf(message));
    }

    public static void w(Object tag, String message) {
        Log.w(tag(tag), String.valueOf(message));
    }

    public static void e(Object tag, String message) {
        Log.e(tag(tag), String.valueOf(message));
    }
}
