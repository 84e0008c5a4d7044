package uk.co.belrevan.edgeeffectoverride;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context wrapper handed to the edge-effect views of this package; it carries the colour their
 * overscroll edge effect is drawn in.
 */
public class EdgeEffectContext extends ContextWrapper {

    private Integer color;

    public EdgeEffectContext(Context base) {
        super(base);
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The colour set, or null when none was set.
     */
    public Integer getColor() {
        return color;
    }

    /**
     * Colour that a view created with the given context should use, or null.
     */
    static Integer colorOf(Context context) {
        return context instanceof EdgeEffectContext ? ((EdgeEffectContext) context).getColor() : null;
    }
}
