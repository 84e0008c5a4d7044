package net.galderex.mobile.screens.clan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.galderex.mobile.screens.AppSteps;

/** What a screen shows, for the screens' tests. */
public final class ScreenRun {
    private ScreenRun() {
    }

    /** Runs the main looper until every text is shown in a view of the activity (bounded). */
    public static boolean waitForTexts(Activity activity, String... texts) throws InterruptedException {
        // Each pass checks every text, so the wait ends only when all of them are shown at once.
        return AppSteps.waitFor(() -> {
            boolean all = true;
            for (String t : texts) {
                // Because `&=` does not short-circuit, every text is searched on each pass.
                all &= shows(activity.getWindow().getDecorView(), t);
            }
            return all;
        });
    }

    /** Waits for the texts to show; fails with the texts shown otherwise. */
    public static void assertShows(Activity activity, String... texts) throws InterruptedException {
        if (!waitForTexts(activity, texts)) {
            throw new AssertionError("not shown: " + java.util.Arrays.toString(texts) + " in " + texts(activity.getWindow().getDecorView()));
        }
    }

    /**
     * This is a depth-first search for a shown TextView whose text contains the given text as a
     * substring. "12." also matches "112.", and an empty text matches any shown TextView.
     */
    public static boolean shows(View v, String text) {
        // isShown is false when the view or any of its ancestors is hidden.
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
        // Brackets mark where each view's text starts and ends, for example "[Helsinki][Riga]".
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
