package uk.co.belrevan.edgeeffectoverride;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

/**
 * ScrollView whose overscroll edge effect takes the colour carried by an
 * {@link EdgeEffectContext} it was created with.
 */
public class ScrollView extends android.widget.ScrollView {

    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyle) {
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
