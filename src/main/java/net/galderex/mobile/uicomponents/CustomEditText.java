/*
 * EditText that replaces its typeface with the app font from WidgetChartRepository right after
 * construction. It takes the bold variant only when the inherited typeface is exactly bold, and
 * the normal variant otherwise.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.database.WidgetChartRepository;

/**
 * EditText that uses the app font, keeping the bold style if it was set.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CustomEditText(Context context) {
        super(context);
        applyFont();
    }

    private void applyFont() {
        // The style checked is the one the superclass constructor applied from XML attributes or
        // the theme; a null typeface counts as normal.
        if (getTypeface() != null && Typeface.BOLD == getTypeface().getStyle()) {
            setTypeface(WidgetChartRepository.getInstance().getTypeface(AssistantApp.getContext(), Typeface.BOLD));
        } else {
            setTypeface(WidgetChartRepository.getInstance().getTypeface(AssistantApp.getContext(), Typeface.NORMAL));
        }
    }
}
