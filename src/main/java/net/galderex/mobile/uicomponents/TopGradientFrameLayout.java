/*
 * Frame layout that paints a gradient strip, shadowHeight pixels tall and as wide as the view,
 * across its top edge. The strip bitmap is rebuilt on each size change and drawn after the
 * children, so it sits above them.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.galderex.mobile.util.BitmapUtils;
import ru.fennevex.mobile.R;

public class TopGradientFrameLayout extends FrameLayout {
    private Bitmap gradientBitmap;
    private boolean drawGradient = true;
    private final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Height of the gradient strip in pixels, taken from a dimension resource.
     */
    private final int shadowHeight;

    public TopGradientFrameLayout(Context context) {
        this(context, null);
    }

    public TopGradientFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopGradientFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowHeight = getResources().getDimensionPixelSize(R.dimen.shadow_height);
    }

    /**
     * Invalidates so the strip appears or disappears on the next draw.
     */
    public void setDrawGradient(boolean draw) {
        drawGradient = draw;
        invalidate();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero width skips the rebuild and keeps any earlier bitmap.
        if (w > 0) {
            gradientBitmap = BitmapUtils.createGradientBitmap(getResources().getDrawable(R.drawable.gradient), w, shadowHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawGradient && gradientBitmap != null && !gradientBitmap.isRecycled()) {
            canvas.drawBitmap(gradientBitmap, 0, 0, gradientPaint);
        }
    }
}
