/*
 * Draws a solid rectangle in the component's color over the bounds given at construction.
 */
package net.galderex.mobile.widget.chart.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Rectangle extends WidgetChartComponent {

    private RectF mRect;

    public Rectangle(Context context, RectF rect) {

        super(context);
        mRect = rect;
    }

    @Override
    public void draw(Canvas canvas) {

        canvas.drawRect(mRect, getPaint());
    }

    @Override
    protected Paint getPaint() {

        final Paint paint = super.getPaint();
        // Fill style paints the whole interior rather than only an outline.
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }
}
