/*
 * Applies a font to a text view from an integer "typeface" layout attribute and otherwise falls
 * back to the app's normal or bold face. The constructor reads the attribute and turns font
 * padding on or off. Attribute values 0 through 9 select an asset font through createTypeface, and
 * fonts are kept in a static cache shared by every instance. If no value was given, or creation
 * threw, fontApplied stays false. In that case the fallback runs at construction and again after
 * each setTextAppearance call.
 */
package net.galderex.mobile.customwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.widget.TextView;

import ru.fennevex.mobile.R;
import wgn.api.utils.Logger;
import net.galderex.mobile.database.WidgetChartRepository;

/**
 * Text view that applies a font chosen by the integer "typeface" attribute, falling back to the
 * app normal or bold face when no font was set or loading failed.
 */
public class CustomTextView extends TextView
{
    private static final String TAG = CustomTextView.class.getSimpleName();
    /**
     * Keyed by the attribute value and shared by all instances, so each asset font is created at
     * most once per process; a failed creation stores nothing.
     */
    private static final SparseArray<Typeface> typefaceCache = new SparseArray<Typeface>(8);

    /**
     * A value indicating whether custom font was successfully loaded
     */
    private boolean fontApplied = false;

    /**
     * Constructs a CustomTextView
     */
    public CustomTextView(Context context)
    {
        this(context, null);
    }

    /**
     * Constructs a CustomTextView
     */
    public CustomTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Constructs a CustomTextView
     */
    public CustomTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // -1 means the attribute was absent, which skips the custom font entirely; font padding
        // stays off unless the attribute sets it true.
        int typeface = -1;
        boolean includeFontPadding = false;

        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            if (typedArray != null)
            {
                // Index 1 is includeFontPadding and index 0 is typeface, in the order of the
                // R.styleable.CustomTextView array; reordering that array changes which attribute
                // is read.
                includeFontPadding = typedArray.getBoolean(1, false);
                typeface = typedArray.getInt(0, -1);
                typedArray.recycle();
            }
        }
        setIncludeFontPadding(includeFontPadding);

        if (typeface >= 0)
        {
            try
            {
                // On a cache miss createTypeface builds the font and it is cached; an unknown
                // value such as 12 throws before the put, so the cache never holds entries for bad
                // values.
                Typeface tf = typefaceCache.get(typeface); // maybe cached?
                if (tf == null)
                {
                    tf = createTypeface(context, typeface);
                    typefaceCache.put(typeface, tf);
                }
                setTypeface(tf);
                // Set only after setTypeface succeeds, so any exception from lookup or creation
                // leaves the fallback path active.
                fontApplied = true;
            }
            catch (Exception e)
            {
                Logger.log(Log.ERROR, TAG, e);
            }
        }

        if (!fontApplied) {
            // getTypeface() here reflects the textStyle applied by the super constructor, so a
            // bold style keeps a bold app face.
            applyDefaultStyle(context, getTypeface());
        }

    }

    private void applyDefaultStyle(Context context, Typeface typeface) {
        // Only an exact BOLD style counts; BOLD_ITALIC (3) does not equal BOLD (1), so it falls
        // back to NORMAL and the italic part is dropped.
        if ((typeface != null) && (Typeface.BOLD == typeface.getStyle()))
        {
            applyStyle(context, Typeface.BOLD);
        }
        else
        {
            applyStyle(context, Typeface.NORMAL);
        }
    }

    private void applyStyle(Context context, int style)
    {
        // Any style other than BOLD, including ITALIC, maps to the NORMAL face.
        if (Typeface.BOLD == style)
        {
            setTypeface(WidgetChartRepository.getTypeface(context, Typeface.BOLD));
        }
        else
        {
            setTypeface(WidgetChartRepository.getTypeface(context, Typeface.NORMAL));
        }
    }

    @Override
    public void setTextAppearance(Context context, int resid)
    {
        super.setTextAppearance(context, resid);

        // A new appearance may reset the typeface, so the app face is re-chosen from the resulting
        // style; this is skipped when a custom font was applied.
        if (!fontApplied) {
            applyDefaultStyle(context, getTypeface());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        super.setText(text, type);
    }

    /**
     * Each call loads a new Typeface from the assets, so callers should go through typefaceCache;
     * values outside 0..9 throw IllegalArgumentException, which the constructor catches and logs.
     */
    public static Typeface createTypeface(Context context, int value) {
        Typeface tf = null;
        switch (value)
        {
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
            throw new IllegalArgumentException("Unknown `typeface` attribute value " + value);
        }
        return tf;
    }
}
