/*
 * A Button whose typeface is replaced at construction by the one WidgetChartRepository supplies:
 * the bold variant when the inflated typeface is bold, and the normal variant in every other case,
 * including no typeface.
 */
package net.galderex.mobile.customwidget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import net.galderex.mobile.database.WidgetChartRepository;

public class CustomButton extends AppCompatButton {

    public CustomButton(final Context context) {
        this(context, null);
    }

    public CustomButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final Typeface styleText = getTypeface();
        // getStyle returns all style bits, so bold italic does not equal BOLD and gets the normal
        // face.
        if (styleText != null && Typeface.BOLD == styleText.getStyle()) {            
            setTypeface(WidgetChartRepository.getTypeface(context, Typeface.BOLD));
        } else {
            setTypeface(WidgetChartRepository.getTypeface(context, Typeface.NORMAL));
        }        
    }
}
