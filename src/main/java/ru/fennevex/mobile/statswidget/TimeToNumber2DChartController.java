/*
 * Draws a time-versus-value line chart and its legend into two bitmaps that the caller supplies.
 * Setters configure steps, date format, typeface and overlay bitmaps, and data sets are kept in
 * two parallel lists of series and colors. Nothing is painted until refreshChart runs. That method
 * derives the visible time window and the padded value range from the data and turns them into
 * pixel scales. It then draws the background bands and grid, the legend, the axes with labels and
 * finally the series, so later layers cover earlier ones.
 */
package ru.fennevex.mobile.statswidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import ru.fennevex.mobile.R;

public class TimeToNumber2DChartController
{
	/**
	 * Selects one of the fixed SimpleDateFormat patterns used for time-axis labels; see
	 * setDateFormatType.
	 */
	public enum DateFormatType {
		Day,
		DayMonth,
		DayMonthYear,
		HourMinuteDayMonth,
		HourMinuteSecondDayMonth,
	}

	private static final int backgroundColor = Color.rgb(16, 16, 16);
	private static final int bandColor = Color.rgb(61, 61, 61);
	private static final int gridLineColor = Color.rgb(90, 90, 90);
	private static final int legendTextColor = Color.rgb(38, 38, 38);
	private static final int axisLineColor = Color.rgb(128, 128, 128);
	private static final int labelColor = Color.rgb(193, 193, 193);
	private static final int legendBorderColor = Color.rgb(100, 100, 100);
	/**
	 * Filled by each constructor from a string-array resource and shared by all instances;
	 * getMonthName reads it only under the Russian locale.
	 */
	private static String[] monthNames = null;
	private float density = 1.0f;
	/**
	 * Widest expected time label plus 20%; drawAxes skips a label whose center is closer than this
	 * to the plot edges or to the previous label.
	 */
	private float maxLabelWidth = 0;
	/**
	 * Optional overlays that are stretched over the whole chart after the grid is drawn, before
	 * the axes and series.
	 */
	private Bitmap backgroundBitmap=null;
	private Bitmap background2Bitmap=null;
	private Canvas chartCanvas = null;
	private Canvas legendCanvas = null;
	private Paint gridPaint = new Paint();
	private Paint axisPaint = new Paint();
	private Paint labelPaint = new Paint();
	private Paint dateLabelPaint = new Paint();
	private Paint monthLabelPaint = new Paint();
	private Typeface typeface = null;
	private Paint legendBorderPaint = new Paint();
	private Paint legendTextPaint = new Paint();
	private Rect chartBounds = new Rect();
	/**
	 * Inner area where data maps to pixels; chartBounds is the whole bitmap, and the margins
	 * around plotBounds hold the value and date labels.
	 */
	private Rect plotBounds = new Rect();
	private Rect legendBounds = new Rect();
	private Path yAxisArrow = new Path();
	private Path xAxisArrow = new Path();
	/**
	 * Parallel lists: the color at index i belongs to the data set at index i, so every add and
	 * remove touches both at the same position.
	 */
	private ArrayList dataSets = new ArrayList();
	private ArrayList dataSetColors = new ArrayList();
	private long observedPeriodMs = 0;
	/**
	 * A step of 0 disables the vertical grid lines and the date labels.
	 */
	private long timeAxisStepMs = 0;
	private float valuesAxisStep = 0;
	private double yAxisValueMultiplier = 1.0;
	private boolean roundValueAxisText = false;
	private SimpleDateFormat dateFormat = null;
	/**
	 * The window, range and scales are computed by refreshChart and read by every draw method, so
	 * they are only meaningful after that call.
	 */
	private long startTime = 0;
	private long endTime = 0;
	private double maxValue = 0;
	private double minValue = 0;
	private double pixelsPerMs = 0;
	private double pixelsPerValue = 0;
	/**
	 * Value at which the horizontal axis is drawn; it stays 0 in this class, so the axis marks
	 * zero and is clamped to the plot bottom when zero lies below the range.
	 */
	private double markerValue = 0;

