/*
 * Hides the soft keyboard for an activity. If a view has focus, it hides input from that view's
 * window and clears the focus; otherwise it uses the decor view's window token. Any exception,
 * such as one from a null activity, is swallowed.
 */
package net.galderex.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
    public static void hideKeyboard(final Activity activity) {
        try {
            InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusedView = activity.getWindow().getCurrentFocus();
            if (focusedView != null) {
                mgr.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                focusedView.clearFocus();
            } else {
                mgr.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
            // Not handle; just do not crash.
        }
    }
}
