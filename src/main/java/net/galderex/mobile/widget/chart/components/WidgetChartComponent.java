/*
 * Base of the chart drawing components: it holds the context and a color resource id, and gives
 * subclasses an anti-aliased paint in that color plus a dp-to-pixel helper.
 */
package net.galderex.mobile.widget.chart.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class WidgetChartComponent {

    /**
     * Components draw white unless setColorResId is called before drawing.
     */
    private static final int DEFAULT_COLOR = android.R.color.white;

    private Context mContext;
    private int mColorResId = DEFAULT_COLOR;

    public WidgetChartComponent(Context context) {
        mContext = context;
    }

    public abstract void draw(Canvas canvas);

    protected Paint getPaint() {

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getColor());
        return paint;
    }

    protected Context getContext() {

        return mContext;
    }

    public void setColorResId(int colorId) {

        mColorResId = colorId;
    }

    protected int getColor() {

        // The id is resolved on every call, so a change made through setColorResId shows on the
        // next draw.
        return mContext.getResources().getColor(mColorResId);
    }

    protected float dpToPx(float dp) {
        // Uses the system display density; for example, 1.5 dp at density 3.0 gives 4.5 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
