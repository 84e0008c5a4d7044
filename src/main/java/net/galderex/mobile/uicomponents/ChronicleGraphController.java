/*
 * Draws a time-series chart. It has a striped background, a date bar along the bottom, and a
 * filled area under a line through one point per timestamp, with each point's value above it and
 * its dd.MM date in the bar. setData copies the map and calls layoutGraph, which sorts the
 * timestamps, spaces the points evenly across the width and builds graphPath. onSizeChanged
 * repeats the layout because the positions depend on the size. onDraw renders only the points and
 * path that layoutGraph stored, plus vertical separators in the date bar.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import net.galderex.mobile.util.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.fennevex.mobile.R;

/**
 * Chronicle graphics view
 */
public class ChronicleGraphController extends View {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM");

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dateBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint separatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint valueTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private final Rect textBounds = new Rect();
    private final Path graphPath = new Path();

    /**
     * Copy of the latest data keyed by timestamp in milliseconds; points and graphPath are rebuilt
     * from it on each layout.
     */
    private final Map<Long, Integer> valuesByTime = new HashMap<Long, Integer>();
    private final List<ChartPoint> points = new ArrayList<ChartPoint>();

    private final int offsetHeight;
    private final int dateScaleHeight;
    private final int verticalSeparatorPadding;
    private final int stepWidth;
    private final int stepWidthLarge;
    private final int circleRadius;
    private final int circleBigRadius;

    /**
     * Sorted keys from the last layout that got past the size check; onDraw counts them to space
     * the separators.
     */
    private ArrayList<Long> timestamps;

    public ChronicleGraphController(Context context) {
        this(context, null);
    }

    public ChronicleGraphController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChronicleGraphController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();

        offsetHeight = res.getDimensionPixelSize(R.dimen.chronicle_offset_height);
        dateScaleHeight = res.getDimensionPixelSize(R.dimen.chronicle_date_scale_height);
        verticalSeparatorPadding = res.getDimensionPixelSize(R.dimen.chronicle_vertical_separator_padding);

