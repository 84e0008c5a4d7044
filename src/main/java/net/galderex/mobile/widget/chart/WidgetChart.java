/*
 * Draws a line chart of numeric values, keyed by column index from 0, into a new bitmap sized for
 * a widget. The constructor and setters only store inputs. createChartBitmap works out all
 * geometry once, then adds components to a Drawer in a fixed order: logo, grid, dashed value lines
 * with labels, date labels, progress label, chart segments and timestamp. The minimum and maximum
 * of the non-null values set the vertical scale. The sign of the last value minus the first
 * chooses the color of both the progress label and the chart lines.
 */
package net.galderex.mobile.widget.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.NumberUtils;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.widget.chart.components.ChartLine;
import net.galderex.mobile.widget.chart.components.DashedNetLine;
import net.galderex.mobile.widget.chart.components.Label;
import net.galderex.mobile.widget.chart.components.Logo;
import net.galderex.mobile.widget.chart.components.NetLine;
import net.galderex.mobile.widget.chart.components.Rectangle;
import net.galderex.mobile.widget.chart.components.RightAlignedLabel;

import ru.fennevex.mobile.R;

public class WidgetChart {

    /**
     * The type sets how many dashed lines are drawn and how large the date and progress text are.
     */
    public enum WidgetChartType {
        SMALL, LARGE
    }

    private static final int PROGRESS_TEXT_FRAME_WIDTH_DP      = 7;

    private static final int PROGRESS_TEXT_PADDING_DP          = 10;

    private static final int NUMBER_OF_DASHED_LINES_SMALL      = 4;

    private static final int NUMBER_OF_DASHED_LINES_LARGE      = 5;

    private static final int DEFAULT_DRAWABLE_STEP             = 1;

    private static final int DEFAULT_STEP                      = 1;

    /**
     * Fraction of the padded height kept for the date row under the graph, which itself takes
     * GRAPH_HEIGHT of that height.
     */
    private static final float      TEXT_AREA                     = 0.08f;

    /**
     * Multiplied by the dates area height to give the text size used for dates and grid labels.
     */
    private static final float      DATES_TEXT_SIZE_LARGE         = 0.6f;

    private static final float      DATES_TEXT_SIZE_SMALL         = 1f;

    /**
     * Multiplied by the graph height to give the progress label text size.
     */
    private static final float      PROGRESS_TEXT_SIZE_LARGE      = 0.08f;

    private static final float      PROGRESS_TEXT_SIZE_SMALL      = 0.1f;

    private static final float      GRAPH_HEIGHT                  = 0.9f;

    private static final float      DRAWING_VERTICAL_AREA         = 0.8f;

    /**
     * Logo height as a fraction of the chart drawing area height.
     */
    private static final float      LOGO_SIZE_KOEF                = 0.9f;

    private static final int        GRAPH_LINE_COLOR_POSITIVE_RES_ID = R.color.delta_positive;

    private static final int        GRAPH_LINE_COLOR_NEGATIVE_RES_ID = R.color.delta_negative;

    private static final int        NET_LINE_COLOR_RES_ID         = R.color.default_color_26;

    private static final int        DATE_TEXT_COLOR_RES_ID        = R.color.widget_date_text_color;

    private static final int        PROGRESS_BG_COLOR_RES_ID      = R.color.widget_progress_background;

    private static final int        PROGRESS_TEXT_COLOR_POSITIVE_RES_ID   = R.color.delta_positive;

    private static final int        PROGRESS_TEXT_COLOR_NEGATIVE_RES_ID   = R.color.delta_negative;

    private static final int        PROGRESS_FRACTION_DIGITS_NUMBER       = 4;

    private static final int        EQUAL_MIN_MAX_PRECISION       = -2;

    private static final int        NET_LINES_LABEL_BOTTOM_PADDING_DP = 6;

    private static final int        NET_LINES_LABEL_LEFT_PADDING_DP = 10;

    private static final String            DATE_FORMAT_STR               = "dd.MM";

    /**
     * Built with the default locale and shared by every instance.
     */
    private static final SimpleDateFormat  DATE_FORMAT                   = new SimpleDateFormat(
                                                                                 DATE_FORMAT_STR);

