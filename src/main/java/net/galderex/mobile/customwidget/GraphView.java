/*
 * Draws an animated line chart of GraphPoint values over a grid, with x labels taken from the
 * points and y labels on evenly spaced dashed lines. setData stores the points and the interval
 * count, then setDataInternal derives every coordinate from the current view size, the min and max
 * values and the label levels, turns the points into pixel positions in currentPoints and starts
 * an ObjectAnimator on the destinationToEndPoint property. Each animator frame reaches
 * setDestinationToEndPoint, which blends previousPoints toward currentPoints, stores the blend in
 * targetPoints and rebuilds path. onDraw only paints this precomputed state, and onSizeChanged
 * reruns the layout without animation.
 */
package net.galderex.mobile.customwidget;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.format.NumberFormatter;
import net.galderex.mobile.util.AppInfoUtils;
import net.galderex.mobile.util.NumberUtils;

import ru.fennevex.mobile.R;

/**
 * The graph drawing, using animations when new data are set.
 */
@TargetApi(14)
public class GraphView extends View {
    /**
     * Shared by all instances; it makes the 250 ms transition start and end slowly.
     */
    private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Polyline through the blended points, rebuilt in setDestinationToEndPoint and painted in
     * onDraw with linePaint.
     */
    private final Path path = new Path();
    boolean unusedFlag;

    private NumberFormatter valueFormatter;
    /**
     * Number of intervals across the width. setDataInternal divides the content width by it and
     * reads values up to index pointCount, so values must hold at least pointCount + 1 entries.
     */
    private int pointCount;

    /** List of all values on graph (maybe more, than visible). */
    private final List<GraphPoint> values = new ArrayList<>();
    /**
     * Index stride between vertical grid lines and their x labels; a change is applied on the next
     * setData or size change.
     */
    private int labelStep = 1;
    /**
     * Index stride between plotted points; like labelStep, a change only applies on the next
     * layout pass.
     */
    private int pointStep = 1;

    private boolean drawLabels = true;

    /**
     * 90% of the content height; the x labels sit in the space below it.
     */
    private float graphHeight;
    /**
     * Bottom of the graph area (paddingTop + graphHeight), where the baseline and the vertical
     * grid lines end.
     */
    private float endY;
    /** Distance between 2 label over x axis. */
    private float labelSpacing;
    /** Distance between 2 points on graph. */
    private float pointSpacing;
    /** Offset for label over x axis and for axis label (from bottom). */
    private float labelOffset;

    /**
     * Recomputed on every layout pass; valueToY and the y labels map values between these two
     * bounds.
     */
    private float minValue;
    private float maxValue;
    /**
     * 80% of graphHeight and centred in it, so the line keeps a 10% margin above and below.
     */
    private float plotHeight;
    /** Y point of top border of graph lines. */
    private float plotTop;
    /** Y point of bottom border of graph lines. */
    private float plotBottom;

    /**
     * Offsets of each y label: up from its dashed line, and right from the left padding.
     */
    private float labelBottomPadding;
    private float labelLeftPadding;

    // Animations
    private ObjectAnimator animator;

    /** [0.0, 1.0] */
    private float endPointProgress = 0;
    /**
     * Pixel positions of the latest data, which is the end state of the animation.
     */
    final List<PointF> currentPoints = new ArrayList<>();
    /**
     * Pixel positions the animation starts from; kept the same length as currentPoints so that
     * index i pairs the old and new position of one point.
     */
    final List<PointF> previousPoints = new ArrayList<>();
    /**
     * Positions last written into the path, blended between previousPoints and currentPoints.
     */
    private final List<PointF> targetPoints = new ArrayList<>();

    /** List of pairs of [y,label]. */
    private final List<Pair<Float, String>> axisLabels = new ArrayList<>();
    /** If true, label values are rounded to integers. */
    private boolean useIntegerCalculations;

