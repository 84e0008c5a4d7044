/*
 * A chart data line: it keeps the base paint's color and anti-aliasing but draws as a stroke 1.5
 * dp wide, converted to pixels with the screen density.
 */
package net.galderex.mobile.widget.chart.components;

import android.content.Context;
import android.graphics.Paint;

public class ChartLine extends Line {

    private static final float STROKE_WIDTH_DP = 1.5F;

    public ChartLine(Context context, float xStart, float yStart, float xStop, float yStop) {

        super(context, xStart, yStart, xStop, yStop);
    }

    @Override
    protected Paint getPaint() {

        final Paint paint = super.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(STROKE_WIDTH_DP));
        return paint;
    }
}
