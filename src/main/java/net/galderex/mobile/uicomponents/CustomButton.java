/*
 * Button that swaps its typeface for the app font from WidgetChartRepository right after
 * construction. It picks the bold variant when the typeface set from XML or a style is bold, and
 * the normal variant otherwise.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.database.WidgetChartRepository;

/**
 * Button that uses the app font, keeping the bold style if it was set.
 */
public class CustomButton extends Button {

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CustomButton(Context context) {
        super(context);
        applyFont();
    }

    private void applyFont() {
        // Only an exact bold style keeps bold; italic and bold italic fall back to the normal
        // font, as does a null typeface.
        if (getTypeface()!= null && Typeface.BOLD == getTypeface().getStyle()) {
            setTypeface(WidgetChartRepository.getInstance().getTypeface(AssistantApp.getContext(), Typeface.BOLD));
        } else {
            setTypeface(WidgetChartRepository.getInstance().getTypeface(AssistantApp.getContext(), Typeface.NORMAL));
        }
    }
}