    /**
     * Raw pixels kept free on each side of the bitmap; not scaled by density.
     */
    private static final int PADDING_PX = 3;

    private WidgetChartType mChartType;

    /**
     * Number of column intervals across the graph width; values are expected at keys 0 to this
     * number.
     */
    private int   mStepNumber;
    /**
     * Columns between vertical grid lines and between date labels; must be positive or the grid
     * loop never ends.
     */
    private int   mDrawableStep = DEFAULT_DRAWABLE_STEP;
    /**
     * Columns between consecutive plotted points.
     */
    private int   mStep = DEFAULT_STEP;

    private float mWidth;
    private float mHeight;

    /**
     * Pixel width of one mStep group of columns.
     */
    private float mHorizontalStepWidth;
    /**
     * Pixel width of one mDrawableStep group of columns.
     */
    private float mHorizontalNetStepWidth;

    private float mGraphWidth;
    private float mGraphHeight;

    private float mStartX;
    private float mStartY;
    private float mEndX;
    private float mEndY;
    private float mDatesTextSize;
    private float mProgressTextSize;
    private float mDatesArea;
    /**
     * When no value is non-null, min ends at Float.MAX_VALUE and max at -Float.MAX_VALUE, so max
     * minus min is negative.
     */
    private float mMinChartValue;
    private float mMaxChartValue;

    // Height of chart line drawing area.
    // Leave 10% of space from top and bottom of graph height.
    private float mDrawingVerticalAreaHeight;

    // Y coordinates of top and bottom of area, where charts are drawn
    private float mDrawingStartY;
    private float mDrawingEndY;

    private float mNetLineLabelBottomPadding;

    private float mNetLineLabelLeftPadding;

    private boolean mDrawLabels = true;

    private boolean mAddLogo = true;

    private boolean mAddProgressLabel = true;

    /**
     * Keys are column indexes; entries themselves must not be null, since getValue is called on
     * each.
     */
    private Map<Integer, WidgetChartValue> mValues;

    private String mTimestamp;

    //In some cases we should use only integers for all calculations on charts.
    boolean mUseIntForCalculations;

    /**
     * Width and height are stored as floats; nothing is derived until createChartBitmap runs.
     */
    public WidgetChart(
            final WidgetChartType chartType,
            final int width,
            final int height,
            final int stepNumber,
            final Map<Integer, WidgetChartValue> values,
            final String timestamp) {
        mChartType = chartType;
        mWidth = width;
        mHeight = height;
        mStepNumber = stepNumber;
        mValues = values;
        mTimestamp = timestamp;
    }

    public void setDrawLabels(final boolean drawLabels) {
        mDrawLabels = drawLabels;
    }

    public void setDrawableStep(final int drawableStep) {
        mDrawableStep = drawableStep;
    }

    public void setStep(final int step) {
        mStep = step;
    }

    public void setAddLogo(final boolean addLogo) {
        mAddLogo = addLogo;
    }

    /**
     * Only decides whether the label and its frame are added; the sign of the progress is still
     * computed and still colors the chart lines.
     */
    public void settAddProgressLabel(final boolean addProgressLabel) {
        mAddProgressLabel = addProgressLabel;
    }

