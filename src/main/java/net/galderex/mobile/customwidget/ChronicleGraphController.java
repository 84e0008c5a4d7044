/*
 * Draws a filled area chart of integer values keyed by timestamp, one point per date in ascending
 * order, over a striped background with a date band along the bottom. setData copies the map and
 * calls layoutGraph, which also runs from onSizeChanged. layoutGraph turns the values into the
 * points list, the dates list and the closed graphPath, and onDraw only paints those. Each point
 * sits in the centre of an equal-width column, with its value drawn above it and its dd.MM date
 * drawn in the band below.
 */
package net.galderex.mobile.customwidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import net.galderex.mobile.uicomponents.ChartPoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.fennevex.mobile.R;

public class ChronicleGraphController extends View {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM");
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final Path graphPath = new Path();
    /**
     * Copy of the last map passed to setData; layoutGraph reads only this, so later changes to the
     * caller's map have no effect.
     */
    private final Map<Long, Integer> valuesByDate = new HashMap<>();
    private final List<ChartPoint> points = new ArrayList<>();

    private final int offsetHeight;
    private final int dateScaleHeight;
    private final int verticalSeparatorPadding;
    private final int backgroundStepWidth, backgroundStepWidthLarge, circleRadius, circleBigRadius;

    /**
     * Sorted keys of valuesByDate, rebuilt by layoutGraph only when the size is positive; onDraw
     * uses its size to place the separators.
     */
    private ArrayList<Long> dates;

    public ChronicleGraphController(final Context context) {
        this(context, null);
    }

    public ChronicleGraphController(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChronicleGraphController(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final Resources res = getResources();
        this.offsetHeight = res.getDimensionPixelSize(R.dimen.chronicle_offset_height);
        this.dateScaleHeight = res.getDimensionPixelSize(R.dimen.chronicle_date_scale_height);
        this.verticalSeparatorPadding = res.getDimensionPixelSize(R.dimen.chronicle_vertical_separator_padding);
        this.backgroundPaint.setColor(res.getColor(R.color.default_color_29));
        this.stripePaint.setColor(res.getColor(R.color.default_color_2));
        this.bottomPaint.setColor(res.getColor(R.color.default_color_15));
        this.gridPaint.setColor(res.getColor(R.color.default_color_26));
        this.valueTextPaint.setColor(res.getColor(R.color.default_color_5));
        this.valueTextPaint.setTextSize(res.getDimension(R.dimen.chronicle_point_text_size));
        this.linePaint.setColor(res.getColor(R.color.default_color_1));
        this.linePaint.setStyle(Paint.Style.FILL);
        this.labelPaint.setColor(res.getColor(R.color.default_color_11));
        this.labelPaint.setStyle(Paint.Style.FILL);
        this.labelPaint.setTextSize(res.getDimension(R.dimen.chronicle_point_text_size));
        this.circlePaint.setColor(res.getColor(R.color.default_color_3));
        this.circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.backgroundStepWidth = res.getDimensionPixelSize(R.dimen.chronicle_background_step_width);
        this.backgroundStepWidthLarge = res.getDimensionPixelSize(R.dimen.chronicle_background_step_width_large);
        this.circleRadius = res.getDimensionPixelSize(R.dimen.chronicle_circle_radius);
        this.circleBigRadius = res.getDimensionPixelSize(R.dimen.chronicle_circle_big_radius);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        // Stripes of width backgroundStepWidthLarge repeat every backgroundStepWidth +
        // backgroundStepWidthLarge pixels; with 10 and 20 they cover 0 to 20, 30 to 50 and so on,
        // the last one clipped to the width.
        for (int i = 0; i < getWidth(); i += backgroundStepWidth + backgroundStepWidthLarge) {
            canvas.drawRect(i, 0, Math.min(i + backgroundStepWidthLarge, getWidth()), getHeight(), stripePaint);
        }
        canvas.drawRect(0, getHeight() - dateScaleHeight, getWidth(), getHeight(), bottomPaint);
        canvas.drawPath(graphPath, linePaint);
        for (final ChartPoint point : points) {
            canvas.drawCircle(point.x, point.y, circleBigRadius , circlePaint);
            canvas.drawCircle(point.x, point.y, circleRadius, linePaint);
            // The value label is centred on the point and raised by its text height; the date
            // label below is measured with labelPaint but drawn with valueTextPaint, and both are
            // given the same text size.
            final String s = "" + point.value;
            labelPaint.getTextBounds(s, 0, s.length(), textBounds);
            canvas.drawText(s,
                    point.x - textBounds.width() / 2,
                    point.y - textBounds.height(),
                    labelPaint);
            labelPaint.getTextBounds(point.label, 0, point.label.length(), textBounds);
            canvas.drawText(point.label,
                    point.x - textBounds.width() / 2 - 3.0f,
                    getHeight() - dateScaleHeight / 2 + textBounds.height() / 2,
                    valueTextPaint);
        }
        // Throws when dates is null (no layoutGraph with a positive size); empty dates draw no
        // separators.
        int step = dates.isEmpty() ? 0 : getWidth() / dates.size() - 1;
        // Separators sit between date columns at i * step; with width 300 and three dates, step is
        // 300 / 3 - 1 = 99, giving lines at 99 and 198, inset from the band edges by
        // verticalSeparatorPadding.
        for (int i = 1; i < dates.size(); ++i) {
            canvas.drawLine(
                    i * step, getHeight() - dateScaleHeight + verticalSeparatorPadding,
                    i * step, getHeight() - verticalSeparatorPadding,
                    gridPaint);
        }
    }

    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Point positions depend on the pixel size, so points and path are recomputed whenever it
        // changes.
        layoutGraph(width, height);
    }

