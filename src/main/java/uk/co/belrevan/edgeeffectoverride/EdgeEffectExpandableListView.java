package uk.co.belrevan.edgeeffectoverride;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

/**
 * ExpandableListView whose overscroll edge effect takes the colour carried by an
 * {@link EdgeEffectContext} it was created with.
 */
public class EdgeEffectExpandableListView extends android.widget.ExpandableListView {

    public EdgeEffectExpandableListView(Context context) {
        super(context);
    }

    public EdgeEffectExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EdgeEffectExpandableListView(Context context, AttributeSet attrs, int defStyle) {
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
