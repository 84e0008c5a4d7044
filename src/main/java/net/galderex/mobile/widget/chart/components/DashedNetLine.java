/*
 * A grid line drawn dashed: it reuses NetLine's one-pixel stroke paint and adds a dash pattern.
 */
package net.galderex.mobile.widget.chart.components;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class DashedNetLine extends NetLine {

    private static final float DASHED_LINE_STROKE_LENGTH_DP = 4.0F;
    private static final float DASHED_LINE_EMPTY_INTERVAL_LENGTH_DP = 8.0F;

    public DashedNetLine(Context context, float xStart, float yStart, float xStop, float yStop) {
        super(context, xStart, yStart, xStop, yStop);
    }

    @Override
    protected Paint getPaint() {

        final Paint paint = super.getPaint();
        final float strokeLength = dpToPx(DASHED_LINE_STROKE_LENGTH_DP);
        final float emptyIntervalLength = dpToPx(DASHED_LINE_EMPTY_INTERVAL_LENGTH_DP);
        // The array alternates on and off lengths, starting at phase 0. Each dash is 4 dp followed
        // by an 8 dp gap, so at density 2.0 that is 8 px drawn, then 16 px skipped.
        paint.setPathEffect(new DashPathEffect(new float[]{strokeLength, emptyIntervalLength}, 0));
        return paint;
    }
}