    /**
     * Configures every paint once from resources and draws in a software layer on API 14 and
     * above.
     */
    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        valueFormatter = new NumberFormatter(context);
        if (Build.VERSION.SDK_INT >= 14)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Resources resources = getResources();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(resources.getColor(R.color.widget_progress_background));
        int netColor = resources.getColor(R.color.default_color_15);
        labelPaint.setColor(netColor);
        axisLabelPaint.setColor(netColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.graph_stroke_width_net));
        gridPaint.setColor(resources.getColor(R.color.default_color_26));
        dashedLinePaint.setStyle(Paint.Style.STROKE);
        dashedLinePaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.graph_stroke_width_net));
        dashedLinePaint.setColor(resources.getColor(R.color.default_color_26));
        // Dash pattern: one dimen gives the drawn length and the other the gap.
        dashedLinePaint.setPathEffect(new DashPathEffect(new float[] {
            resources.getDimensionPixelSize(R.dimen.graph_dashed_line_stroke_length),
            resources.getDimensionPixelSize(R.dimen.graph_dashed_line_empty_length) },
            0));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.graph_stroke_width));
        linePaint.setColor(Color.WHITE);
        // Rounds the corners of the polyline with a 40 px radius.
        linePaint.setPathEffect(new CornerPathEffect(40));
    }

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Set a series of data points to show on the graph.
     * Animation will take place if possible.
     *
     * @param points the points.
     */
    public final void setData(int yCount, List<GraphPoint> points) {
        // Stops a running transition before the point lists are rebuilt, so no frame blends lists
        // that are being replaced.
        if (Build.VERSION.SDK_INT >= 14 && animator != null && animator.isRunning()) {
            animator.cancel();
        }

        this.pointCount = yCount;
        values.clear();
        values.addAll(points);

        setDataInternal(true);
    }

    private void setDataInternal(boolean animate) {
        Resources resources = getResources();

        // Reads the current size. Before the first layout it is zero, and onSizeChanged then
        // reruns this with the real size.
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        graphHeight     = contentHeight * 0.9f;
        // Example: with a content width of 600, pointCount 6 and labelStep 2, labels are 200 px
        // apart; with pointStep 1, points are 100 px apart.
        labelSpacing    = (contentWidth * labelStep) / pointCount;
        pointSpacing    = (contentWidth * pointStep) / pointCount;
        endY = graphHeight + getPaddingTop();

        // The label band is 8% of the content height, and the text size is 60% of that band.
        labelOffset     = (getHeight() - getPaddingTop() - getPaddingBottom()) * 0.08f;
        float textSizeHoriz  = labelOffset * 0.6f;

        plotHeight      = graphHeight * 0.8f;
        // Example: for a content height of 500, graphHeight is 450 and plotHeight 360, so plotTop
        // is paddingTop + 45 and plotBottom is paddingTop + 405.
        plotTop         = getPaddingTop() + (graphHeight - plotHeight) / 2f;
        plotBottom      = plotTop + plotHeight;

        labelBottomPadding = resources.getDimensionPixelSize(R.dimen.net_lines_label_bottom_padding);
        labelLeftPadding = resources.getDimensionPixelSize(R.dimen.net_lines_label_left_padding);

        // Find the min and max values for our data.
        float min = Float.MAX_VALUE;
        for (GraphPoint pt : values) {
            min = pt.value < min ? pt.value : min;
        }
        minValue = min;
        // Starts at the most negative float, so zero or negative values give the real maximum.
        float max = -Float.MAX_VALUE;
        for (GraphPoint pt: values) {
            max = pt.value > max ? pt.value : max;
        }
        maxValue = max;

        labelPaint.setTextSize(textSizeHoriz);
        axisLabelPaint.setTextSize(textSizeHoriz);

        // Calculate the labels on the left hand side.
        final int lineCount = getNumberOfDashedLines();
        float labelValues[] = new float[lineCount];
        float labelYValues[] = new float[lineCount];
        // The lowest and highest levels are the exact min and max. With a single line both writes
        // go to index 0, and the max wins.
        labelValues[0] = roundIfIntegral(minValue);
        labelValues[lineCount - 1] = roundIfIntegral(maxValue);

        // A zero range gives one line at graphHeight / 2, the same height valueToY gives every
        // point in that case.
        if (lineCount == 1) {
            labelYValues[0] = graphHeight / 2;
        } else {
            labelYValues[0] = plotBottom;
            labelYValues[lineCount - 1] = plotTop;

            // Example: with min 10, max 50 and five lines, the middle levels are 20, 30 and 40,
            // spaced evenly from plotBottom up to plotTop.
            for (int i = 1; i < lineCount - 1; i++) {
                labelValues[i] = roundIfIntegral(minValue + ((maxValue - minValue) * i / (lineCount - 1)));
                labelYValues[i] = plotBottom - ((plotBottom - plotTop) * i / (lineCount - 1));
            }
        }

        // Set up the axis labels and layouts.
        axisLabels.clear();

        // Each label is stored with its y value, so onDraw can draw the dashed line at that y and
        // the text just above it.
        for (int i = 0; i < lineCount; i++) {
            float y = labelYValues[i];
            axisLabels.add(new Pair<>(y, valueFormatter.format(labelValues[i], false).toString()));
        }

        // The line colour follows the change from first to last value: delta_positive for a rise
        // or a change near zero, delta_negative for a fall.
        boolean isDeltaPositive = isDeltaPositive();
        final int color = isDeltaPositive ? R.color.delta_positive : R.color.delta_negative;
        linePaint.setColor(getResources().getColor(color));

        // When progress is 0, the old currentPoints become the start state. Otherwise, if the
        // lengths match, the positions last drawn (targetPoints) become the start, so the new
        // transition starts from the line on screen.
        if (endPointProgress == 0) {
            previousPoints.clear();
            previousPoints.addAll(currentPoints);
        } else if (previousPoints.size() == currentPoints.size()) {
            previousPoints.clear();
            previousPoints.addAll(targetPoints);
        }

        // Calculate the graph points and build the path.
        currentPoints.clear();
        // Starts one step right of the left padding. The first iteration also adds values[0] one
        // step back, at the left padding itself.
        float x = getPaddingLeft() + pointSpacing;

        int i = 1;
        // Visits i = 1, 1 + pointStep, and so on up to pointCount, plotting values[i] each time.
        // Only the first predecessor, values[0], is added, so with pointStep above 1 the values in
        // between are not plotted.
        while (i <= pointCount) {
            GraphPoint prevPoint = values.get(i-1);
            GraphPoint point = values.get(i);
            float y = valueToY(prevPoint);
            float yNext = valueToY(point);

            if (i == 1) {
                currentPoints.add(new PointF(x - pointSpacing, y));
            }
            currentPoints.add(new PointF(x, yNext));

            i += pointStep;
            x += pointSpacing;
        }

        // If the point count changed, the start state is reset to the new points so the lists keep
        // equal lengths; the line then appears at its new place without a transition.
        if (previousPoints.size() != currentPoints.size()) {
            previousPoints.clear();
            previousPoints.addAll(currentPoints);
        }

        // Keeps targetPoints the same length as currentPoints, because setDestinationToEndPoint
        // writes to it by index.
        if (targetPoints.size() != currentPoints.size()) {
            targetPoints.clear();
            targetPoints.addAll(currentPoints);
        }

        if (animate && Build.VERSION.SDK_INT >= 14) {
            // Animates from the current progress up to 1 over 250 ms. ObjectAnimator reaches
            // setDestinationToEndPoint through this property name, so renaming that method breaks
            // the animation.
            animator = ObjectAnimator.ofFloat(this, "destinationToEndPoint", endPointProgress, 1).setDuration(250);
            animator.setInterpolator(interpolator);
            animator.addListener(new EndPointAnimatorListener(this));
            animator.start();
        } else {
            // Without animation the line jumps straight to the new points.
            setDestinationToEndPoint(1);
        }
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    /**
     * Sets labelStep; it applies on the next setData or size change.
     */
    public void setDrawableStep(int step) {
        labelStep = step;
    }

    /**
     * Sets pointStep; it applies on the next setData or size change.
     */
    public void setStep(int step) {
        pointStep = step;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the vertical grid lines.
        float x = getPaddingLeft();

        // Draws a vertical line, and optionally the label of values[i], every labelStep indices.
        // The break stops the loop when there are fewer values than the indices it would visit.
        for (int i = 0; i <= pointCount; i += labelStep) {
            if (i >= values.size()) break;
            canvas.drawLine(x, getPaddingTop(), x, getEndY(), gridPaint);

            // X labels hang labelOffset below the baseline, starting at the grid line's x.
            if (drawLabels) {
                canvas.drawText(
                        values.get(i).label,
                        x,
                        getEndY() + labelOffset,
                        labelPaint);
            }

            x += labelSpacing;
        }

        // Draw the horizontal grid line at the foot of the graph.
        canvas.drawLine(getPaddingLeft(), getEndY(), getEndX(), getEndY(), gridPaint);

        // Draw the labels on the left.
        for (Pair<Float, String> pair : axisLabels) {
            // Horizontal label line
            canvas.drawLine(getPaddingLeft(), pair.first, getEndX(), pair.first, dashedLinePaint);
            // Y labels sit labelBottomPadding above their dashed line.
            if (drawLabels) {
                canvas.drawText(
                        pair.second,
                        getPaddingLeft() + labelLeftPadding,
                        pair.first - labelBottomPadding,
                        axisLabelPaint);
            }
        }
        // Draw the path itself.
        canvas.drawPath(path, linePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes all geometry for the new size without animating.
        setDataInternal(false);
    }

    private float getEndX() {
        return getWidth() - getPaddingRight();
    }

    private float getEndY() {
        return endY;
    }

    /**
     * Sets whether integer or general values should be used for calculating labels.
     * @param flag if true, integer values will be used, otherwise general values.
     */
    public void setUseIntegerForCalculations (Boolean flag) {
        this.useIntegerCalculations = flag;
    }

    /**
     * Uses Math.round in integer mode, so 2.5 becomes 3 and -2.5 becomes -2.
     */
    private float roundIfIntegral(float f) {
        if (useIntegerCalculations) {
            int i = Math.round(f);
            return (float) i;
        } else {
            return f;
        }
    }

    /**
     * Compares the first entry with the last non-null entry. An empty list gives 0 for both.
     */
    private boolean isDeltaPositive() {
        int valueCount = values.size();
        GraphPoint vMax = null;
        for (int i = valueCount - 1; i >= 0; --i) {
            vMax = values.get(i);
            if (vMax != null) {
                break;
            }
        }
        GraphPoint vMin = null;
        if (values.size() > 0) {
            vMin = values.get(0);
        }
        float firstVal = vMin != null ? vMin.value : 0;
        float lastVal = vMax != null ? vMax.value : 0;
        float delta = lastVal - firstVal;
        return NumberUtils.isNearZero(delta) || delta > 0;
    }

    /**
     * Used to animate the graph: called by the animator, or directly with 1 when not animating.
     *
     * @param value the animation frame (0..1)
     */
    public void setDestinationToEndPoint(float value) {
        // Frame value from 0 to 1, supplied by the animator or as 1 directly. It is stored so a
        // later setData can start its animation from this point.
        endPointProgress = value;
        path.reset();

        // Build the line path between the points.
        for (int i = 1; i < currentPoints.size(); i++) {
            PointF prevPoint = currentPoints.get(i - 1);
            PointF point = currentPoints.get(i);
            PointF prevOldPoint = previousPoints.get(i - 1);
            PointF oldPoint = previousPoints.get(i);
            float prevy = prevOldPoint.y + (prevPoint.y - prevOldPoint.y) * endPointProgress;
            float y = oldPoint.y + (point.y - oldPoint.y) * endPointProgress;

            if (i == 1) {
                targetPoints.get(0).set(prevPoint.x, prevy);
                path.moveTo(prevPoint.x, prevy);
            }

            targetPoints.get(i).set(point.x, y);
            path.lineTo(point.x, y);
        }

        invalidate();
    }

    /**
     * Example: with min 10, max 50 and plotHeight 360, a value of 30 lands 180 px above
     * plotBottom. With a zero range every point goes to graphHeight / 2.
     */
    private float valueToY(GraphPoint value) {
        if (hasZeroRange()) {
            return graphHeight / 2;
        } else {
            float range = maxValue - minValue;
            float valueOffset = value.value - minValue;
            float yOffset = (valueOffset / range) * plotHeight;
            return plotBottom - yOffset;
        }
    }

    /**
     * Returns the number of horizontal dashed lines to show.
     *
     * @return the number of lines to show.
     */
    private int getNumberOfDashedLines() {
        // Five lines (min, three evenly spaced levels and max), or a single line when all values
        // are equal.
        return hasZeroRange() ? 1 : 5;
    }

    /**
     * Returns true if the range of values within the data set is (nearly) 0.
     *
     * @return true if range is 0.
     */
    private boolean hasZeroRange() {
        // A spread below 0.0001 counts as flat.
        return maxValue - minValue < 0.0001f;
    }
}
