/*
 * Draws a row of equal-width vertical columns, one per ChartEntry. Each column has a text label
 * above it, a background, a drawable over the part between the entry's value and maxValue, a short
 * tick line and an icon below. Icons are decoded once in the constructor and cached by resource
 * id. setValues replaces the entries and recomputes the column spacing, and onDraw stacks each
 * element using fixed pixel sizes from resources. The spacing stretches so the first and last
 * columns sit sidePadding from the view's edges.
 */
package net.galderex.mobile.customwidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.format.LabelFormatter;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;

/**
 * The new graph drawing(Vertical bar).
 */
public class GraphViewNew extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect backgroundRect = new Rect();
    private final Rect emptyBarRect = new Rect();
    private final Rect barRect = new Rect();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ChartEntry> values = new ArrayList<>();
    /**
     * Decoded icons keyed by resource id, filled once for every nation, every vehicle class and
     * tiers 1 to 10. An entry whose iconResId is not in the map draws no icon.
     */
    private final Map<Integer, Bitmap> bitmaps = new HashMap<>();

    private int startColor;
    private int endColor;
    private Drawable backgroundDrawable;
    private Drawable barDrawable;
    private Drawable emptyBarDrawable;
    private int columnWidth;
    private int columnHeight;
    private int textSize;
    private int valueCount;
    /**
     * Gap between neighbouring columns, derived from the view width by updateColumnSpacing.
     */
    private float columnSpacing;
    private int barGap;
    private int sidePadding;
    private int lineHeight;
    private int labelGap;
    /**
     * Value range mapped onto columnHeight. The setters do not invalidate, so a new range shows on
     * the next draw.
     */
    private float maxValue = 100;
    private float minValue = 0;

    public GraphViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources(context);
    }

    public GraphViewNew(Context context) {
        this(context, null);
    }

    public GraphViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void loadResources(Context context) {
        Resources resources = context.getResources();
        startColor = resources.getColor(R.color.graph_gradient_start_color);
        endColor = resources.getColor(R.color.graph_gradient_end_color);
        backgroundDrawable = resources.getDrawable(R.drawable.vertical_graph_bg);
        barDrawable = resources.getDrawable(R.drawable.vertical_graph_empty_00);
        emptyBarDrawable = resources.getDrawable(R.drawable.vertical_graph_empty_01);
        columnWidth = resources.getDimensionPixelSize(R.dimen.graph_column_width);
        columnHeight = resources.getDimensionPixelSize(R.dimen.graph_column_height);
        textSize = resources.getDimensionPixelSize(R.dimen.graph_text_size);
        labelPaint.setColor(resources.getColor(R.color.default_color_15));
        labelPaint.setTextSize(textSize);
        labelPaint.setTypeface(CustomTextView.createTypeface(context, 7));
        labelPaint.setTextAlign(Paint.Align.LEFT);
        linePaint.setColor(resources.getColor(R.color.default_color_10));
        barGap = resources.getDimensionPixelSize(R.dimen.material_padding_4);
        sidePadding = resources.getDimensionPixelSize(R.dimen.material_padding_4);
        lineHeight = resources.getDimensionPixelSize(R.dimen.graph_line_height);
        labelGap = resources.getDimensionPixelSize(R.dimen.material_padding_8);

        // Init bitmaps.
        for (VehicleNation vehicleNation : VehicleNation.values()) {
            int iconId = LabelFormatter.getNationIcon(vehicleNation);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconId);
            bitmaps.put(iconId, bitmap);
        }
        for (VehicleClass vehicleClass : VehicleClass.values()) {
            int rid = LabelFormatter.getVehicleClassIcon(vehicleClass);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), rid);
            bitmaps.put(rid, bitmap);
        }
        for (int i = 1; i <= 10; i++) {
            int rid = LabelFormatter.getTierIcon(i);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), rid);
            bitmaps.put(rid, bitmap);
        }
    }

    /**
     * Null clears the chart. Spacing uses the current width, which may still be zero before
     * layout; onSizeChanged recomputes it.
     */
    public void setValues(List<ChartEntry> items) {
        values.clear();
        if (items != null) {
            values.addAll(items);
        }
        valueCount = values.size();
        updateColumnSpacing(getWidth(), valueCount);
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
        // Layout runs top to bottom from y = 0: the label baseline at textSize, then labelGap, the
        // column, barGap, the tick line of lineHeight, barGap, and the icon.
        int labelTop = 0;
        int labelBottom = labelTop + textSize;
        int columnTop = labelBottom + labelGap;
        int columnBottom = columnTop + columnHeight;
        int barTop = columnBottom + barGap;
        int barBottom = barTop + lineHeight;
        int iconTop = barBottom + barGap;
        int center = columnWidth / 2;
        float columnLeft = sidePadding;

        for (int index = 0; index < values.size(); index++) {
            ChartEntry value = values.get(index);
            int left = (int) (columnLeft);
            int right = left + columnWidth;
            int h;
            int iconCenter = left + center;

            // Background
            backgroundRect.set(left, columnTop, right, columnBottom);
            backgroundDrawable.setBounds(backgroundRect);
            backgroundDrawable.draw(canvas);

            // Label
            float valueTextWidth = labelPaint.measureText(value.label, 0, value.label.length());
            float delta = maxValue - value.value;
            int textCenter;
            float textStart;

            // The first label is left-aligned to its column and the last is right-aligned, so
            // neither runs past the outer columns. The labels in between are centred on their
            // column.
            if (index == 0) {
                textStart = left;
            } else if (index == values.size() - 1) {
                textStart = left + columnWidth - valueTextWidth;
            } else {
                textCenter = iconCenter;
                textStart = textCenter - valueTextWidth / 2f;
            }
            canvas.drawText(value.label, textStart, labelBottom, labelPaint);

            // Here delta > maxValue - 0.001 holds exactly when the value is below 0.001. Such
            // columns get the empty drawable over their full height.
            if (delta > maxValue - 0.001f) {
                emptyBarRect.set(left, columnTop, left + columnWidth, columnBottom);
                emptyBarDrawable.setBounds(emptyBarRect);
                emptyBarDrawable.draw(canvas);
            } else {
                if (maxValue - minValue > 0.001f) {
                    // Otherwise barDrawable covers the top h pixels. Example: with min 0, max 100,
                    // columnHeight 200 and value 75, delta is 25, so h is 50. A range of 0.001 or
                    // less gives h = 0.
                    h = (int) (columnHeight * delta / (maxValue - minValue));
                } else {
                    h = 0;
                }
                barRect.set(left, columnTop, left + columnWidth, h + columnTop);
                barDrawable.setBounds(barRect);
                barDrawable.draw(canvas);
            }

            // Vertical line.
            canvas.drawLine(iconCenter, barTop, iconCenter, barBottom, linePaint);

            // Icon
            Bitmap bitmap = bitmaps.get(value.iconResId);
            // The icon is centred under its column's tick line.
            if (bitmap != null) {
                canvas.drawBitmap(
                        bitmap,
                        (iconCenter - bitmap.getWidth() / 2),
                        iconTop,
                        bitmapPaint);
            }

            // Moves to the next column; the x position is kept as a float so the fractional
            // spacing does not add up rounding error.
            columnLeft += columnWidth + columnSpacing;
        }

        // Horizontal line.
        canvas.drawLine(center, barTop, getWidth() - center, barTop, linePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateColumnSpacing(w, valueCount);
    }

    /**
     * Solves the formula above for the spacing. Example: width 1000, columnWidth 100, five entries
     * and sidePadding 8 give (1000 - 500 - 16) / 4 = 121. With no entries the previous spacing is
     * kept.
     */
    private void updateColumnSpacing(int width, int valueCount) {
        // width = 2 * sidePadding + valueCount * columnWidth + (valueCount - 1) * columnSpacing
        if (valueCount > 0) {
            columnSpacing = (1.0f * width
                    - columnWidth * valueCount
                    - sidePadding
                    - sidePadding)
                    / (valueCount - 1);
        }
    }
}
