/*
 * An EditText that replaces its typeface with WidgetChartRepository's bold or normal face, chosen
 * from the inflated style, and drops focus when Back is pressed.
 */
package net.galderex.mobile.customwidget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import net.galderex.mobile.database.WidgetChartRepository;

public class CustomEditText extends EditText {

    /**
     * The constructors call the superclass directly rather than chaining to each other, so each
     * one applies the font itself.
     */
    public CustomEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    public CustomEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public CustomEditText(final Context context) {
        super(context);
        applyFont(context);
    }

    private void applyFont(final Context context) {
        final Typeface styleText = getTypeface();
        if (styleText != null && Typeface.BOLD == styleText.getStyle()) {
            applyFontStyle(context, Typeface.BOLD);
        } else {
            applyFontStyle(context, Typeface.NORMAL);
        }
    }

    private void applyFontStyle(final Context context, final int styleText) {
        if (Typeface.BOLD == styleText) {
            setTypeface(WidgetChartRepository.getTypeface(context, Typeface.BOLD));
        } else {
            setTypeface(WidgetChartRepository.getTypeface(context, Typeface.NORMAL));
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Back is seen here before the input method handles it; focus is cleared and the event is
        // still passed on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            clearFocus();
        }
        return super.dispatchKeyEventPreIme(event);
    }

}
