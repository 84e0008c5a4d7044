/*
 * EditText that takes two CustomTextView attributes, font padding and a typeface index. It loads
 * the indexed asset font through a static cache, and otherwise picks a regular or bold typeface
 * from WidgetChartRepository by the current style. It also watches context-menu actions: a paste
 * reads the clipboard's first item, marks contextPasteClicked and hands the text to each paste
 * listener.
 */
package net.galderex.mobile.uicomponents;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.EditText;

import java.util.ArrayList;

import logging.core.ErrorLogger;
import ru.fennevex.mobile.R;
import net.galderex.mobile.database.WidgetChartRepository;

public class PinViewEditText extends EditText {
    /**
     * Shared by all instances and keyed by the typeface attribute value, so each asset font is
     * loaded once while loads succeed.
     */
    private final static SparseArray<Typeface> typefaceCache = new SparseArray<>(8);
    ArrayList<TextUpdateListener> pasteListeners;
    /**
     * Null until a context-menu action, true after a paste that read clipboard text, and false
     * after any other action.
     */
    Boolean contextPasteClicked = null;
    private boolean customTypefaceApplied;

    public PinViewEditText(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public PinViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PinViewEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * All three constructors run this. Indices 0 and 1 are positions in
     * R.styleable.CustomTextView.
     */
    @SuppressWarnings("ResourceType")
    private void initAttributes(final Context context, final AttributeSet attrs) {
        pasteListeners = new ArrayList<>();
        customTypefaceApplied = false;
        contextPasteClicked = null;
        boolean includePad = false;
        // -1 means no typeface attribute, leaving the style-based fallback.
        int typefaceValue = -1;
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            if (typedArray != null) {
                includePad = typedArray.getBoolean(0, false);
                typefaceValue = typedArray.getInt(1, -1);
                typedArray.recycle();
            }
        }
        setIncludeFontPadding(includePad);
        if (typefaceValue >= 0) {
            try {
                final Typeface typeface = getCachedTypeface(context, typefaceValue);
                setTypeface(typeface);
                customTypefaceApplied = true;
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        if (!customTypefaceApplied) {
            applyTypefaceStyle(context, getTypeface());
        }
    }

    private void applyTypefaceStyle(final Context context, final Typeface tf) {
        // Only a plain bold style matches: BOLD_ITALIC differs from BOLD, so it gets weight 0.
        if ((tf != null) && (Typeface.BOLD == tf.getStyle())) {
            applyFontWeight(context, 1);
        } else {
            applyFontWeight(context, 0);
        }
    }

    private static Typeface getCachedTypeface(final Context context, int typefaceVal) {
        Typeface typefaceAtRequestedTypefaceLocation = typefaceCache.get(typefaceVal);
        if (typefaceAtRequestedTypefaceLocation == null) {
            // A load that throws leaves nothing in the cache, so the next request tries again.
            typefaceAtRequestedTypefaceLocation = loadTypeface(context, typefaceVal);
            typefaceCache.put(typefaceVal, typefaceAtRequestedTypefaceLocation);
        }
        return typefaceAtRequestedTypefaceLocation;
    }

    private static Typeface loadTypeface(final Context context, final int ordinal) {
        final Typeface typeface;
        // Values 0 to 9 select asset fonts under fonts/. Anything else throws, and initAttributes
        // catches it.
        switch (ordinal) {
            case 0:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
                break;
            case 1:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                break;
            case 2:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                break;
            case 3:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
                break;
            case 4:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
                break;
            case 5:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
                break;
            case 6:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Bold.ttf");
                break;
            case 7:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Light.ttf");
                break;
            case 8:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/warhelioscondcbold5.otf");
                break;
            case 9:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/warhelioscondc5.otf");
                break;
            default:
                throw new IllegalArgumentException("Unknown `typeface` attribute value " + ordinal);
        }
        return typeface;
    }
    
    final void applyFontWeight(final Context context, final int fontWeight) {
        // Weight 1 asks for typeface 1; every other value asks for typeface 0.
        if (1 == fontWeight) {
            setTypeface(WidgetChartRepository.getTypeface(context, 1));
        } else {
            setTypeface(WidgetChartRepository.getTypeface(context, 0));
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The default handling runs first, so the pasted text is in the field before listeners are
        // told.
        boolean v = super.onTextContextMenuItem(id);
        if (id != android.R.id.paste) {
            contextPasteClicked = false;
        } else {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null) {
                    // Only the first clip item is read; coerceToText turns non-text items such as
                    // URIs into text.
                    ClipData.Item item = clip.getItemAt(0);
                    if (item != null) {
                        CharSequence paste = item.coerceToText(getContext());
                        // An empty clipboard leaves the flag as it was rather than setting it to
                        // false.
                        contextPasteClicked = true;
                        String s = paste.toString();
                        for (TextUpdateListener pasteListener : pasteListeners) {
                            pasteListener.onUpdate(s);
                        }
                    }
                }
            }
        }
        return v;
    }

    public void setContextPasteClicked(Boolean contextPasteClicked) {
        // Lets callers reset the flag, including back to null.
        this.contextPasteClicked = contextPasteClicked;
    }
}