	/**
	 * A null chart bitmap leaves chartCanvas null, and then refreshChart draws nothing; a null
	 * legend bitmap leaves legendBounds empty, so drawLegend fits no items.
	 */
	public TimeToNumber2DChartController(Context context, Bitmap chartBitmap,
			Bitmap legendBitmap, float density) {
		monthNames = context.getResources().getStringArray(
				R.array.datetime_monthmin);

		// Initialize canvas variables.
		this.setDensity(density);
		// Density must be set before this call, because the plot margins are scaled by it.
		setChartBitmap(chartBitmap);
		setLegendBitmap(legendBitmap);


		// Legend drawing objects.
		legendBorderPaint.setColor(legendBorderColor);
		legendTextPaint.setColor(legendTextColor);
		legendTextPaint.setTextSize(12.0f * density);
		legendTextPaint.setStrokeWidth(2.0f);
		legendTextPaint.setAntiAlias(true);

		// Grid drawing objects.
		gridPaint.setColor(gridLineColor);
		// Dashes of 1px on and 2px off for grid lines.
		gridPaint.setPathEffect(new DashPathEffect(new float[] { 1, 2 }, 0));
		axisPaint.setStrokeWidth(1.0f);
		axisPaint.setColor(axisLineColor);
		labelPaint.setTextAlign(Align.RIGHT);
		labelPaint.setTextSize(12.0f * density);
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(labelColor);
		labelPaint.setStrokeWidth(2.0f);
		// Copies labelPaint after it is configured, so date and month labels share its size and
		// color and differ only in alignment.
		dateLabelPaint = new Paint(labelPaint);
		dateLabelPaint.setTextAlign(Align.CENTER);
		monthLabelPaint = new Paint(labelPaint);
		monthLabelPaint.setTextAlign(Align.LEFT);

		// Set default date format.
		this.setDateFormatType(DateFormatType.Day);
	}