    /**
     * Setters must be called before this, because every add step reads fields set by
     * calculateAllValuesForDrawing. addProgressLabel must run before addChartLines, since its
     * result picks the line color. Each call recomputes the layout and returns a new ARGB_4444
     * bitmap.
     */
    public Bitmap createChartBitmap(final Context context) {
        Bitmap bitmap = Bitmap.createBitmap((int) mWidth, (int) mHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Drawer drawer = new Drawer(canvas);
        calculateAllValuesForDrawing();
        if (mAddLogo) {
            addLogo(context, drawer);
        }
        addVerticalNetLines(context, drawer);
        addHorizontalBottomNetLine(context, drawer);
        addHorizontalDashedNetLinesWithLabels(context, drawer);
        addDateLabels(context, drawer);
        boolean overallProgressPositive = addProgressLabel(context, drawer);
        addChartLines(context, drawer, overallProgressPositive);
        addTimestampLabel(context, drawer);
        drawer.draw();
        return bitmap;
    }

    /**
     * Example: 300x200 with 6 steps, drawable step 2 and step 1 gives a graph 294 wide and 174.6
     * high, a grid step of 98 and a point step of 49. The dates area is 15.52, the drawing area is
     * 139.68 high, and it spans y 20.46 to 160.14.
     */
    private void calculateAllValuesForDrawing() {
        mGraphWidth = mWidth - PADDING_PX * 2;
        mGraphHeight = (mHeight - PADDING_PX * 2) * GRAPH_HEIGHT;

        mHorizontalNetStepWidth = (mDrawableStep * mGraphWidth) / mStepNumber;
        mHorizontalStepWidth = (mStep * mGraphWidth) / mStepNumber;

        mStartX = PADDING_PX;
        mEndX = mStartX + mGraphWidth;

        mStartY = PADDING_PX;
        mEndY = mStartY + mGraphHeight;

        mDatesArea = (mHeight - PADDING_PX * 2)  * TEXT_AREA;

        mDatesTextSize = mDatesArea * getDatesTextSize();
        mProgressTextSize = mGraphHeight * getProgressTextSize();

        mDrawingVerticalAreaHeight = DRAWING_VERTICAL_AREA * mGraphHeight;

        mDrawingStartY = (mStartY + (mGraphHeight - mDrawingVerticalAreaHeight) / 2);

        mDrawingEndY = mDrawingStartY + mDrawingVerticalAreaHeight;

        mNetLineLabelBottomPadding = DeviceUtils.dpToPx(NET_LINES_LABEL_BOTTOM_PADDING_DP);
        mNetLineLabelLeftPadding   = DeviceUtils.dpToPx(NET_LINES_LABEL_LEFT_PADDING_DP);

        mMinChartValue = minValue(mValues);
        mMaxChartValue = maxValue(mValues);
    }

    /**
     * Entries whose value is null are skipped.
     */
    public static float maxValue(final Map<Integer, WidgetChartValue> chartValues) {
        // Starts at the most negative float, so zero or negative values give the true maximum.
        // With no non-null values, max stays at -Float.MAX_VALUE while min stays at
        // Float.MAX_VALUE.
        float resultMax = -Float.MAX_VALUE;

        for (WidgetChartValue value : chartValues.values()) {
            if (value.getValue() != null) {
                if (value.getValue() > resultMax) {
                    resultMax = value.getValue();
                }
            }
        }

        return resultMax;
    }

    public static float minValue(final Map<Integer, WidgetChartValue> chartValues) {
        float resultMin = Float.MAX_VALUE;

        for (WidgetChartValue value : chartValues.values()) {
            if (value.getValue() != null) {
                if (value.getValue() < resultMin) {
                    resultMin = value.getValue();
                }
            }
        }

        return resultMin;
    }

    private float getStartX() {
        return mStartX;
    }

    private float getEndX() {
        return mEndX;
    }

    private float getStartY() {
        return mStartY;
    }

    private float getEndY() {
        return mEndY;
    }

    private void addLogo(final Context context, final Drawer drawer) {
        // The logo height is tied to the drawing area, so it scales with the bitmap height.
        float logoHeight = mDrawingVerticalAreaHeight * LOGO_SIZE_KOEF;

        BitmapFactory.Options options = new BitmapFactory.Options();

        // Decoding fills options.outWidth and options.outHeight, which are used for the aspect
        // ratio below.
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.widget_logo,
                options);

        float logoWidth = logoHeight / options.outHeight * options.outWidth; // Logo width calculated
                                                                           // with saving height/width
                                                                           // ratio

        logo = Bitmap.createScaledBitmap(logo, (int) logoWidth, (int) logoHeight, true);

        // The logo is centered horizontally in the grid box and vertically in the drawing area.
        float logoXCoordinate = getStartX() + (getEndX() - getStartX() - logoWidth) / 2;
        float logoYCoordinate = mDrawingStartY + (mDrawingVerticalAreaHeight - logoHeight) / 2;

        drawer.addComponent(new Logo(context, logo, logoXCoordinate, logoYCoordinate));
    }