    public void setData(final Map<Long, Integer> data) {
        // Clearing first makes the new map replace the old entries rather than merge with them;
        // before the view is measured, layoutGraph does nothing and onSizeChanged builds the graph
        // later.
        this.valuesByDate.clear();
        this.valuesByDate.putAll(data);
        layoutGraph(getWidth(), getHeight());
        requestLayout();
        invalidate();
    }

    private void layoutGraph(final int width, final int height) {
        final Collection<Integer> values = valuesByDate.values();
        // Stays MIN_VALUE for empty data, which returns before valueToY; valueToY divides by
        // it, so a negative max distorts Y.
        int maxValue = Integer.MIN_VALUE;
        if (values != null) {
            for (final Integer value : values) {
                maxValue = value > maxValue ? value : maxValue;
            }
        }
        // Without a positive size nothing is rebuilt, and points, path and dates keep their
        // previous layout.
        if (width > 0 && height > 0) {
            dates = new ArrayList<>(valuesByDate.keySet());
            // Sorting by timestamp places points left to right in time order, whatever the map's
            // iteration order.
            Collections.sort(dates);
            final List<Integer> values2 = new ArrayList<>();
            for (final Long date : dates) {
                values2.add(valuesByDate.get(date));
            }
            points.clear();
            graphPath.reset();
            if (values2.isEmpty()) {
                return;
            }

            // Columns are width / count pixels wide with each point in the middle; with width 300
            // and three values, step is 100 and x is 50, 150 and 250.
            int step = width / values2.size();
            int offset = step / 2;
            // At least one value is left here; empty data returned above.
            final float y0 = valueToY(maxValue, values2.get(0), height);
            final float y1 = valueToY(maxValue, values2.get(values2.size() - 1), height);
            // The outline starts at the left edge at the first value's height, passes through
            // every point, runs to the right edge at the last value's height, then goes down to
            // the top of the date band and back, closing an area that linePaint fills.
            graphPath.moveTo(0, y0);
            for (int i = 0; i < values2.size(); ++i) {
                final int value = values2.get(i);
                final ChartPoint point = new ChartPoint();
                point.x = offset;
                point.y = valueToY(maxValue, value, height);
                point.value = value;
                point.label = dateFormat.format(dates.get(i));
                points.add(point);
                graphPath.lineTo(point.x, point.y);
                offset += step;
            }
            graphPath.lineTo(width, y1);
            graphPath.lineTo(width, height - dateScaleHeight);
            graphPath.lineTo(0, height - dateScaleHeight);
            graphPath.lineTo(0, y0);
        }
    }

    private float valueToY(final int maxValue, final int value, final int height) {
        // An all-zero series would divide by zero, so every point is placed one pixel above the
        // date band instead.
        if (maxValue == 0) {
            return height - dateScaleHeight - 1f;
        }
        // The maximum maps to offsetHeight - 1 and zero to one pixel above the band; with
        // offsetHeight 20, dateScaleHeight 40, height 260 and maxValue 10, value 5 gives 20 + 0.5
        // * 200 - 1 = 119.
        return offsetHeight + (maxValue - value) * 1.0f / maxValue * (height - dateScaleHeight - offsetHeight) - 1;
    }

}
