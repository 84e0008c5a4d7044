package net.galderex.mobile.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * The app's text fonts, loaded once from assets: regular and bold ({@link Typeface#NORMAL},
 * {@link Typeface#BOLD}). {@link #init(Context)} must run before {@link #getTypeface(int)}.
 */
public final class FontManager {

    private static final String REGULAR = "fonts/warhelioscondc.otf";
    private static final String BOLD = "fonts/warhelioscondcbold.otf";

    private static final FontManager INSTANCE = new FontManager();
    private static final SparseArray<Typeface> typefaces = new SparseArray<>(2);
    private static Context appContext;

    private FontManager() {
    }

    public static synchronized void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static FontManager getInstance(Context context) {
        init(context);
        return INSTANCE;
    }

    /**
     * Bold for {@link Typeface#BOLD} (1), regular otherwise. Falls back to the system font when the
     * asset cannot be read or init was not called.
     */
    public static synchronized Typeface getTypeface(int style) {
        int key = style == Typeface.BOLD ? Typeface.BOLD : Typeface.NORMAL;
        Typeface typeface = typefaces.get(key);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(appContext.getAssets(), key == Typeface.BOLD ? BOLD : REGULAR);
            } catch (RuntimeException e) {
                typeface = Typeface.defaultFromStyle(key);
            }
            typefaces.put(key, typeface);
        }
        return typeface;
    }
}