    /**
     * Lines fall at i = 0, mDrawableStep, and so on, up to and including mStepNumber. With 6 steps
     * and a drawable step of 2, that gives four lines at x 3, 101, 199 and 297, the last on the
     * right edge.
     */
    private void addVerticalNetLines(final Context context, final Drawer drawer) {
        float currentX;
        currentX = getStartX();

        int i = 0;
        while (i <= mStepNumber) {
            NetLine line = new NetLine(context, currentX, getStartY(), currentX, getEndY());
            line.setColorResId(NET_LINE_COLOR_RES_ID);
            drawer.addComponent(line);
            i += mDrawableStep;
            currentX += mHorizontalNetStepWidth;
        }
    }

    /**
     * A solid line along the bottom of the grid box, under the lowest dashed line.
     */
    private void addHorizontalBottomNetLine(final Context context, final Drawer drawer) {
        NetLine line = new NetLine(context, getStartX(), getEndY(), getEndX(), getEndY());
        line.setColorResId(NET_LINE_COLOR_RES_ID);
        drawer.addComponent(line);
    }

    public void setUseIntegerForCalculations(final Boolean useIntForCalculations) {
        this.mUseIntForCalculations = useIntForCalculations;
    }

    /**
     * Math.round returns an int, which is widened back to float, so 2.5 becomes 3.0 when integer
     * mode is on.
     */
    private float getYAxisValue(final float value) {
        return mUseIntForCalculations ? Math.round(value) : value;
    }

    private void addHorizontalDashedNetLinesWithLabels(final Context context,
            final Drawer drawer) {

        StatFormatter formatter = new StatFormatter(context);

        int numberOfLines = getNumberOfDashedLines();
        float[] values = new float[numberOfLines];

        float[] yCoordinates = new float[numberOfLines];

        // Initial fill
        values[0] = getYAxisValue(mMinChartValue);
        // With a single line, both writes hit index 0 and the max overwrites the min; the two
        // differ by under 0.0001 in that case.
        values[numberOfLines - 1] = getYAxisValue(mMaxChartValue);

        if (numberOfLines == 1) {
            // The same height calculateY returns for every point when min and max are equal, so
            // the flat chart lies on this line.
            yCoordinates[0] = mGraphHeight / 2;
        } else {
            yCoordinates[0] = mDrawingEndY;
            yCoordinates[numberOfLines - 1] = mDrawingStartY;

            // Values and y positions are spaced evenly. Example: five lines, min 10 and max 30
            // give labels 10, 15, 20, 25 and 30, placed from mDrawingEndY up to mDrawingStartY in
            // steps of a quarter of the drawing height.
            for (int i = 1; i < numberOfLines - 1; i++) {
                values[i] = getYAxisValue(mMinChartValue
                        + (mMaxChartValue - mMinChartValue) * i / (numberOfLines - 1));
                yCoordinates[i] = mDrawingEndY
                        - (mDrawingEndY - mDrawingStartY) * i / (numberOfLines - 1);

            }
        }

        // Drawing step
        for (int i = 0; i < numberOfLines; i++) {
            float y = yCoordinates[i];
            DashedNetLine line = new DashedNetLine(context, getStartX(), y, getEndX(), y);
            line.setColorResId(NET_LINE_COLOR_RES_ID);
            drawer.addComponent(line);

            // Each label sits just above its line, inset from the left edge by the dp paddings.
            if (mDrawLabels) {
                Label label = new Label(context,
                        formatter.formatFloat(values[i]).toString(),
                        getStartX() + mNetLineLabelLeftPadding,
                        y - mNetLineLabelBottomPadding,
                        mDatesTextSize);
                label.setColorResId(DATE_TEXT_COLOR_RES_ID);
                drawer.addComponent(label);
            }
        }
    }

    /**
     * Labels go at i = 0, mDrawableStep, and so on, strictly below mStepNumber, so no date appears
     * at the right edge. The text is placed one dates area below the grid bottom.
     */
    private void addDateLabels(final Context context, final Drawer drawer) {
        float currentX = getStartX();
        float y = getEndY() + mDatesArea;

        for (int i = 0; i < mStepNumber; i += mDrawableStep) {
            // When labels are on, the key must be present, since getDate is called on the entry.
            WidgetChartValue chartValue = mValues.get(i);

            if (mDrawLabels) {
                Label label = new Label(context, formatDate(chartValue.getDate()),
                        currentX, y,
                        mDatesTextSize);
                label.setColorResId(DATE_TEXT_COLOR_RES_ID);
                drawer.addComponent(label);
            }

            currentX += mHorizontalNetStepWidth;
        }
    }

