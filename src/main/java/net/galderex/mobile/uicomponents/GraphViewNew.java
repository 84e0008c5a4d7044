/*
 * Draws a row of equal-width vertical columns, each with a text label above it, a drawable showing
 * its value between minValue and maxValue, and an icon bitmap below it. The constructor loads
 * drawables, sizes and paints, and decodes one bitmap for every nation, every class and tiers 1 to
 * 10 into a cache keyed by drawable resource id. setValues copies the entries and recomputes
 * columnGap so the columns spread across the width, and onSizeChanged redoes that when the width
 * changes. onDraw stacks label, column, a spacer band and icon from the top, column by column from
 * left to right. setMaxValue and setMinValue do not redraw; their values are used on the next
 * draw.
 */
package net.galderex.mobile.uicomponents;

import net.galderex.mobile.customwidget.CustomTextView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.util.ResourceMapper;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;

public class GraphViewNew extends View {

    private final Rect columnBounds = new Rect();
    private final Rect emptyBounds = new Rect();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect fillBounds = new Rect();
    private final List<ChartValue> entries = new ArrayList<>();
    /**
     * Decoded icons keyed by drawable resource id; onDraw looks up each entry's color field in
     * this map.
     */
    private final SparseArray<Bitmap> bitmapsById = new SparseArray<>();
    private Drawable columnDrawable;
    private Drawable fillDrawable;
    private Drawable emptyDrawable;
    private int columnWidth;
    private int columnHeight;
    private int textSize;
    /**
     * Horizontal space between neighbouring columns, derived by updateColumnGap from the width and
     * the entry count.
     */
    private float columnGap;
    private int valueCount;
    /**
     * Vertical gap above and below the line between the columns and the icons
     */
    private int iconPadding;
    private Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int horizontalPadding;
    // gap between the label baseline and the top of the columns
    private int textGap;
    // height of the line between the columns and the icons
    private int lineHeight;
    private Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxValue = 100f;
    private float minValue = 0f;

    public GraphViewNew(Context context) {
        this(context, null);
    }

    public GraphViewNew(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GraphViewNew(Context context, AttributeSet attributeSet, int defaultStyles) {
        super(context, attributeSet, defaultStyles);

        loadResources(context);
    }

    private void loadResources(Context ctx) {
        Resources resources = ctx.getResources();
        columnDrawable = resources.getDrawable(R.drawable.vertical_graph_bg);
        fillDrawable = resources.getDrawable(R.drawable.vertical_graph_empty_00);
        emptyDrawable = resources.getDrawable(R.drawable.vertical_graph_empty_01);

        columnWidth = resources.getDimensionPixelSize(R.dimen.graph_column_width);
        columnHeight = resources.getDimensionPixelSize(R.dimen.graph_column_height);
        textSize = resources.getDimensionPixelSize(R.dimen.graph_text_size);

        labelPaint.setColor(resources.getColor(R.color.default_color_15));
        labelPaint.setTextSize(textSize);
        labelPaint.setTypeface(CustomTextView.createTypeface(ctx, 7));
        labelPaint.setTextAlign(Paint.Align.LEFT);

        accentPaint.setColor(resources.getColor(R.color.default_color_10));

        iconPadding = resources.getDimensionPixelSize(R.dimen.material_padding_4);
        horizontalPadding = resources.getDimensionPixelSize(R.dimen.material_padding_4);
        lineHeight = resources.getDimensionPixelSize(R.dimen.graph_line_height);
        textGap = resources.getDimensionPixelSize(R.dimen.material_padding_8);

        // Every nation, class and tier icon is decoded up front and kept for the lifetime of the
        // view, so onDraw never decodes.
        for (VehicleNation vNation : VehicleNation.values()) {
            int drawableResId = ResourceMapper.getNationDrawableLargeRes(vNation);
            Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), drawableResId);
            bitmapsById.put(drawableResId, bitmap);
        }

