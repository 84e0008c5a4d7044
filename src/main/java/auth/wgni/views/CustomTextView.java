/*
 * Text view that takes its font from XML attributes. A typeface index from 0 to 7 maps to a
 * bundled font asset, which is loaded once and kept in a static cache shared by all instances. If
 * no index is given, or loading fails, the view falls back to FontLoader typeface 0 or 1,
 * depending on whether the current style is bold. setTextAppearance reapplies that fallback while
 * no custom font is set. The includeFontPadding attribute defaults to false here, where the
 * platform default is true.
 */
package auth.wgni.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

import auth.wgni.FontLoader;
import auth.wgni.Styleable;

public class CustomTextView extends TextView {
    // Typeface cache keyed by the typeface attribute value, so each font
    // asset is loaded only once.
    private static final SparseArray<Typeface> typefaceCache = new SparseArray<Typeface>(
            8);
    /**
     * True only once an indexed font has been applied; it decides whether the fallback runs here
     * and in setTextAppearance.
     */
    private boolean customTypefaceSet = false;

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Initialize typeface for this view.
        boolean includeFontPad = false;
        // -1 means no typeface attribute was given, which skips the indexed path.
        int typefaceValue = -1;

        // try to get typeface attribute from XML
        if (attrs != null) {
            // Attributes are read only when an AttributeSet exists. A view built from code passes
            // null, so font padding stays off and the fallback font is used.
            TypedArray array = context.obtainStyledAttributes(attrs,
                    Styleable.CustomTextView);
            if (array != null) {
                includeFontPad = array.getBoolean(
                        Styleable.CustomTextView_includeFontPadding, false);
                typefaceValue = array.getInt(
                        Styleable.CustomTextView_typeface, -1);
                array.recycle();
            }
        }

        // Applied even without attributes, so padding is off unless XML turns it on.
        setIncludeFontPadding(includeFontPad);

        // assign the typeface
        if (typefaceValue >= 0) {
            try {
                // On a cache hit the asset is not read again; for example, a second view with
                // index 2 reuses the first view's Roboto-Regular typeface.
                Typeface tf = typefaceCache.get(typefaceValue);
                if (tf == null) {
                    switch (typefaceValue) {
                    case (0):
                        tf = Typeface.createFromAsset(context.getAssets(),
                                "fonts/Roboto-Thin.ttf");
                        break;
                    case (1):
                        tf = Typeface.createFromAsset(context.getAssets(),
                                "fonts/Roboto-Light.ttf");
                        break;
                    case (2):
                        tf = Typeface.createFromAsset(context.getAssets(),
                                "fonts/Roboto-Regular.ttf");
                        break;
                    case (3):
                        tf = Typeface.createFromAsset(context.getAssets(),
                                "fonts/Roboto-Medium.ttf");
                        break;
                    case (4):
                        tf = Typeface.createFromAsset(context.getAssets(),
                                "fonts/Roboto-Bold.ttf");
                        break;
                    case (5):
                        tf = Typeface.createFromAsset(context.getAssets(),
                                "fonts/RobotoCondensed-Regular.ttf");
                        break;
                    case (6):
                        tf = Typeface.createFromAsset(context.getAssets(),
                                "fonts/RobotoCondensed-Bold.ttf");
                        break;
                    case (7):
                        tf = Typeface.createFromAsset(context.getAssets(),
                                "fonts/RobotoCondensed-Light.ttf");
                        break;
                    // An index above 7 throws here, but the catch below swallows it, so that view
                    // ends up with the fallback font.
                    default:
                        throw new IllegalArgumentException(
                                "Unknown `typeface` attribute value "
                                        + typefaceValue);
                    }
                    // Stored only after a successful load, so a failed load is tried again by the
                    // next view with the same index.
                    typefaceCache.put(typefaceValue, tf);
                }
                setTypeface(tf);
                customTypefaceSet = true;
            } catch (Exception e) {
                // Avoid all Exceptions
            }
        }

        // This covers a missing attribute and a font that failed to load.
        if (!customTypefaceSet) {
            // No custom font set - set default typeface depending on the style
            applyFallbackTypeface(context, getTypeface());
        }
    }

    // Constructor for creating the view from code.
    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only a style of exactly BOLD selects FontLoader index 1. Anything else, including a null
     * typeface or BOLD_ITALIC (style 3), selects index 0.
     */
    private void applyFallbackTypeface(Context context, Typeface tface) {
        if (tface != null && Typeface.BOLD == tface.getStyle()) {
            applyFontStyle(context, 1);
        } else {
            applyFontStyle(context, 0);
        }
    }

    /**
     * FontLoader is initialized before each lookup, so this works from any constructor without
     * setup elsewhere; any value other than 1 selects typeface 0.
     */
    private void applyFontStyle(Context context, int bold) {
        if (1 == bold) {
            FontLoader.initialize(context);
            setTypeface(FontLoader.getTypeface(1));
        } else {
            FontLoader.initialize(context);
            setTypeface(FontLoader.getTypeface(0));
        }
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        // The super call runs first so that getTypeface already reflects the new appearance's
        // style when the fallback reads it.
        super.setTextAppearance(context, resid);
        if (!customTypefaceSet) {
            // The text appearance may change the style; reapply the
            // matching default typeface
            applyFallbackTypeface(context, getTypeface());
        }
    }

    @Override
    public void setText(CharSequence s, BufferType type) {
        super.setText(s, type);
    }
}
