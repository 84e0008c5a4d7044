/*
 * A ViewPager whose edge-effect colour comes from the edgeeffect_color XML attribute, or from a
 * default colour resource when the attribute is absent. The colour is passed to the
 * EdgeEffectContext that wraps the context given to the superclass.
 */
package uk.co.belrevan.edgeeffectoverride;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import ru.fennevex.mobile.R;

public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(new EdgeEffectContext(context), attrs);

        int colour = context.getResources().getColor(R.color.default_edgeeffect_color);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EdgeEffectView, 0, 0);
            colour = a.getColor(R.styleable.EdgeEffectView_edgeeffect_color, colour);
            a.recycle();
        }

        setEdgeEffectColor(colour);
    }

    /**
     * The cast holds because the constructor handed the superclass an EdgeEffectContext, so this
     * can also change the colour after construction.
     */
    public void setEdgeEffectColor(int colour) {
        ((EdgeEffectContext) getContext()).setColor(colour);
    }
}
