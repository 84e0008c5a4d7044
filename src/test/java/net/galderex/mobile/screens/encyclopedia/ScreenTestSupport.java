package net.galderex.mobile.screens.encyclopedia;

import android.view.View;

import net.galderex.mobile.screens.AppSteps;

/** Finds the texts that the screens show. */
public final class ScreenTestSupport {
    private ScreenTestSupport() {
    }

    /** Waits for a shown view of the activity with this text. */
    public static boolean showsText(android.app.Activity activity, String text) throws InterruptedException {
        // The result of the wait is not used, and the check after it gives false when the text
        // never appeared.
        AppSteps.waitFor(() -> findText(activity.getWindow().getDecorView(), text) != null);
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    public static View findText(View view, String text) {
        // A view that is INVISIBLE or GONE hides its whole subtree from the search. A null view
        // gives null.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is by exact equality, unlike ScreenRun.shows, so "T-34" does not find
        // "T-34-85".
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // The first match in depth-first order is returned.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
