/*
 * Button that picks its font from the integer typeface attribute of the CustomTextView styleable,
 * loading one of ten bundled font assets by index. Loaded typefaces go into a static cache keyed
 * by index, so each font file is read once per process and shared by all instances. When the
 * attribute is absent or loading fails, the button falls back to the app font from
 * WidgetChartRepository, bold or normal to match its current style. setTextAppearance repeats that
 * fallback because a text appearance can replace the typeface.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.Button;

import logging.core.ErrorLogger;

import ru.fennevex.mobile.R;
import net.galderex.mobile.database.WidgetChartRepository;

/**
 * Button whose typeface is chosen by the typeface attribute.
 */
public class CustomButton2 extends Button {

    /**
     * Static, so its entries persist across instances; it is written only in the constructor.
     */
    private static final SparseArray<Typeface> typefaceCache = new SparseArray<>(8);

    /**
     * Set only after a custom font is applied; it tells setTextAppearance not to override that
     * font.
     */
    private boolean customTypefaceApplied = false;

    public CustomButton2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        boolean includeFontPadding = false;
        int typeface = -1;

        if (attrs != null) {
            TypedArray typedAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            if (typedAttrs != null) {
                // Index 0 of the styleable array is read as includeFontPadding and index 1 as the
                // typeface index, defaulting to false and −1 when missing.
                includeFontPadding = typedAttrs.getBoolean(0, false);
                typeface = typedAttrs.getInt(1, -1);
                typedAttrs.recycle();
            }
        }

        // Font padding is off unless the attribute turns it on, including for views created
        // without attributes.
        setIncludeFontPadding(includeFontPadding);

        // A negative index, including the −1 default, skips custom loading and goes straight to
        // the fallback.
        if (typeface >= 0) {
            try {
                Typeface tf = typefaceCache.get(typeface);
                if (tf == null) {

                    switch (typeface) {
                        case 0:
                            tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
                            break;
                        case 1:
                            tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                            break;
                        case 2:
                            tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                            break;
                        case 3:
                            tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
                            break;
                        case 4:
                            tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
                            break;
                        case 5:
                            tf = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
                            break;
                        case 6:
                            tf = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Bold.ttf");
                            break;
                        case 7:
                            tf = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Light.ttf");
                            break;
                        case 8:
                            tf = Typeface.createFromAsset(context.getAssets(), "fonts/warhelioscondcbold5.otf");
                            break;
                        case 9:
                            tf = Typeface.createFromAsset(context.getAssets(), "fonts/warhelioscondc5.otf");
                            break;
                        default:
                            // Indices above 9 throw here. The catch below logs the error and
                            // leaves customTypefaceApplied false, so the fallback font is used;
                            // the same happens when an asset fails to load.
                            throw new IllegalArgumentException("Unknown `typeface` attribute value " + typeface);
                    }

                    // Only successfully created typefaces are cached, so a failed index is tried
                    // again on the next construction.
                    typefaceCache.put(typeface, tf);
                }

                setTypeface(tf);
                customTypefaceApplied = true;
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        // Only apply fall back typeface is custom was failed.
        if (!customTypefaceApplied) {
            // getTypeface here returns what the superclass set from attributes, so its bold style
            // decides the fallback variant.
            applyFallbackTypeface(context, getTypeface());
        }
    }

    public CustomButton2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomButton2(Context context) {
        this(context, null, 0);
    }

    private void applyFallbackTypeface(Context context, Typeface customTypeface) {
        if (customTypeface != null && Typeface.BOLD == customTypeface.getStyle()) {
            applyTypefaceStyle(context, Typeface.BOLD);
        } else {
            applyTypefaceStyle(context, Typeface.NORMAL);
        }
    }

    private void applyTypefaceStyle(Context context, int style) {
        if (Typeface.BOLD == style) {
            setTypeface(WidgetChartRepository.getTypeface(context, Typeface.BOLD));
        } else {
            setTypeface(WidgetChartRepository.getTypeface(context, Typeface.NORMAL));
        }
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);

        // A text appearance may install its own typeface; this reapplies the app font in the same
        // bold-or-normal way unless a custom font is in use.
        if (!customTypefaceApplied) {
            applyFallbackTypeface(context, getTypeface());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
