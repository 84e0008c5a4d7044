/*
 * A thin grid line: getPaint builds a fresh anti-aliased stroke paint rather than extending the
 * base one, with a fixed width of one pixel that does not scale with density.
 */
package net.galderex.mobile.widget.chart.components;

import android.content.Context;
import android.graphics.Paint;

public class NetLine extends Line {

    private static final float STROKE_WIDTH_PX = 1.0F;

    public NetLine(Context context, float xStart, float yStart, float xStop, float yStop) {
        super(context, xStart, yStart, xStop, yStop);
    }

    @Override
    protected Paint getPaint() {

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH_PX);
        return paint;
    }
}
