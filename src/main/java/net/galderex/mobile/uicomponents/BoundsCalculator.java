/*
 * Computes item and icon bounds around a point from sizes stored by setDimensions, which must run
 * first. getRect and getRectF each refill and return one shared instance, so a caller that keeps a
 * result must copy it before the next call.
 */
package net.galderex.mobile.uicomponents;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Holds precalculated data of rect bounds.
 */
final class BoundsCalculator {

    int halfWidth;
    int height;
    int halfRectWidth;
    int halfRectHeight;

    private final Rect rect = new Rect();
    private final RectF rectF = new RectF();

    public final void setDimensions(int itemWidth, int itemHeight, int iconWidth, int iconHeight) {
        // Integer division: an odd item width of 101 gives 50, so getRect spans 100 pixels.
        halfWidth = itemWidth / 2;
        height = itemHeight;
        halfRectWidth = iconWidth;
        halfRectHeight = iconHeight;
    }

    public final Rect getRect(int x, int y) {
        rect.set(x - halfWidth, y, x + halfWidth, y + height);
        return rect;
    }

    public final RectF getRectF(int x, int y) {
        rectF.set(x - halfRectWidth, y - halfRectHeight, x + halfRectWidth, y + halfRectHeight);
        return rectF;
    }

    private BoundsCalculator() {
    }

    BoundsCalculator(byte unused) {
        this();
    }
}