    /**
     * Date format "dd.MM" Example: 07.05.
     */
    public String formatDate(final long date) {
        // The long is taken as epoch milliseconds and formatted in the default time zone.
        return DATE_FORMAT.format(date);
    }

    /**
     * Placed at the top right, mirroring the left and bottom paddings of the grid labels.
     */
    private void addTimestampLabel(final Context context, final Drawer drawer) {
        RightAlignedLabel timestampLabel = new RightAlignedLabel(
                context,
                mTimestamp,
                getEndX() - mNetLineLabelLeftPadding,
                mDrawingStartY - mNetLineLabelBottomPadding,
                mDatesTextSize
                );

        timestampLabel.setColorResId(DATE_TEXT_COLOR_RES_ID);
        drawer.addComponent(timestampLabel);
    }

    /**
     * Returns false only when the change is negative and not near zero, so a flat result counts as
     * positive.
     */
    private boolean addProgressLabel(final Context context,
            final Drawer drawer) {
        float progressTextPadding = DeviceUtils.dpToPx(PROGRESS_TEXT_PADDING_DP);
        float x = getEndX() - progressTextPadding;
        float y = getEndY() - progressTextPadding;

        WidgetChartValue lastValue = null;

        // Scans keys from size - 1 down to 0 for the last non-null value, which assumes keys are
        // contiguous from 0. If every value is null, lastValue ends at key 0.
        for (int i = mValues.size() - 1; i >= 0; i--) {
            lastValue = mValues.get(i);

            if (lastValue.getValue() != null) {
                break;
            }
        }
        
        WidgetChartValue firstValue = null;

        if (mValues.size() > 0) {
            // A null value at key 0 counts as 0 rather than moving on to the next non-null value.
            // Example: first 12.5 and last 10.25 give -2.25, which is drawn in the negative color,
            // and false is returned.
            firstValue = mValues.get(0);
        }
        
        float firstNumber = 0.0f;
        
        if (firstValue != null && firstValue.getValue() != null) {
            firstNumber = firstValue.getValue();
        }
        
        float lastNumber = 0.0f;
        
        if (lastValue != null && lastValue.getValue() != null) {
            lastNumber = lastValue.getValue();
        }
        
        float resultDiff = lastNumber - firstNumber;
        
        boolean positiveOverallProgress = true;
        
        // Uses the default locale's separators, with up to four fraction digits.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(PROGRESS_FRACTION_DIGITS_NUMBER);
        String labelText = nf.format(resultDiff);
        
        // No label and no frame are added for a near-zero change.
        if (NumberUtils.isNearZero(resultDiff)) {
            return positiveOverallProgress;
        }

        RightAlignedLabel label;
        
        if (resultDiff > 0) {
            // Only positive changes get an explicit sign; the formatter already writes the minus
            // for negative ones.
            labelText = "+" + labelText;
            label = new RightAlignedLabel(context, 
                    labelText, 
                    x, y, 
                    mProgressTextSize);
            label.setColorResId(PROGRESS_TEXT_COLOR_POSITIVE_RES_ID);
        } else {
            positiveOverallProgress = false;
            label = new RightAlignedLabel(context, 
                    labelText, 
                    x, y, 
                    mProgressTextSize);
            label.setColorResId(PROGRESS_TEXT_COLOR_NEGATIVE_RES_ID);
        }

        float paddingProgressFrame = DeviceUtils.dpToPx(PROGRESS_TEXT_FRAME_WIDTH_DP);
        float labelWidth = label.getLabelWidth();
        // The label is right-aligned at x, so the frame runs from x minus its width to x, and from
        // y minus the text size down to y, padded on every side.
        RectF progressFrame = new RectF(x - labelWidth - paddingProgressFrame,
                y - mProgressTextSize - paddingProgressFrame,
                x + paddingProgressFrame,
                y + paddingProgressFrame);

        Rectangle rectangle = new Rectangle(context, progressFrame);
        rectangle.setColorResId(PROGRESS_BG_COLOR_RES_ID);

        // The frame is added before the label.
        if (mAddProgressLabel) {
            drawer.addComponent(rectangle);
            drawer.addComponent(label);
        }

        return positiveOverallProgress;
    }

