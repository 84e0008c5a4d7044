/*
 * A label whose x coordinate marks where the text ends: draw shifts the start left by the measured
 * text width.
 */
package net.galderex.mobile.widget.chart.components;

import android.content.Context;
import android.graphics.Canvas;

public class RightAlignedLabel extends Label {

    public RightAlignedLabel(Context context, String text, float x, float y, float textSize) {

        super(context, text, x, y, textSize);
    }

    @Override
    public void draw(Canvas canvas) {

        // For example, x = 200 and text measuring 48 px start drawing at 152.
        float x = mX - getLabelWidth();
        canvas.drawText(mText, x, mY, getPaint());
    }

    public float getLabelWidth() {

        return getPaint().measureText(mText);
    }
}
