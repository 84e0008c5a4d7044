package auth.wgni;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the login library's two fonts once from the app's assets: 0 regular, 1 bold. A font that
 * cannot be loaded falls back to the system default of the same weight.
 */
public final class FontLoader {
    private static Typeface regular;
    private static Typeface bold;

    private FontLoader() {
    }

    /**
     * Safe to call repeatedly: only a font still missing is loaded, under the class lock.
     */
    public static synchronized void initialize(Context context) {
        if (regular == null) {
            regular = load(context, "fonts/Roboto-Regular.ttf", Typeface.DEFAULT);
        }
        if (bold == null) {
            bold = load(context, "fonts/Roboto-Bold.ttf", Typeface.DEFAULT_BOLD);
        }
    }

    private static Typeface load(Context context, String asset, Typeface fallback) {
        try {
            return Typeface.createFromAsset(context.getAssets(), asset);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * Any style other than 1 gives regular. Both are null before initialize.
     */
    public static synchronized Typeface getTypeface(int style) {
        return style == 1 ? bold : regular;
    }
}