    /**
     * Example: with 6 steps and a step of 1, segments join keys 0-1 up to 5-6, each 49 px wide in
     * the 300x200 case. With a step of 2 and 5 steps, only keys 0-2 and 2-4 are joined, and the
     * last column is left empty.
     */
    private void addChartLines(final Context context,
            final Drawer drawer,
            final boolean overallProgressPositive) {
        float previousX = getStartX();
        float currentX = previousX + mHorizontalStepWidth;

        // Draws a segment from key i-mStep to key i for i up to mStepNumber, so the map must hold
        // those keys or calculateY throws on a null entry. Each segment spans mStep columns.
        for (int i = mStep; i <= mStepNumber; i += mStep) {
            WidgetChartValue previousValue = mValues.get(i - mStep);
            WidgetChartValue currentValue = mValues.get(i);

            Float y1 = calculateY(previousValue);
            Float y2 = calculateY(currentValue);

            // Can't calculate y for one of points, so don't draw line for them
            if (y1 != null && y2 != null) {
                ChartLine line = new ChartLine(context,
                        previousX,
                        y1,
                        currentX,
                        y2);

                if (overallProgressPositive) {
                    line.setColorResId(GRAPH_LINE_COLOR_POSITIVE_RES_ID);
                } else {
                    line.setColorResId(GRAPH_LINE_COLOR_NEGATIVE_RES_ID);
                }
                
                drawer.addComponent(line);
            }

            previousX += mHorizontalStepWidth;
            currentX += mHorizontalStepWidth;
        }
    }

    /**
     * The entry must be non-null; only its value may be null.
     */
    private Float calculateY(final WidgetChartValue value) {
        return calculateY(value.getValue());
    }

    private Float calculateY(final Float chartValue) {

        // Also keeps the division below from using a zero or negative range.
        if (isEqualMinAndMax()) { // will be drawn horizontal line in the center of grid
            return mGraphHeight / 2;
        }

        float value;

        // Example: min 10, max 30 and a value of 25, with the drawing area from 20.46 to 160.14,
        // give 160.14 - 0.75 × 139.68 = 55.38.
        if (chartValue != null) { // calculation of Y coordinate accordingly min and max values
                                    // so that graph should occupy all the vertical space of
                                    // grid
            value =
                    mDrawingEndY
                            - (chartValue - mMinChartValue)
                            / (mMaxChartValue - mMinChartValue) * mDrawingVerticalAreaHeight;
        } else {
            return null;
        }

        return value;
    }

    /**
     * Also true when there are no non-null values, because max minus min is then negative. That
     * yields a single dashed line and a flat chart.
     */
    private boolean isEqualMinAndMax() {
        return mMaxChartValue - mMinChartValue < 0.0001f;
    }

    /**
     * A flat chart gets a single dashed line.
     */
    private int getNumberOfDashedLines() {
        if (isEqualMinAndMax()) {
            return 1;
        }

        // A null chart type would throw here; any other value falls to the LARGE count.
        switch (mChartType) {
        case SMALL:
            return NUMBER_OF_DASHED_LINES_SMALL;

        case LARGE:
        default:
            return NUMBER_OF_DASHED_LINES_LARGE;
        }
    }

    private float getDatesTextSize() {
        // SMALL uses the full dates area height for text; LARGE uses 60% of it.
        switch (mChartType) {
        case SMALL:
            return DATES_TEXT_SIZE_SMALL;

        case LARGE:
        default:
            return DATES_TEXT_SIZE_LARGE;
        }
    }

    private float getProgressTextSize() {
        // Any type other than SMALL gets the LARGE size.
        switch (mChartType) {
        case SMALL:
            return PROGRESS_TEXT_SIZE_SMALL;

        case LARGE:
        default:
            return PROGRESS_TEXT_SIZE_LARGE;
        }
    }
}
