/*
 * Draws a bitmap with its top-left corner at a fixed point, at partial opacity over the chart.
 */
package net.galderex.mobile.widget.chart.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Logo extends WidgetChartComponent {

    private static final float ALPHA = 0.6F;
    private static final int OPAQUE = 255;
    private Bitmap mLogo;
    private float mLeft, mTop;

    public Logo(Context context, Bitmap logo, float left, float top) {

        super(context);
        mLogo = logo;
        mLeft = left;
        mTop = top;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(mLogo, mLeft, mTop, getPaint());
    }

    @Override
    protected Paint getPaint() {

        final Paint paint = super.getPaint();
        // 255 × 0.6 truncates to an alpha of 153. It must be set after the base paint's setColor,
        // because setting a color also replaces the alpha.
        paint.setAlpha((int) ((OPAQUE * ALPHA)));
        return paint;
    }
}
