package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row holding the tab views of a tab indicator. With a {@link TabColorizer} set it draws a bar
 * under the selected tab, moving with the pager's scroll offset, and thin dividers between tabs.
 */
public class TabStrip extends LinearLayout {

    private static final int INDICATOR_THICKNESS_DP = 3;
    private static final int DIVIDER_THICKNESS_DP = 1;
    /**
     * Fraction of the strip height the dividers span, centred vertically.
     */
    private static final float DIVIDER_HEIGHT = 0.5f;

    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private final int indicatorThickness;

    TabColorizer customTabColorizer;
    private int selectedPosition;
    private float selectionOffset;

    public TabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default, so without this neither the bar nor the dividers
        // would be drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Dp to pixels, truncated: 3 dp at density 2.75 gives 8 px.
        indicatorThickness = (int) (INDICATOR_THICKNESS_DP * density);
        dividerPaint.setStrokeWidth((int) (DIVIDER_THICKNESS_DP * density));
    }

    /**
     * The pager shows position, moved by offset (0..1) towards the next page.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TabColorizer colorizer = customTabColorizer;
        int childCount = getChildCount();
        if (colorizer == null || childCount == 0) {
            return;
        }
        int height = getHeight();
        // Clamped so that a position left over from a longer tab list still draws under an
        // existing tab.
        int position = Math.min(Math.max(selectedPosition, 0), childCount - 1);
        View selected = getChildAt(position);
        int left = selected.getLeft();
        int right = selected.getRight();
        int color = colorizer.getIndicatorColor(position);
        // Between two tabs, the edges and colour move linearly to the next tab. Going from a tab
        // at 0–100 to one at 100–250, offset 0.25 gives a bar from 25 to 137.
        if (selectionOffset > 0f && position < childCount - 1) {
            int nextColor = colorizer.getIndicatorColor(position + 1);
            if (color != nextColor) {
                color = blendColors(nextColor, color, selectionOffset);
            }
            View next = getChildAt(position + 1);
            left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
            right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
        }
        indicatorPaint.setColor(color);
        canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);

        // With height 40 the dividers run from 10 to 30, the middle half.
        int separatorTop = (int) ((height - height * DIVIDER_HEIGHT) / 2);
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(colorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + height * DIVIDER_HEIGHT, dividerPaint);
        }
    }

    /**
     * ratio is the weight of color1. Alpha is dropped and the result is always opaque.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverse = 1f - ratio;
        float r = ((color1 >> 16) & 0xff) * ratio + ((color2 >> 16) & 0xff) * inverse;
        float g = ((color1 >> 8) & 0xff) * ratio + ((color2 >> 8) & 0xff) * inverse;
        float b = (color1 & 0xff) * ratio + (color2 & 0xff) * inverse;
        return 0xff000000 | ((int) r << 16) | ((int) g << 8) | (int) b;
    }
}
