package net.galderex.mobile.uicomponents;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text with the given typeface (e.g. one of the app's asset fonts).
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // The typeface is applied for measuring too, so measured widths match the drawn glyphs.
        apply(paint);
    }

    private void apply(Paint paint) {
        // With no typeface the paint is left as it is.
        if (typeface == null) {
            return;
        }
        Typeface old = paint.getTypeface();
        // A paint without a typeface counts as plain style.
        int oldStyle = old != null ? old.getStyle() : 0;
        // Keeps bold/italic that the typeface itself lacks.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
