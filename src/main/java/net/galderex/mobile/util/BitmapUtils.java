package net.galderex.mobile.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Bitmaps drawn from drawables.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The drawable (e.g. a gradient) drawn stretched over a width × height bitmap.
     */
    public static Bitmap createGradientBitmap(Drawable drawable, int width, int height) {
        // Sizes below 1 become 1, since createBitmap throws for zero or negative sizes. The
        // drawable is then drawn over that single pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