        for (VehicleClass vClass : VehicleClass.values()) {
            int drawableResId = ResourceMapper.getClassDrawableLargeNewRes(vClass);
            Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), drawableResId);
            bitmapsById.put(drawableResId, bitmap);
        }

        for (int i = 1; i <= 10; i++) {
            int drawableResId = ResourceMapper.getTierRes(i);
            Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), drawableResId);
            bitmapsById.put(drawableResId, bitmap);
        }
    }

    public void setValues(List<ChartValue> entries) {
        this.entries.clear();
        if (entries != null) {
            this.entries.addAll(entries);
        }
        // The count is stored so onSizeChanged can recompute the gap later; before layout getWidth
        // is 0, and the real width arrives through onSizeChanged.
        valueCount = this.entries.size();
        updateColumnGap(getWidth(), valueCount);
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The vertical layout is fixed by resource sizes: with textSize 12, textGap 8,
        // columnHeight 100, iconPadding 4 and lineHeight 2, the label baseline is at 12, the
        // column spans 20 to 120, the band 124 to 126 and the icons start at 130.
        final int textBottom = textSize + 0;
        final int columnTop = textBottom + textGap;
        int columnBottom = columnTop + columnHeight;
        final int lineTop = columnBottom + iconPadding;
        int lineBottom = lineTop + lineHeight;
        final int iconTop = lineBottom + iconPadding;

        final int halfColumnWidth = columnWidth / 2;
        float left = horizontalPadding;

        for (int i = 0; i < entries.size(); i++) {
            ChartValue value = entries.get(i);
            // left stays a float and is only truncated per column, so fractional gaps do not add
            // up to a rounding drift.
            int leftInt = (int) left;
            final int center = leftInt + halfColumnWidth;
            final int right = leftInt + columnWidth;
            // draw background
            columnBounds.set(leftInt, columnTop, right, columnTop + columnHeight);
            columnDrawable.setBounds(columnBounds);
            columnDrawable.draw(canvas);

            float labelWidth = labelPaint.measureText(value.label, 0, value.label.length());

            float labelCenter;

            float valueDiff = maxValue - value.value;

            // Text is left-aligned, so the x position is the anchor minus an offset: the first
            // label starts at the column's left edge, the last ends at its right edge, and the
            // others are centred; a single entry takes the first branch.
            if (i == 0) {
                // left label
                labelCenter = leftInt;
                labelWidth = 0;
            } else if (i == entries.size() - 1) {
                // right label
                labelCenter = right;
            } else {
                // center label
                labelCenter = center;
                labelWidth = labelWidth / 2;
            }

            // draw signature
            canvas.drawText(value.label, labelCenter - labelWidth, textBottom, labelPaint);

            // This holds when the value is below about 0.001: with maxValue 100 a value of 0 gives
            // a difference of 100, above 99.999, so the whole column gets the empty drawable.
            if (valueDiff > maxValue - 0.001f) {
                // draw empty
                emptyBounds.set(leftInt, columnTop, right, columnBottom);
                emptyDrawable.setBounds(emptyBounds);
                emptyDrawable.draw(canvas);
            } else {
                // The overlay covers the column from the top down by the distance from maxValue:
                // with max 100, min 0, value 75 and a column height of 100 it is 25 px tall; a
                // range of 0.001 or less leaves it at 0.
                float fillTop = 0f;
                float scale = maxValue - minValue;
                if (scale > 0.001f) {
                    fillTop = (float) columnHeight * valueDiff / scale;
                }
                // draw filled
                fillBounds.set(leftInt, columnTop, right, columnTop + (int) fillTop);
                fillDrawable.setBounds(fillBounds);
                fillDrawable.draw(canvas);
            }

            // draw bitmap
            Bitmap icon = bitmapsById.get(value.color);
            // Entries whose key has no decoded bitmap get no icon.
            if (icon != null) {
                canvas.drawBitmap(icon, center - icon.getWidth() / 2.0f, iconTop, iconPaint);
            }
            left += columnWidth + columnGap;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateColumnGap(w, valueCount);
    }

    private void updateColumnGap(int w, int cnt) {
        if (cnt > 0) {
            // With a width of 400, columnWidth 40, 5 entries and horizontalPadding 8, the gap is
            // (400 - 200 - 16) / 4 = 46; with no entries the previous gap is kept.
            columnGap = (w * 1f - columnWidth * cnt - horizontalPadding - horizontalPadding) / (cnt - 1);
        }
    }
}