	public static Bitmap createBitmap(int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Sums per-character advance widths; null text or a null paint gives 0.
	 */
	public static float getPaintedTextWidth(String text, Paint paint) {
		float result = 0.0f;

		if (text != null && paint != null) {
			float[] widths = new float[text.length()];

			paint.getTextWidths(text, widths);

			for (int i = 0; i < widths.length; i++)
				result += widths[i];
		}

		return result;
	}

	/*
	 * Если язык устройства соответствует описанным в методе локалям, то берется локальное
	 * название месяца, если не описанным - используется системное.
	 */
	private static String getMonthName(int month) {
		String locale = Locale.getDefault().getLanguage();
		// The length check falls back to the system month name when the resource array has fewer
		// entries than the month index.
		if ("ru".compareTo(locale) == 0 && month < monthNames.length)
			return monthNames[month];
		return DateUtils.getMonthString(month,
				DateUtils.LENGTH_LONG);
	}

	public void setDensity(float density) {
		this.density = density;
	}

	/**
	 * Each pattern uses the default locale; in the two time patterns hh is the 12-hour clock
	 * field, with no AM/PM marker. The label width is measured again because the pattern changes
	 * the text length.
	 */
	public void setDateFormatType(DateFormatType type)
	{
		switch (type)
		{
		case Day:
			dateFormat = new SimpleDateFormat("dd");
			break;
		case DayMonth:
			dateFormat = new SimpleDateFormat("dd/MM");
			break;
		case DayMonthYear:
			dateFormat = new SimpleDateFormat("dd/MM/yy");
			break;
		case HourMinuteDayMonth:
			dateFormat = new SimpleDateFormat("hh:mm dd/MM");
			break;
		case HourMinuteSecondDayMonth:
			dateFormat = new SimpleDateFormat("hh:mm:ss  dd/MM");
			break;
		}

		updateMaxLabelWidth();
	}

	private void updateMaxLabelWidth()
	{
		// Formats the largest representable date as a sample of the longest label for the current
		// pattern.
		maxLabelWidth = 1.2f * getPaintedTextWidth(dateFormat.format(new Date(Long.MAX_VALUE)), dateLabelPaint);
	}

	public void setChartBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			this.chartCanvas = new Canvas(bitmap);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			this.chartBounds = new Rect(0, 0, width, height);
			// Margins are 40dp left for value labels, 5dp top, 6dp right and 18dp bottom for date
			// and month labels; a 400x200 bitmap at density 2 gives a plot from (80, 10) to (388,
			// 164).
			this.plotBounds = new Rect((int) (40 * density),
					(int) (5 * density),
					(int) (width - 6 * density),
					(int) (height - 18 * density));
		}
	}

	public void setLegendBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			this.legendCanvas = new Canvas(bitmap);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			this.legendBounds = new Rect(0, 0, width, height);
		}
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
		if (labelPaint != null)
			labelPaint.setTypeface(this.typeface);
		if (this.dateLabelPaint != null)
			this.dateLabelPaint.setTypeface(this.typeface);
		if (legendTextPaint != null)
			legendTextPaint.setTypeface(this.typeface);
		// A new typeface changes glyph widths, so the cached label width is measured again.
		updateMaxLabelWidth();
	}

	public void setBackgroundBitmap(Bitmap bitmap)
	{
		this.backgroundBitmap = bitmap;
	}

	public void setBackground2Bitmap(Bitmap bitmap)
	{
		this.background2Bitmap = bitmap;
	}

	public void setObservedPeriodInMilliseconds(long period) {
		observedPeriodMs = period;
	}

	public void setTimeAxisStepInMilliseconds(long step) {
		// A negative step is stored as its magnitude.
		timeAxisStepMs = Math.abs(step);
	}

	public void setValuesAxisStep(double step) {
		// The step is narrowed to float before it is stored; all value-axis step arithmetic runs
		// in float.
		valuesAxisStep = Math.abs((float) step);
	}

	public void setYAxisValueToTextMultipier(double multipier) {
		yAxisValueMultiplier = multipier;
	}

	public void enableRoundValueAxisText(boolean value) {
		roundValueAxisText = value;
	}

	public void addDataSet(TimedNumericDataSet dataSet) {
		// Each channel falls in 0 to 254, because the random fraction is below 1 and the cast
		// truncates.
		int red = (int) (Math.random() * 255);
		int green = (int) (Math.random() * 255);
		int blue = (int) (Math.random() * 255);

		addDataSet(dataSet, Color.rgb(red, green, blue));
	}

	public void addDataSet(TimedNumericDataSet dataSet, int seriesColor) {
		boolean exists = false;

		// Objects are compared by identity, not equals; adding the same object again is ignored
		// and it keeps its first color.
		for (int i = 0; i < dataSets.size(); i++)
			if (dataSets.get(i) == dataSet) {
				exists = true;
				break;
			}

		if (!exists) {
			dataSets.add(dataSet);
			dataSetColors.add(Integer.valueOf(seriesColor));
		}
	}

	public void removeDataSet(TimedNumericDataSet dataSet)
	{
		// Removes the first identical entry together with its color at the same index; a set that
		// is not present is ignored.
		for (int i = 0; i < dataSets.size(); i++)
			if (dataSets.get(i) == dataSet)
			{
				dataSets.remove(i);
				dataSetColors.remove(i);
				break;
			}
	}

	public void clearDataSets() { dataSets.clear(); dataSetColors.clear(); }

	/**
	 * Recomputes the window, scales and axis arrows, then redraws every layer; call it after any
	 * setting or data change for the change to show.
	 */
	public final void refreshChart()
	{
		if (chartCanvas != null) {
			long minimumTimestamp = Long.MAX_VALUE;
			boolean haveData = false;

			if (dataSets.size() > 0) {
				minimumTimestamp = Long.MAX_VALUE;

				Iterator dataIterator = dataSets.iterator();

				while (dataIterator.hasNext()) {
					TimedNumericDataSet dataSet = (TimedNumericDataSet) dataIterator
							.next();

					// haveData turns true only when some set has at least one point, yet the
					// earliest timestamp of every set enters the minimum.
					if (dataSet.getCount() > 0)
						haveData = true;

					minimumTimestamp = Math.min(minimumTimestamp,
							dataSet.getEarliestTimestamp());
				}
			}

			long currentTime = Calendar.getInstance().getTimeInMillis();

			// The window ends at the next UTC midnight (epoch milliseconds modulo one day) and
			// spans observedPeriodMs. With data, its start moves forward to the earliest timestamp
			// when that is later, and the end moves with it: for a 7-day period and a first point
			// 2 days before that midnight, the window runs from that point to 5 days after the
			// midnight.
			if (haveData) {
				startTime = Math.max(
						(currentTime - currentTime % (24 * 60 * 60 * 1000))
							+ 24 * 60 * 60 * 1000 - observedPeriodMs,
						minimumTimestamp);
				endTime = startTime + observedPeriodMs;
			} else {
				endTime = (currentTime - currentTime % (24 * 60 * 60 * 1000))
						+ 24 * 60 * 60 * 1000;
				startTime = endTime - observedPeriodMs;
			}

			// The range covers only points inside the window, across all sets.
			if (dataSets.size() > 0) {
				maxValue = Double.NEGATIVE_INFINITY;
				minValue = Double.POSITIVE_INFINITY;

				Iterator dataIterator = dataSets.iterator();

				while (dataIterator.hasNext()) {
					TimedNumericDataSet dataSet = (TimedNumericDataSet) dataIterator
							.next();

					maxValue = Math.max(maxValue,
							dataSet.getMaxValue(startTime, endTime));
					minValue = Math.min(minValue,
							dataSet.getMinValue(startTime, endTime));
				}
			}

			// Empty or flat data falls back to a range one unit wide.
			if (!haveData) {
				minValue = 0;
				maxValue = minValue + 1;
			}

			if (maxValue <= minValue)
				maxValue = minValue + 1;

			// Adds 10% of the range, split evenly between both ends: min 10 and max 20 become 9.5
			// and 20.5.
			double valueOffset = (maxValue - minValue) * (1.1 - 1.0);

			minValue = minValue - valueOffset / 2;
			maxValue = maxValue + valueOffset / 2;

			// A zero span or range leaves the scale at 0 instead of dividing by zero, so every
			// point collapses onto the plot edge.
			if (endTime - startTime == 0)
				pixelsPerMs = 0;
			else
				pixelsPerMs = (double) plotBounds.width()
						/ (endTime - startTime);

			if (maxValue - minValue == 0)
				pixelsPerValue = 0;
			else
				pixelsPerValue = plotBounds.height() / (maxValue - minValue);

			xAxisArrow = new Path();

			// Right-pointing arrowhead at the plot's right end, placed at marker height; a marker
			// below the range is clamped to the bottom.
			Point ap1 = new Point(
					plotBounds.right,
					(int) (plotBounds.bottom - (float) Math.max(
							0, markerValue - minValue)
							* pixelsPerValue - 3.0));

			xAxisArrow.moveTo(ap1.x - 4, ap1.y);
			xAxisArrow.lineTo(ap1.x, ap1.y + 3);
			xAxisArrow.lineTo(ap1.x - 4, ap1.y + 7);
			xAxisArrow.lineTo(ap1.x - 4, ap1.y);

			yAxisArrow = new Path();

			// Upward-pointing arrowhead just above the plot's left edge at its top.
			ap1 = new Point(plotBounds.left - 3, plotBounds.top);

			yAxisArrow.moveTo(ap1.x, ap1.y + 4);
			yAxisArrow.lineTo(ap1.x + 3, ap1.y);
			yAxisArrow.lineTo(ap1.x + 7, ap1.y + 4);
			yAxisArrow.lineTo(ap1.x, ap1.y + 4);

			// The background fills the whole bitmap first, and the series come last so they cover
			// the axes and grid.
			drawBackground();
			drawLegend();
			drawAxes();
			drawDataSets();
		}
	}

	private void drawBackground()
	{
		chartCanvas.drawColor(backgroundColor);

		Paint bandPaint = new Paint();
		bandPaint.setColor(bandColor);

		// Band height is a quarter of the range, rounded down to a multiple of valuesAxisStep and
		// never less than one step; a range of 11 with step 2 gives 2.75, trimmed to 2.
		float valuesStep = (float)(maxValue - minValue) / 4;

		valuesStep -= valuesStep % valuesAxisStep;

		if (valuesStep < valuesAxisStep)
			valuesStep = valuesAxisStep;

		long stepsCount = (long)(valuesStep == 0 ? 0 : (maxValue - minValue) / valuesStep);
		// Rounds the minimum down to a multiple of the band height, so band edges fall on whole
		// multiples.
		float firstStepValue = valuesStep == 0 ? 0 : (float)minValue
				- (float)minValue
				% valuesStep;

		// Every other band is filled, starting two bands below the first edge so the padded area
		// beneath it is covered as well; dashed lines mark both edges of each filled band.
		for (long i = -2; i <= stepsCount + 1; i += 2)
		{
			float top = Math.round((float)plotBounds.bottom - Math.round((firstStepValue + i * valuesStep - minValue) * pixelsPerValue));
			float bottom = (float)pixelsPerValue * valuesStep + top;
			// Keeps the fill off the top pixel row.
			float rectTop = Math.max(1, top);

			chartCanvas.drawRect(new RectF((chartBounds.left + 2), rectTop, (chartBounds.right - 2), bottom), bandPaint);
			chartCanvas.drawLine((chartBounds.left + 2),
					(float)pixelsPerValue * valuesStep + top,
					(chartBounds.right - 2),
					(float)pixelsPerValue * valuesStep + top,
					gridPaint);
			chartCanvas.drawLine((chartBounds.left + 2), top, (chartBounds.right - 2), top, gridPaint);
		}

		// Vertical lines sit on whole multiples of timeAxisStepMs counted from the epoch, starting
		// one step after startTime rounded down to such a multiple.
		long horizontalGridStepsCount = timeAxisStepMs == 0 ? 0 : (endTime - startTime) / timeAxisStepMs;
		long firstHorizontalGridStepTS = (timeAxisStepMs == 0 ? 0 : startTime - startTime % timeAxisStepMs);

		for (long i = 1; i <= horizontalGridStepsCount; i++)
		{
			long timeStamp = firstHorizontalGridStepTS + timeAxisStepMs * i;

			chartCanvas
					.drawLine((float)(plotBounds.left + (float)(timeStamp - startTime) * pixelsPerMs),
							chartBounds.bottom - 3,
							(float)(plotBounds.left + (float)(timeStamp - startTime) * pixelsPerMs),
							chartBounds.top, gridPaint);
		}

		// Overlays are stretched to the full chart, over the bands and grid but under the axes and
		// series.
		if (backgroundBitmap!=null) {
			chartCanvas.drawBitmap(
					backgroundBitmap,
					new Rect(0,0,backgroundBitmap.getWidth(),backgroundBitmap.getHeight()),
					chartBounds,
					null);
		}
		if (background2Bitmap!=null) {
			chartCanvas.drawBitmap(
					background2Bitmap,
					new Rect(0,0,background2Bitmap.getWidth(),background2Bitmap.getHeight()),
					chartBounds,
					null);
		}
	}

	private void drawLegend()
	{
		// Each cell is 16dp by 130dp, and items fill the rows left to right; a set beyond the
		// cells that fit gets no entry. A 300x40 legend at density 1 holds 2 rows of 2, so only
		// the first 4 sets are listed.
		float legendFullItemHeight = 16 * density;
		float legendFullItemWidth = 130 * density;

		int legendLinesCount = (int)(legendBounds.height() / legendFullItemHeight);
		int legendItemsPerLineCount = (int)(legendBounds.width() / legendFullItemWidth);

		for (int i = 0; i < legendLinesCount; i++)
		{
			for (int j = 0; j < legendItemsPerLineCount; j++)
			{
				if (i * legendItemsPerLineCount + j >= dataSets.size())
					break;

				float topOffset = (i * legendFullItemHeight);
				float leftOffset = (j * legendFullItemWidth);

				Paint legendPaint = new Paint();

				legendPaint.setColor(((Integer)dataSetColors.get(i * legendItemsPerLineCount + j)).intValue());

				// Vertical position of the color mark, centered within the item.
				float markTop = topOffset + (legendFullItemHeight - 2 - 1) / 2;

				// A 2dp bar in the series color, as wide as one item height, with a 1px border
				// strip directly beneath it.
				legendCanvas.drawRect(
						(2 * density + leftOffset),
						markTop,
						(2 * density + leftOffset + legendFullItemHeight),
						2 * density + markTop, legendPaint);
				legendCanvas.drawRect(
						(2 * density + leftOffset),
						markTop + 2 * density,
						(2 * density + leftOffset + legendFullItemHeight),
						markTop + 2 * density + 1, legendBorderPaint);
				// The name starts 2dp to the right of the mark, and its baseline is placed so the
				// text size sits centered in the cell height.
				legendCanvas
						.drawText(
								((TimedNumericDataSet)dataSets.get(i * legendItemsPerLineCount + j))
									.getDataSetName(),
								(2 * density + legendFullItemHeight
										+ leftOffset + 2 * density),
								(legendFullItemHeight + topOffset - (legendFullItemHeight - legendTextPaint
										.getTextSize()) / 2),
								legendTextPaint);
			}
		}
	}

	private void drawDataSets()
	{
		chartCanvas.save();
		// The clip keeps lines out of the left label margin and the last 2px on the right, while
		// allowing the full bitmap height.
		chartCanvas.clipRect(new Rect(plotBounds.left, chartBounds.top, chartBounds.right - 2, chartBounds.bottom));

		float prevX = 0;
		float prevY = 0;
		boolean startPath = true;

		for (int i = 0; i < dataSets.size(); i++)
		{
			Paint dataPaint = new Paint();
			dataPaint.setColor(((Integer)dataSetColors.get(i)).intValue());
			dataPaint.setStrokeWidth(2 * density);
			dataPaint.setAntiAlias(true);

			Paint pointPaint = new Paint();
			pointPaint.setColor(((Integer)dataSetColors.get(i)).intValue());
			pointPaint.setStrokeWidth(4 * density);
			pointPaint.setAntiAlias(true);

			// The data set supplies the index bounds for the window, and the loop includes both
			// ends.
			int dataSetFirstVisibleElementIndex = ((TimedNumericDataSet)dataSets.get(i)).getMinIndexByTimestamp(startTime);
			int dataSetLastVisibleElementIndex = ((TimedNumericDataSet)dataSets.get(i)).getMaxIndexByTimestamp(endTime);

			for (int j = dataSetFirstVisibleElementIndex; j <= dataSetLastVisibleElementIndex; j++)
			{
				float xCoord = (float)(plotBounds.left + (((TimedNumericDataSet)dataSets.get(i))
						.getTimestamp(j) - startTime) * pixelsPerMs);
				float yCoord = (float)(plotBounds.bottom - (((TimedNumericDataSet)dataSets.get(i))
						.getValue(j) - minValue) * pixelsPerValue);

				// A NaN value breaks the line: the next real value starts a new segment with a dot
				// instead of a line drawn across the gap.
				if (Double.isNaN(((TimedNumericDataSet)dataSets.get(i)).getValue(j))) {
					startPath = true;
				} else {
					// The first visible index always starts a new segment, so a series never joins
					// the previous series' last point, even though prevX and prevY carry over
					// between sets.
					if (j == dataSetFirstVisibleElementIndex || startPath) {
						chartCanvas.drawPoint(1 + xCoord, yCoord, dataPaint);
						startPath = false;
					} else {
						chartCanvas.drawLine(prevX, prevY, xCoord, yCoord,
								dataPaint);
					}
					// Each real point also gets a filled circle with a radius of 2dp.
					chartCanvas.drawCircle(1 + xCoord, yCoord, 4 * density
							* 0.5f, pointPaint);
				}

				prevY = yCoord;
				prevX = xCoord;
			}
		}

		chartCanvas.restore();
	}

	private void drawAxes()
	{
		// Math.min keeps the axis at the plot bottom when the marker value lies below the range.
		float markerY = Math.min(plotBounds.bottom, (float) Math.round(plotBounds.bottom
				- (float) (markerValue - minValue) * (float) pixelsPerValue));

		chartCanvas.drawLine(plotBounds.left, markerY, plotBounds.right,
				markerY, axisPaint);
		chartCanvas.drawPath(yAxisArrow, axisPaint);
		chartCanvas.drawLine(plotBounds.left, plotBounds.bottom, plotBounds.left,
				plotBounds.top, axisPaint);
		chartCanvas.drawPath(xAxisArrow, axisPaint);

		long stepsCount = timeAxisStepMs == 0 ? 0
				: (endTime - startTime)
				/ timeAxisStepMs;
		long firstStepTS = (timeAxisStepMs == 0 ? 0
				: startTime - startTime
					% timeAxisStepMs);

		// Date labels go below the axis when they end no more than 4px past the plot bottom, and
		// otherwise just above the axis.
		float labelY = 3.0f + markerY + dateLabelPaint.getTextSize() + 8.0f;

		if (labelY > (float)(plotBounds.bottom + 4))
			labelY = markerY - 3.0f - 4.0f;

		float lastLabelX = 0;

		for (long i = 1; i <= stepsCount; i++)
		{
			long timeStamp = firstStepTS + timeAxisStepMs * i;

			float x = (float) (plotBounds.left
					+ (float) (timeStamp - startTime) * pixelsPerMs);

			// A label and its tick are drawn only if half the label width fits inside the plot on
			// both sides and the label sits at least one label width right of the last one drawn,
			// so dense steps skip labels instead of overlapping.
			if (x >= ((float) plotBounds.left)	+ maxLabelWidth / 2.0f
					&& x <= ((float) plotBounds.right) - maxLabelWidth / 2.0f
					&& x >= lastLabelX + maxLabelWidth)
			{
				chartCanvas.drawLine((float) (plotBounds.left
						+ (float) (timeStamp - startTime) * pixelsPerMs),
						markerY - 5.0f * density, (float) (plotBounds.left
								+ (float) (timeStamp - startTime)
								* pixelsPerMs),
						markerY + 5.0f * density, axisPaint);
				chartCanvas.drawText(
						dateFormat.format(new Date(timeStamp)),
						x,
						labelY,
						dateLabelPaint);

				lastLabelX = x;
			}
		}

		// A single centered month name is drawn when the start and end dates
		// fall in the same month and year; otherwise both months are drawn.
		boolean monthAndYearInRange = true;

		Date startDate = new Date(startTime);
		Date endDate = new Date(endTime);

		if (startDate.getMonth() != endDate.getMonth() ||
				startDate.getYear() != endDate.getYear())
			monthAndYearInRange = false;

		if (monthAndYearInRange)
		{
			monthLabelPaint.setTextAlign(Align.CENTER);
			// The centered name is the current calendar month, read from the clock, not from
			// startTime.
			chartCanvas.drawText(getMonthName(Calendar.getInstance().get(Calendar.MONTH)),
					plotBounds.left + plotBounds.width() / 2, chartBounds.bottom
					- monthLabelPaint.getTextSize() / 2.0f, monthLabelPaint);
		} else
		{
			int startMonth = new Date(startTime).getMonth();
			int endMonth = new Date(endTime).getMonth();

			monthLabelPaint.setTextAlign(Align.LEFT);
			chartCanvas.drawText(getMonthName(startMonth),
					plotBounds.left, chartBounds.bottom
					- monthLabelPaint.getTextSize() / 2.0f, monthLabelPaint);
			monthLabelPaint.setTextAlign(Align.RIGHT);
			chartCanvas.drawText(getMonthName(endMonth),
					plotBounds.right, chartBounds.bottom
					- monthLabelPaint.getTextSize() / 2.0f, monthLabelPaint);
		}

		float textHeight = labelPaint.getFontSpacing();

		// Labels every 2 steps need two steps to be at least one text line tall, and labels every
		// step need one step to be that tall; multiples of 5 steps are labelled regardless. With
		// step 1, 10px per unit and 14px font spacing, only even values are labelled.
		boolean drawValueLinesAndLabelsEvery5Steps = valuesAxisStep * 2.0f * pixelsPerValue >= textHeight;
		boolean drawValueLinesAndLabelsEvery1Step = valuesAxisStep * pixelsPerValue >= textHeight;

		stepsCount = valuesAxisStep == 0 ? 0 : (long) ((maxValue - minValue) / valuesAxisStep);
		// The first tick is the minimum rounded down to a step multiple, so ticks fall on whole
		// multiples of valuesAxisStep.
		float firstStepValue = (float) (valuesAxisStep == 0 ? 0 : minValue - minValue % valuesAxisStep);

		for (long i = 0; i <= stepsCount; i++)
		{
			float value = firstStepValue + valuesAxisStep * i;
			float tickMarkWidth = 3.0f * density;

			// Ticks at multiples of 2 or 5 steps are 6dp long and others 3dp; the 2-step test
			// accepts a float remainder up to 0.001% of a step.
			if (value % (valuesAxisStep * 5.0f) == 0)
				tickMarkWidth = 6.0f * density;
			else if (value % (valuesAxisStep * 2.0f) <= valuesAxisStep * 0.00001f)
				tickMarkWidth = 6.0f * density;

			float yCoord = Math.round((float) plotBounds.bottom
					- Math.round((value - minValue) * pixelsPerValue));

			// A tick must lie strictly inside the plot and more than 4px below its top, clear of
			// the arrowhead.
			if (yCoord > (float)(plotBounds.top + 4) && yCoord < plotBounds.bottom) {
				chartCanvas.drawLine(plotBounds.left - tickMarkWidth, yCoord,
						plotBounds.left, yCoord, axisPaint);

				boolean draw5Step = (value % (valuesAxisStep * 5.0f) <= valuesAxisStep * 0.00001f);
				boolean draw2Step = drawValueLinesAndLabelsEvery5Steps
						&& (value % (valuesAxisStep * 2.0f) <= valuesAxisStep * 0.00001f);
				boolean draw1Step = drawValueLinesAndLabelsEvery1Step
						&& (value % valuesAxisStep <= valuesAxisStep * 0.00001f);

				if (draw5Step || draw2Step || draw1Step) {
					// A label also needs room for its text above the bitmap bottom.
					if (yCoord > (float) chartBounds.top
							&& yCoord < (chartBounds.bottom
									- labelPaint.getTextSize())) {
						// The text is the value times yAxisValueMultiplier, rounded to an integer
						// when rounding is enabled.
						String text = roundValueAxisText ? String.valueOf((int) Math
								.round(value * yAxisValueMultiplier))
								: String.valueOf(value * yAxisValueMultiplier);

						chartCanvas
								.drawText(
										text,
										plotBounds.left - 6.0f - 2.0f,
										yCoord + labelPaint.getTextSize() / 2.0f,
										labelPaint);
					}
				}
			}
		}

	}
}
