/*
 * Base for straight segments between two fixed points; subclasses choose style and width by
 * overriding getPaint.
 */
package net.galderex.mobile.widget.chart.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Line extends WidgetChartComponent {

    private float mXStart, mYStart;
    private float mXStop, mYStop;

    public Line(Context context, float xStart, float yStart, float xStop, float yStop) {
        super(context);
        mXStart = xStart;
        mYStart = yStart;
        mXStop = xStop;
        mYStop = yStop;
    }

    @Override
    public void draw(Canvas canvas) {

        final Paint paint = getPaint();
        // The resource color is applied again here because NetLine builds its own Paint without
        // the base getPaint, and its lines would otherwise keep the default Paint color.
        paint.setColor(getColor());
        canvas.drawLine(mXStart, mYStart, mXStop, mYStop, paint);
    }
}
