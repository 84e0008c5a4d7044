package uk.co.belrevan.edgeeffectoverride;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

/**
 * ListView whose overscroll edge effect takes the colour carried by an
 * {@link EdgeEffectContext} it was created with.
 */
public class ListView extends android.widget.ListView {

    public ListView(Context context) {
        super(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Integer color = EdgeEffectContext.colorOf(getContext());
        if (color != null && Build.VERSION.SDK_INT >= 29) {
            setEdgeEffectColor(color);
        }
    }
}
