package net.galderex.mobile.screens.clan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens a screen the way Navigator.startSecondActivity does and waits for texts to show. */
public final class ScreenRun {
    private ScreenRun() {
    }

    public static SecondActivity open(Screen screen, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class).setAction(screen.action);
        if (args != null) {
            intent.putExtras(args);
        }
        return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
    }

    /** Runs the main looper until every text is shown in a view of the activity (bounded, 10 s). */
    public static boolean waitForTexts(Activity activity, String... texts) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = true;
            for (String t : texts) {
                all &= shows(activity.getWindow().getDecorView(), t);
            }
            if (all) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits for the texts to show; fails with the texts shown otherwise. */
    public static void assertShows(Activity activity, String... texts) throws InterruptedException {
        if (!waitForTexts(activity, texts)) {
            throw new AssertionError("not shown: " + java.util.Arrays.toString(texts) + " in " + texts(activity.getWindow().getDecorView()));
        }
    }

    /** Runs the main looper until the condition holds (bounded, 10 s); fails otherwise. */
    public static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    public static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && String.valueOf(((TextView) v).getText()).contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** All visible texts, for failure messages. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
