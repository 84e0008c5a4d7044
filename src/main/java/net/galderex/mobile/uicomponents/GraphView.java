/*
 * Draws an animated line chart of DataLabel values over a grid of solid vertical lines, a solid
 * baseline and dashed horizontal value lines with formatted labels. setData stores the entries and
 * the point count, then setDataInternal derives every coordinate from the current view size, the
 * data's min and max, and the step settings. It also builds the axis labels, picks the line colour
 * from the first-to-last trend and computes the target vertices. An ObjectAnimator then drives
 * setDestinationToEndPoint from 0 to 1, which blends the previous shape into the target shape in
 * linePath for onDraw to paint. The step, label and integer setters only affect the next
 * setDataInternal or onDraw, so they should be called before setData.
 */
package net.galderex.mobile.uicomponents;

import android.animation.ObjectAnimator;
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

import net.galderex.mobile.util.NumberUtils;
import net.galderex.mobile.util.StatFormatter;

import ru.fennevex.mobile.R;

public class GraphView extends View {

    boolean animating;
    private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bottomLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashedGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private final List<DataLabel> entries = new ArrayList<>();
    /**
     * Target vertex positions of the line for the current data, one more than the number of drawn
     * segments.
     */
    final List<PointF> targetPoints = new ArrayList<>();
    /**
     * Vertex positions the current animation starts from; setDestinationToEndPoint indexes this
     * list with the same indices as targetPoints.
     */
    final List<PointF> previousPoints = new ArrayList<>();
    /**
     * Vertices of the shape currently drawn, updated in place by setDestinationToEndPoint so an
     * interrupted animation can resume from them.
     */
    private final List<PointF> animatedPoints = new ArrayList<>();
    /**
     * One entry per dashed line: its y coordinate paired with the formatted value text drawn above
     * it.
     */
    private final List<Pair<Float, String>> axisLabels = new ArrayList<>();
    private StatFormatter valueFormatter;
    /**
     * Height of the grid area (90% of the content height).
     */
    private float graphHeight;
    /**
     * Y coord of the bottom grid line.
     */
    private float baselineY;
    /**
     * Offset of the x axis labels below the bottom line; also the base for the label text size.
     */
    private float labelOffset;
    /**
     * Number of intervals on the x axis
     */
    private int pointCount;
    /**
     * The distance between two drawn vertical grid lines.
     */
    private float xStep;
    /**
     * The distance between two points on the x axis.
     */
    private float pointSpacing;
    /**
     * Minimum Y value in the dataset.
     */
    private float minValue;
    /**
     * Maximum Y value in the dataset.
     */
    private float maxValue;
    /**
     * Height of the area between the minimum and maximum value lines
     */
    private float dataHeight;
    /**
     * Y coord of the graph grid's top left point
     */
    private float graphTop;
    /**
     * Y coord of the graph grid's bottom left point
     */
    private float graphBottom;
    /**
     * How far the value labels are raised above their dashed lines
     */
    private float labelBottomPadding;
    /**
     * Horizontal inset of the value labels from the left padding.
     */
    private float labelLeftPadding;
    /**
     * Every drawStep-th entry gets a vertical grid line and a bottom label; it is the loop
     * increment in onDraw, so it is expected to be at least 1.
     */
    private int drawStep = 1;
    /**
     * The line joins entries that are pointStep apart, with pointSpacing between consecutive
     * vertices.
     */
    private int pointStep = 1;
    private boolean drawLabels = true;
    private boolean useIntegerForCalculations;
    /**
     * Fraction of the current transition already applied; 0 before any shape has been computed, 1
     * once a transition has finished or was applied without animation.
     */
    private float animationProgress = 0.f;

