/*
 * Text view that shows a positive count inside a filled circle and hides both circle and text for
 * zero or negative counts. onSizeChanged keeps the circle centered and sized to the smaller
 * dimension.
 */
package net.galderex.mobile.uicomponents;

import net.galderex.mobile.customwidget.CustomTextView;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import ru.fennevex.mobile.R;

/**
 * Single-number bubble view.
 */
public class BadgeTextView extends CustomTextView {

    private final Paint circlePaint = new Paint();
    private float centerX;
    private float centerY;
    private float radius;
    private boolean visible;

    public BadgeTextView(Context context) {
        this(context, null, 0);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        circlePaint.setColor(getResources().getColor(R.color.default_color_7));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    public void setCount(int count) {
        // For zero and negative counts the text is cleared and onDraw skips the circle.
        visible = count > 0;
        if (visible) {
            setText(String.valueOf(count));
        } else {
            setText(null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // These use integer division: a 25×20 view gives radius 10 and center (12, 10).
        radius = Math.min(w, h) / 2;
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is drawn before super.onDraw so the number appears on top of it.
        if (visible) {
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
        }

        super.onDraw(canvas);
    }
}
