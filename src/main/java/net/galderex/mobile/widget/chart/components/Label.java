/*
 * Draws text at a fixed point, applying the size given at construction to the base paint.
 */
package net.galderex.mobile.widget.chart.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Label extends WidgetChartComponent {

    protected String mText;
    protected float mTextSize;
    protected float mX, mY;

    public Label(Context context, String text, float x, float y, float textSize) {

        super(context);
        mText = text;
        mX = x;
        mY = y;
        mTextSize = textSize;
    }

    @Override
    public void draw(Canvas canvas) {

        // mX and mY are the start and baseline that Canvas.drawText uses; subclasses read these
        // protected fields to shift the text.
        canvas.drawText(mText, mX, mY, getPaint());
    }

    @Override
    protected Paint getPaint() {

        final Paint paint = super.getPaint();
        // The size is used in pixels as passed and is not converted from dp.
        paint.setTextSize(mTextSize);
        return paint;
    }
}