    private ObjectAnimator animator;

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GraphView(Context context, AttributeSet attributeSet, int defaultStyles) {
        super(context, attributeSet, defaultStyles);
        valueFormatter = new StatFormatter(context);

        if (Build.VERSION.SDK_INT >= 14) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        final Resources resources = getResources();

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(resources.getColor(R.color.widget_progress_background));

        final int labelTextColor = resources.getColor(R.color.default_color_15);
        bottomLabelPaint.setColor(labelTextColor);
        gridLabelPaint.setColor(labelTextColor);

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.graph_stroke_width_net));
        gridPaint.setColor(resources.getColor(R.color.default_color_26));

        dashedGridPaint.setStyle(Paint.Style.STROKE);
        dashedGridPaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.graph_stroke_width_net));
        dashedGridPaint.setColor(resources.getColor(R.color.default_color_26));
        dashedGridPaint.setPathEffect(new DashPathEffect(new float[]{
                resources.getDimensionPixelSize(R.dimen.graph_dashed_line_stroke_length),
                resources.getDimensionPixelSize(R.dimen.graph_dashed_line_empty_length)
        }, 0));

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.graph_stroke_width));
        linePaint.setColor(Color.WHITE);
        // Rounds the joints of the polyline with a 40 px corner radius.
        linePaint.setPathEffect(new CornerPathEffect(40));
    }

    /**
     * Cancelling leaves animationProgress where the animation stopped, and setDataInternal then
     * starts the next animation from the currently drawn shape.
     */
    public final void setData(int numPoints, List<DataLabel> entries) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
        // pointCount is the divisor for xStep and pointSpacing and the upper bound of the point
        // and grid loops.
        pointCount = numPoints;
        // The entries are copied into this view's own list; null clears the data.
        this.entries.clear();
        if (entries != null) {
            this.entries.addAll(entries);
        }

        setDataInternal(true);
    }

    /**
     * Recomputes the layout, the axis labels and the line points from the current data.
     *
     * @param animated whether the line should animate from its previous shape
     */
    private void setDataInternal(boolean animated) {
        Resources resources = getResources();

        final float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        // The grid takes 90% of the content height and the x labels sit labelOffset (8%) below the
        // baseline; for a content height of 200 this gives graphHeight 180, labelOffset 16 and a
        // text size of 9.6.
        graphHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) * 0.9f;

        // For an available width of 300, pointCount 6, drawStep 2 and pointStep 1, xStep is 100
        // and pointSpacing is 50.
        xStep = availableWidth * (float) drawStep / (float) pointCount;
        pointSpacing = availableWidth * (float) pointStep / (float) pointCount;

        baselineY = getPaddingTop() + graphHeight;

        labelOffset = (getHeight() - getPaddingTop() - getPaddingBottom()) * 0.08f;
        float textSize = labelOffset * 0.6f;

        // The data band is 80% of the grid, centred vertically: with graphHeight 180 it is 144
        // high, starting 18 below the top padding and ending 162 below it.
        dataHeight = graphHeight * 0.8f;
        graphTop = getPaddingTop() + (graphHeight - dataHeight) / 2;
        graphBottom = graphTop + dataHeight;

        labelBottomPadding = resources.getDimensionPixelSize(R.dimen.net_lines_label_bottom_padding);
        labelLeftPadding = resources.getDimensionPixelSize(R.dimen.net_lines_label_left_padding);

        // With no entries min stays Float.MAX_VALUE and max stays -Float.MAX_VALUE, so maxValue -
        // minValue is negative and isFlat reports true.
        float min = Float.MAX_VALUE;
        for (DataLabel entry : entries) {
            if (entry.value < min) {
                min = entry.value;
            }
        }
        minValue = min;

        float max = -Float.MAX_VALUE;
        for (DataLabel entry : entries) {
            if (entry.value > max) {
                max = entry.value;
            }
        }
        maxValue = max;

        bottomLabelPaint.setTextSize(textSize);
        gridLabelPaint.setTextSize(textSize);
        // getNumberOfDashedLines reads minValue and maxValue, so it must come after both are
        // assigned.
        int numberOfLines = getNumberOfDashedLines();

        float[] linesY;
        float[] linesValue;

        linesValue = new float[numberOfLines];
        linesY = new float[numberOfLines];

        // When only one line exists, both writes target index 0 and the max value wins, which
        // isFlat has already found to be within 0.0001 of the min.
        linesValue[0] = applyIntegerMode(minValue);
        linesValue[numberOfLines - 1] = applyIntegerMode(maxValue);

        if (numberOfLines == 1) {
            // The single line sits at graphHeight / 2, the same y that valueToY returns for every
            // entry when the data is flat.
            linesY[0] = graphHeight / 2.0f;
        } else {
            linesY[0] = graphBottom;
            linesY[numberOfLines - 1] = graphTop;

            // Intermediate lines split the range evenly: for 5 lines with min 10 and max 50 the
            // values are 10, 20, 30, 40 and 50, with y stepping from graphBottom up to graphTop;
            // in integer mode each value is rounded.
            for (int i = 1; i < numberOfLines - 1; ++i) {
                linesValue[i] = applyIntegerMode(minValue + (maxValue - minValue) * i / (numberOfLines - 1));
                linesY[i] = graphBottom - (graphBottom - graphTop) * i / (numberOfLines - 1);
            }
        }

        axisLabels.clear();
        for (int i = 0; i < numberOfLines; ++i) {
            axisLabels.add(new Pair<>(linesY[i], valueFormatter.formatFloat(linesValue[i]).toString()));
        }

        boolean isTrendUp = isTrendUp();

        // The line colour compares the first and last entries, not the min and max.
        linePaint.setColor(getResources().getColor(isTrendUp ? R.color.delta_positive : R.color.delta_negative));

        // At progress 0 the animation starts from the old targets; otherwise, while the vertex
        // count is unchanged, it starts from the shape last drawn so a cancelled animation
        // continues without a jump.
        if (animationProgress == 0.f) {
            previousPoints.clear();
            previousPoints.addAll(targetPoints);
        } else {
            if (previousPoints.size() == targetPoints.size()) {
                previousPoints.clear();
                previousPoints.addAll(animatedPoints);
            }
        }

        targetPoints.clear();

        // The first iteration adds two vertices, the start at the left padding and the next one;
        // each later iteration adds one. With 7 entries, pointCount 6 and pointStep 2, i takes 1,
        // 3 and 5, using entries 0, 2, 4 and 6 for 4 vertices spaced 100 apart.
        float nextx = getPaddingLeft() + pointSpacing;

        for (int i = 1; i <= pointCount && i - 1 + pointStep < entries.size(); i += pointStep, nextx += pointSpacing) {
            DataLabel currentEntry = entries.get(i - 1);
            DataLabel followingEntry = entries.get(i - 1 + pointStep);

            float nextY = valueToY(currentEntry);
            float endY = valueToY(followingEntry);

            if (i == 1) {
                targetPoints.add(new PointF(nextx - pointSpacing, nextY));
            }

            targetPoints.add(new PointF(nextx, endY));
        }

        // When the vertex count changed there is nothing to blend from, so the start shape equals
        // the target and the line appears directly in its final shape.
        if (previousPoints.size() != targetPoints.size()) {
            previousPoints.clear();
            previousPoints.addAll(targetPoints);
        }

        // setDestinationToEndPoint writes animatedPoints by index, so its size must match
        // targetPoints.
        if (animatedPoints.size() != targetPoints.size()) {
            animatedPoints.clear();
            animatedPoints.addAll(targetPoints);
        }

        if (animated && Build.VERSION.SDK_INT >= 14) {
            // The property name is resolved by reflection to setDestinationToEndPoint; renaming
            // that method stops the animation. It runs from 0 to 1.
            this.animator = ObjectAnimator
                    .ofFloat(this, "destinationToEndPoint", 0.f, 1.f)
                    .setDuration(250);

            this.animator.setInterpolator(interpolator);
            this.animator.addListener(new GraphAnimatorListener(this));
            this.animator.start();
        } else {
            // Without animation the target shape is built and drawn in one step.
            setDestinationToEndPoint(1.f);
        }
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    /**
     * xStep is derived from this value in setDataInternal, while onDraw reads it directly, so a
     * change needs a following setData or size change to keep both consistent.
     */
    public void setDrawableStep(int value) {
        drawStep = value;
    }

    public void setStep(int step) {
        pointStep = step;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float nextx = getPaddingLeft();
        // Vertical lines and bottom labels are drawn for every drawStep-th entry, limited by both
        // pointCount and the number of entries.
        for (int i = 0; i <= pointCount && i < entries.size(); i += drawStep, nextx += xStep) {
            canvas.drawLine(
                    nextx,
                    getPaddingTop(),
                    nextx,
                    getEndY(),
                    gridPaint
            );

            if (drawLabels) {
                canvas.drawText(
                        entries.get(i).label,
                        nextx,
                        getEndY() + labelOffset,
                        bottomLabelPaint
                );
            }
        }

        // The solid baseline spans the full width inside the padding at baselineY.
        canvas.drawLine(getPaddingLeft(), getEndY(), getEndX(), getEndY(), gridPaint);

        for (Pair<Float, String> axixLabel : axisLabels) {
            canvas.drawLine(
                    getPaddingLeft(),
                    axixLabel.first,
                    getEndX(),
                    axixLabel.first,
                    dashedGridPaint
            );

            if (drawLabels) {
                // Value labels are raised by labelBottomPadding so the text sits above its dashed
                // line.
                canvas.drawText(
                        axixLabel.second,
                        getPaddingLeft() + labelLeftPadding,
                        axixLabel.first - labelBottomPadding,
                        gridLabelPaint
                );
            }
        }

        // The data line is drawn last so it appears over the grid.
        canvas.drawPath(linePath, linePaint);
    }

    /**
     * Returns the x coord where the graph ends
     */
    private float getEndX() {
        return getWidth() - getPaddingRight();
    }

    /**
     * Returns the y coord of the graph's bottom line
     */
    private float getEndY() {
        return baselineY;
    }

    /**
     * A null argument throws NullPointerException on unboxing.
     */
    public void setUseIntegerForCalculations(Boolean useInteger) {
        useIntegerForCalculations = useInteger;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All coordinates depend on the view size, so they are recomputed, without animation,
        // whenever it changes.
        setDataInternal(false);
    }

    private float applyIntegerMode(float value) {
        // Math.round returns an int, which is widened back to float.
        return useIntegerForCalculations ? Math.round(value) : value;
    }

    private boolean isTrendUp() {
        DataLabel last = null;
        // The loop exits on its first pass, so last is the final entry, or null when the list is
        // empty.
        for (int i = entries.size() - 1; i >= 0; --i) {
            last = entries.get(i);
            break;
        }

        DataLabel first = entries.size() > 0 ? entries.get(0) : null;
        float dataRange = (last != null ? last.value : 0f) - (first != null ? first.value : 0f);

        // A difference within NumberUtils.isNearZero, including the empty case where both ends
        // count as 0, is treated as an upward trend.
        return NumberUtils.isNearZero(dataRange) || dataRange > 0;
    }

    /**
     * Called with values from 0 to 1 by the animator, or with 1 directly; each vertex keeps its
     * target x and its y is blended linearly, so a previous y of 100, a target y of 60 and
     * progress 0.25 give 90.
     */
    public void setDestinationToEndPoint(float progress) {
        animationProgress = progress;
        linePath.reset();

        // previousPoints and animatedPoints must hold at least as many points as targetPoints,
        // which setDataInternal ensures before any call.
        for (int i = 1; i < targetPoints.size(); i++) {
            PointF target0 = targetPoints.get(i - 1);
            PointF target1 = targetPoints.get(i);

            PointF previous0 = previousPoints.get(i - 1);
            PointF previous1 = previousPoints.get(i);

            float y0 = previous0.y + (target0.y - previous0.y) * animationProgress;
            float y1 = previous1.y + (target1.y - previous1.y) * animationProgress;

            if (i == 1) {
                animatedPoints.get(0).set(target0.x, y0);
                linePath.moveTo(target0.x, y0);
            }

            animatedPoints.get(i).set(target1.x, y1);
            linePath.lineTo(target1.x, y1);
        }

        invalidate();
    }

    private float valueToY(DataLabel entry) {
        // A value is mapped linearly into the data band: with min 10, max 50, value 30 and
        // dataHeight 144 it lands 72 above graphBottom.
        return isFlat()
                ? graphHeight / 2.0f
                : graphBottom - ((entry.value - minValue) / (maxValue - minValue)) * dataHeight;
    }

    private int getNumberOfDashedLines() {
        return isFlat() ? 1 : 5;
    }

    private boolean isFlat() {
        // Ranges below 0.0001 count as flat, which also avoids dividing by a zero range in
        // valueToY.
        return maxValue - minValue < 0.0001f;
    }
}
