/*
 * Draws a radial gauge: a dial bitmap, an arrow rotated to an angle derived from a
 * numerator/denominator ratio, two side labels, the formatted ratio and an optional change marker
 * against a previous ratio. setValues computes the ratio text and maps the ratio through the
 * PeriodsManager's periods to a target angle. setPreviousValues and updateDelta turn the
 * difference from the prior ratio into text plus an IndicatorState, whose icon and color
 * applyDeltaStyle loads. onMeasure fixes the height and bitmap rectangles, layoutElements turns
 * the measured width and text widths into x positions, and onDraw paints using frameIndex, which
 * advanceFrame moves through 80 steps using frameTimes.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.text.NumberFormat;

import net.galderex.mobile.AssistantApp;
import ru.fennevex.mobile.R;
import net.galderex.mobile.util.AbbreviatingFormatter;
import net.galderex.mobile.database.WidgetChartRepository;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.NumberUtils;

public class IndicatorView extends View {
    private int labelTextSize;
    private int valueOffset;
    private int leftOffset;
    private int labelMargin;
    private int deltaOffset;
    private int noValueColor;

    private int measuredWidth;
    private int measuredHeight;
    /**
     * Vertical text baseline in pixels, 50dp. Labels and value sit above it by leftOffset and
     * valueOffset, and the delta row sits below it by deltaOffset.
     */
    private int baselineY;

    private Paint graphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint deltaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Point labelPoint = new Point();
    private Rect graphSrcRect = new Rect();
    private RectF graphDestRect = new RectF();
    private Bitmap deltaIcon;
    private Bitmap graphBitmap;
    private Bitmap arrowBitmap;
    private Rect arrowSrcRect = new Rect();
    private RectF arrowDestRect = new RectF();
    private Matrix arrowMatrix = new Matrix();
    private Point arrowPivot = new Point();
    private Matrix deltaIconMatrix = new Matrix();

    private String leftLabel;
    private String rightLabel;
    private String valueText;
    private String deltaText;

    private float leftTextX;
    private float rightTextX;
    private float valueTextX;
    private float deltaTextX;
    private float deltaTextWidth;
    private float leftTextWidth;
    private float rightTextWidth;
    private float valueTextWidth;
    /**
     * valueNumerator divided by valueDenominator, or 0 when the denominator is 0; updateDelta uses
     * it as the current side of the subtraction.
     */
    private float ratio;
    /**
     * Target arrow angle in degrees, from the period mapping in setValues; onDraw reaches it when
     * frameIndex is 80.
     */
    private float periodValue;
    /**
     * Previous reading; the delta is computed only when both this and the current reading are
     * non-null.
     */
    private Long prevNumerator = null;
    private Long prevDenominator = null;

    /**
     * Null when the state has no color resource, in which case onDraw skips the delta text
     * entirely.
     */
    private Integer deltaColor;
    private int iconGap;
    private IndicatorState deltaState;
    private boolean deltaEnabled;
    private int deltaIconTop;

    private Long valueNumerator = null;

    private Long valueDenominator = null;

    private PeriodsManager periodsManager;

    /**
     * Animation step from 0 to 80 read by onDraw, where 80 puts the arrow at periodValue;
     * peakFrame is the highest step reached so far.
     */
    volatile int frameIndex;
    volatile int peakFrame;
    volatile long currentTime;
    long startTime;
    /**
     * Elapsed-millisecond thresholds per step; advanceFrame reads indexes 0 to 79, so the array
     * needs at least 80 entries.
     */
    long[] frameTimes;

    Handler handler = new Handler();
    Runnable animationRunnable = new IndicatorAnimationRunnable(this);

    // Picks the frame for the elapsed time; returns true when a later frame than before was reached
    boolean advanceFrame() {
        currentTime = System.currentTimeMillis();
        long elapsed = (int) (currentTime - startTime);
        int frame = 0;
        // Counts the leading thresholds already passed, stopping at the first one not reached or
        // at 80; e.g. thresholds 0, 10, 20, ... and 25 ms elapsed give step 3.
        while (frame < 80 && elapsed >= frameTimes[frame]) {
            frame++;
        }
        frameIndex = frame;
        // Only a step beyond peakFrame returns true, so repeated or earlier readings report no
        // progress.
        if (frameIndex > peakFrame) {
            peakFrame = frameIndex;
            return true;
        }
        return false;
    }

	public IndicatorView(Context context) {
		this(context, null);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
        // Attributes are read by index: 0 and 1 are the label and value colors (white by default),
        // and 2 to 4 are pixel sizes for label, value and delta text (16 by default).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        int leftTextColor = a.getColor(0, getContext().getResources().getColor(android.R.color.white));
        int valueTextColor = a.getColor(1, getContext().getResources().getColor(android.R.color.white));
        int leftTextSize = (int) a.getDimension(2, 16.0F);
        int valueTextSize = (int) a.getDimension(3, 16.0F);
        int deltaTextSize = (int) a.getDimension(4, 16.0F);
        a.recycle();
        // onMeasure, layoutElements and onDraw all use these bitmaps' sizes.
        graphBitmap = BitmapFactory.decodeResource(getResources(), ru.fennevex.mobile.R.drawable.radial_graph);
        arrowBitmap = BitmapFactory.decodeResource(getResources(), ru.fennevex.mobile.R.drawable.radial_graph_arrow);
        valueOffset = (int)DeviceUtils.dpToPx(8.0F);
        deltaOffset = (int)DeviceUtils.dpToPx(15.0F);
        leftOffset = (int)DeviceUtils.dpToPx(0.0F);
        labelMargin = (int)DeviceUtils.dpToPx(4.0F);
        noValueColor = getResources().getColor(ru.fennevex.mobile.R.color.profile_no_value);
        // Style 1 goes to the value and delta paints, and style 0 goes to the label paint and dial
        // paint.
        Typeface typefaceBold = WidgetChartRepository.getTypeface(AssistantApp.getContext(), 1);
        Typeface typefaceRegular = WidgetChartRepository.getTypeface(AssistantApp.getContext(), 0);
        leftPaint.setColor(leftTextColor);
        leftPaint.setTextSize(leftTextSize);
        leftPaint.setTypeface(typefaceRegular);
        valuePaint.setColor(valueTextColor);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setTypeface(typefaceBold);
        deltaPaint.setTextSize(deltaTextSize);
        deltaPaint.setTypeface(typefaceBold);
        graphPaint.setFilterBitmap(true);
        graphPaint.setTypeface(WidgetChartRepository.getTypeface(AssistantApp.getContext(), 0));
    }

	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(graphBitmap, graphSrcRect, graphDestRect, graphPaint);
        // Scales the target angle plus 30 over 80 steps, so after the -30 shift below, the arrow
        // sweeps from -30 degrees at step 0 to periodValue at step 80; e.g. periodValue 10 at step
        // 40 gives 20, which becomes an angle of -10.
        float currentValue = frameIndex / 80.0F * (periodValue + 30.0F);
        // Labels and value are drawn only once setValues has supplied all three strings.
        if ((leftLabel != null) && (rightLabel != null) && (valueText != null)) {
            canvas.drawText(leftLabel, leftTextX, baselineY - leftOffset, leftPaint);
            canvas.drawText(rightLabel, rightTextX, baselineY - leftOffset, leftPaint);
            canvas.drawText(valueText, valueTextX, baselineY - valueOffset, valuePaint);
        }
        if (deltaText != null) {
            if (deltaIcon != null) {
                canvas.drawBitmap(deltaIcon, deltaIconMatrix, deltaPaint);
            }
            // Text is drawn only when a color is set; placeholder texts (dot or dash) use
            // noValueColor instead of the state color.
            if (deltaColor != null) {
                if ((!deltaText.equals("•")) && (!deltaText.equals("•")) && (!deltaText.equals("—")))
                    deltaPaint.setColor(deltaColor);
                else {
                    deltaPaint.setColor(noValueColor);
                }
                canvas.drawText(deltaText, deltaTextX, baselineY + deltaOffset, deltaPaint);
            }
        }

        // arrow rotation is kept within -30..30 degrees
        float angle = Math.min(30.0F, Math.max(currentValue - 30.0F, -30.0F));
        // Shifts the arrow so its horizontal center sits at the pivot x, then rotates it about the
        // pivot 100dp down, below the 50dp baseline.
        arrowMatrix.reset();
        arrowMatrix.preTranslate(arrowPivot.x - arrowBitmap.getWidth() / 2, 0);
        arrowMatrix.postRotate(angle, arrowPivot.x, arrowPivot.y);
        canvas.drawBitmap(arrowBitmap, arrowMatrix, graphPaint);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        // Height comes from the baseline: 50dp divided by 0.7 with a delta row or by 0.9 without.
        // At 2x density that gives 142 or 111 pixels, and labelTextSize is 40% of the space below
        // the baseline, 16 pixels with a delta row.
        baselineY = (int)DeviceUtils.dpToPx(50.0F);
        measuredHeight = (int)(baselineY / (1.0F - (deltaEnabled ? 0.3F : 0.1F)));
        labelTextSize = (int)((measuredHeight - baselineY) * 0.4F);
        iconGap = (int)DeviceUtils.dpToPx(5.0F);

        graphPaint.setTextSize(labelTextSize);

        labelPoint.x = measuredWidth / 2;
        labelPoint.y = baselineY;

        graphSrcRect.set(0, 0, graphBitmap.getWidth(), graphBitmap.getHeight());
        // Keeps the dial at its bitmap size, centered horizontally.
        int graphLeft = measuredWidth / 2 - graphBitmap.getWidth() / 2;

        graphDestRect.set(graphLeft, 0, measuredWidth - graphLeft, graphBitmap.getHeight());

        int arrowLeft = measuredWidth / 2 - arrowBitmap.getWidth() / 2;

        arrowSrcRect.set(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
        arrowDestRect.set(arrowLeft, 0, measuredWidth - arrowLeft, arrowBitmap.getHeight());
        arrowPivot.x = (measuredWidth / 2);
        arrowPivot.y = (int)DeviceUtils.dpToPx(100.0F);
        // Positions need the text widths set by setValues; before that there is nothing to lay
        // out.
        if ((valueNumerator != null) && (valueDenominator != null)) {
            layoutElements();
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Read only in onMeasure, so a change affects the height at the next measure pass.
     */
    public void setWithDelta(boolean value) {
        deltaEnabled = value;
    }

    public final void setValues(long numerator, long denominator, String left, String right) {
        valueNumerator = numerator;
        valueDenominator = denominator;
        NumberFormat nf = NumberFormat.getInstance();
        leftLabel = left;
        rightLabel = right;
        // A zero denominator yields ratio 0 with a dash as the text instead of a division.
        if (valueDenominator == 0L) {
            ratio = 0.0F;
            valueText = "—";
        } else {
            ratio = (float)valueNumerator / valueDenominator;
            nf.setMaximumFractionDigits(AbbreviatingFormatter.fractionDigits(ratio));
            valueText = nf.format(ratio);
        }
        // Must come after the ratio is computed, because updateDelta subtracts the previous ratio
        // from it.
        updateDelta();
        if (deltaText != null)
            deltaTextWidth = deltaPaint.measureText(deltaText);
        // Sets the final step, so onDraw places the arrow at the new target angle.
        frameIndex = 80;
        // maps the ratio onto the arrow angle of the matching period
        float value = 0.0F;
        PeriodsManager manager = periodsManager;
        // Below the first period's fromValue the arrow takes that period's fromAngle. Otherwise
        // the angle is interpolated in the first period whose closed range holds the ratio,
        // falling back to the last period's toAngle above all ranges or in a gap. E.g. range 1..3
        // with angles -10..10 and ratio 2 give fraction 0.5 and angle 0. With no periods the angle
        // stays 0.
        if (manager.periods != null && !manager.periods.isEmpty()) {
            Period first = manager.periods.get(0);
            Period last = manager.periods.get(manager.periods.size() - 1);
            if (ratio < first.fromValue) {
                value = first.fromAngle;
            } else {
                value = last.toAngle;
                for (Period period : manager.periods) {
                    if (period.fromValue <= ratio && ratio <= period.toValue) {
                        float fraction = (ratio - period.fromValue) / (period.toValue - period.fromValue);
                        value = (period.toAngle - period.fromAngle) * fraction + period.fromAngle;
                        break;
                    }
                }
            }
        }
        periodValue = value;
        // The left and right labels are dereferenced here, so both must be non-null.
        leftTextWidth = leftPaint.measureText(leftLabel.toString());
        rightTextWidth = leftPaint.measureText(rightLabel.toString());
        valueTextWidth = valuePaint.measureText(valueText.toString());
        // Before the first measure pass measuredWidth is 0; onMeasure lays out then, because the
        // values are set.
        if (measuredWidth != 0)
            layoutElements();
        invalidate();
    }

    public final void setPreviousValues(Long numerator, Long denominator) {
        prevNumerator = numerator;
        prevDenominator = denominator;
        // Without a complete previous reading, the delta shows the EMPTY state with a dot.
        if ((numerator != null) && (denominator != null)) {
            updateDelta();
        } else {
            deltaState = IndicatorState.EMPTY;
            applyDeltaStyle(deltaState);
            deltaText = "•";
        }
        // Guarantees a string for measureText; updateDelta leaves deltaText null when no current
        // values exist yet.
        if (deltaText == null)
            deltaText = "";
        deltaTextWidth = deltaPaint.measureText(deltaText);
        layoutElements();
        invalidate();
    }

    private void updateDelta() {
        // Needs both readings; otherwise the text and state keep their earlier values and only the
        // style is reapplied.
        if ((valueNumerator != null) && (valueDenominator != null) && (prevNumerator != null) && (prevDenominator != null)) {
            // A zero previous denominator, or a reading identical to the previous one, gives a
            // neutral dash.
            if ((prevDenominator == 0L) || ((valueNumerator.longValue() == prevNumerator.longValue()) && (valueDenominator.longValue() == prevDenominator.longValue()))) {
                deltaText = "—";
                deltaState = IndicatorState.NEUTRAL;
            } else {
                NumberFormat nf = NumberFormat.getInstance();
                float prevRatio = (float)prevNumerator / prevDenominator;
                // E.g. ratio 0.5 against a previous 0.25 gives delta 0.25, shown unsigned with a
                // POSITIVE state; the sign appears only through the state's icon and color.
                float delta = ratio - prevRatio;
                int digitsCount = AbbreviatingFormatter.fractionDigits(delta);
                nf.setMaximumFractionDigits(digitsCount);
                float deltaRounded = (float) NumberUtils.roundTo(delta, digitsCount);
                // A delta that rounds to zero still keeps its direction unless isNearZero treats it
                // as neutral; then only the icon shows, with empty text.
                if (deltaRounded == 0.0F) {
                    if(NumberUtils.isNearZero(delta))
                    {
                    	deltaText = "—";
                        deltaState = IndicatorState.NEUTRAL;
                    }
                    else if (delta > 0)
                    {
                    	deltaState = IndicatorState.POSITIVE;
                    	deltaText = "";
                    }
                    else
                    {
                    	deltaState = IndicatorState.NEGATIVE;
                    	deltaText = "";
                    }
                }
                else {
                    deltaText = nf.format(Math.abs(deltaRounded));
                    if (deltaRounded > 0)
                        deltaState = IndicatorState.POSITIVE;
                    else {
                        deltaState = IndicatorState.NEGATIVE;
                    }
                }
            }
        }
        applyDeltaStyle(deltaState);
    }

    /**
     * Maps the state to an icon and a color by resource id, where 0 means none. A null state
     * clears both, which hides the delta text in onDraw. The icon bitmap is decoded again on every
     * call.
     */
    private void applyDeltaStyle(IndicatorState state) {
        Bitmap icon = null;
        Integer color = null;
        if ((state != null) && (state.iconRes != 0))
            icon = BitmapFactory.decodeResource(getResources(), state.iconRes);
        if ((state != null) && (state.colorRes != 0))
            color = getResources().getColor(state.colorRes);

        deltaIcon = icon;
        deltaColor = color;
    }

    /**
     * Resets only the delta row to the EMPTY dot; labels, value text and arrow angle keep their
     * current values.
     */
    public final void clearValues() {
        deltaText = "•";
        deltaState = IndicatorState.EMPTY;
        deltaPaint.setTypeface(WidgetChartRepository.getTypeface(AssistantApp.getContext(), 1));
        deltaTextWidth = deltaPaint.measureText(deltaText);
        // The EMPTY state's icon and color replace the previous ones.
        applyDeltaStyle(deltaState);
        layoutElements();
    }

    private void layoutElements() {
        // Each side label is centered on its dial edge and then pulled inward by labelMargin; e.g.
        // the left label's midpoint lands at (width - dial width) / 2 + labelMargin.
        leftTextX = (measuredWidth - graphBitmap.getWidth() - leftTextWidth) / 2.0F + labelMargin;
        rightTextX = (measuredWidth + graphBitmap.getWidth() - rightTextWidth) / 2.0F - labelMargin;
        valueTextX = ((measuredWidth - valueTextWidth) / 2.0F);
        int iconWidth = 0;
        int iconGroupWidth = 0;
        if (deltaIcon != null) {
            iconWidth = deltaIcon.getWidth();
            iconGroupWidth = iconGap + iconWidth;
        }
        // Icon, gap and text are centered as one group; e.g. width 300, text 40, icon 20 and gap
        // 10 give text x 145 and icon x 115, so the group spans 115 to 185 around 150.
        deltaTextX = ((measuredWidth - deltaTextWidth + iconGroupWidth) / 2.0F);

        // Drops the icon below the baseline by a fifth of its width.
        deltaIconTop = (int)(iconWidth * 0.2F);
        deltaIconMatrix.setTranslate(deltaTextX - iconGroupWidth, baselineY + deltaIconTop);
    }

    /**
     * Must be called before setValues, which reads the manager's periods without a null check.
     */
    public void setPeridsManager(PeriodsManager peridsManager) {
        periodsManager = peridsManager;
    }
}