        backgroundPaint.setColor(res.getColor(R.color.default_color_29));
        stripePaint.setColor(res.getColor(R.color.default_color_2));
        dateBarPaint.setColor(res.getColor(R.color.default_color_15));
        separatorPaint.setColor(res.getColor(R.color.default_color_26));
        dateTextPaint.setColor(res.getColor(R.color.default_color_5));
        dateTextPaint.setTextSize(res.getDimension(R.dimen.chronicle_point_text_size));
        linePaint.setColor(res.getColor(R.color.default_color_1));
        linePaint.setStyle(Paint.Style.FILL);
        valueTextPaint.setColor(res.getColor(R.color.default_color_11));
        valueTextPaint.setStyle(Paint.Style.FILL);
        valueTextPaint.setTextSize(res.getDimension(R.dimen.chronicle_point_text_size));
        circlePaint.setColor(res.getColor(R.color.default_color_3));
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        stepWidth = res.getDimensionPixelSize(R.dimen.chronicle_background_step_width);
        stepWidthLarge = res.getDimensionPixelSize(R.dimen.chronicle_background_step_width_large);
        circleRadius = res.getDimensionPixelSize(R.dimen.chronicle_circle_radius);
        circleBigRadius = res.getDimensionPixelSize(R.dimen.chronicle_circle_big_radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        // Stripes repeat every stepWidth + stepWidthLarge pixels: each is stepWidthLarge wide,
        // clipped at the right edge, and followed by a gap of stepWidth that shows the background.
        for (int i = 0; i < getWidth(); i += (stepWidth + stepWidthLarge)) {
            canvas.drawRect(i, 0, Math.min(i + stepWidthLarge, getWidth()), getHeight(), stripePaint);
        }

        //  Date scale rect
        canvas.drawRect(0, getHeight() - dateScaleHeight, getWidth(), getHeight(), dateBarPaint);

        canvas.drawPath(graphPath, linePaint);

        for (ChartPoint point : points) {
            canvas.drawCircle(point.x, point.y, circleBigRadius, circlePaint);
            canvas.drawCircle(point.x, point.y, circleRadius, linePaint);

            // The value text is centered on the point with its baseline one text height above it.
            // The date label is centered horizontally, shifted 3 px left, and vertically centered
            // in the date bar.
            String valueText = "" + point.value;
            valueTextPaint.getTextBounds(valueText, 0, valueText.length(), textBounds);
            canvas.drawText(valueText, point.x - textBounds.width() / 2, point.y - textBounds.height(), valueTextPaint);

            dateTextPaint.getTextBounds(point.label, 0, point.label.length(), textBounds);
            canvas.drawText(point.label, point.x - textBounds.width() / 2 - 3, (getHeight() - dateScaleHeight / 2 + textBounds.height() / 2), dateTextPaint);
        }

        // Draw vertical splitters
        int step = timestamps.isEmpty() ? 0 : getWidth() / timestamps.size() - 1;
        for (int i = 1; i < timestamps.size(); i++) {
            float x = i * step;
            canvas.drawLine(x, getHeight() - dateScaleHeight + verticalSeparatorPadding, x, getHeight() - verticalSeparatorPadding, separatorPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutGraph(w, h);
    }

    public void setData(Map<Long, Integer> data) {
        valuesByTime.clear();
        valuesByTime.putAll(data);
        // If the view has no size yet, layoutGraph returns early and onSizeChanged lays out the
        // data once the size is known.
        layoutGraph(getWidth(), getHeight());
        requestLayout();
        invalidate();
    }

    private void layoutGraph(int w, int h) {
        // The maximum is taken before the size check; valueToY scales by it and places all points on
        // the date bar when it is zero.
        int max = NumberUtils.max(valuesByTime.values());

        if (w <= 0 || h <= 0) { // We can't lay out graph if we don't have view size.
            return;
        }

        // Sorting gives left-to-right chronological order, and values is filled in the same order.
        timestamps = new ArrayList<Long>(valuesByTime.keySet());
        Collections.sort(timestamps);
        List<Integer> values = new ArrayList<Integer>();

        for (Long timestamp : timestamps) {
            values.add(valuesByTime.get(timestamp));
        }

        points.clear();
        graphPath.reset();

        // With no data the points and path stay empty, so onDraw draws only the background, the
        // stripes and the date bar.
        if (values.isEmpty()) {
            return;
        }

        // Each value gets an equal slot and its point sits in the middle of the slot: width 700
        // and 7 values give slots of 100 and x = 50, 150, … 650.
        int slotWidth = w / values.size();
        int x = slotWidth / 2;

        float firstY = valueToY(max, values.get(0), h);
        float lastY = valueToY(max, values.get(values.size() - 1), h);
        // The path starts at the left edge at the first point's height and ends at the right edge
        // at the last point's height, so the fill covers the full width. It then drops to the top
        // of the date bar and returns left, closing the area.
        graphPath.moveTo(0, firstY);

        for (int i = 0; i < values.size(); i++) {
            Integer value = values.get(i);
            ChartPoint point = new ChartPoint();
            point.x = x;
            point.y = valueToY(max, value, h);
            point.value = value;
            // SimpleDateFormat formats a Number as milliseconds since the epoch, so the Long key
            // becomes a day.month label.
            point.label = dateFormat.format(timestamps.get(i));

            points.add(point);
            graphPath.lineTo(point.x, point.y);

            x += slotWidth;
        }

        graphPath.lineTo(w, lastY);
        graphPath.lineTo(w, h - dateScaleHeight);
        graphPath.lineTo(0, h - dateScaleHeight);
        graphPath.lineTo(0, firstY);
    }

    private float valueToY(int max, int value, int viewHeight) {
        // All-zero data puts every point one pixel above the date bar.
        if (max == 0) {
            return viewHeight - dateScaleHeight - 1f;
        }
        // Maps max to offsetHeight − 1 and 0 to one pixel above the date bar: offsetHeight 20,
        // height 300, date bar 40, max 10 and value 5 give 20 + 0.5·240 − 1 = 139.
        return offsetHeight + ((max - value) * 1f / max * (viewHeight - dateScaleHeight - offsetHeight)) - 1f;
    }
}
