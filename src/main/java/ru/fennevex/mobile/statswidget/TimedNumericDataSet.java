/*
 * Defines what the chart reads from a time-ordered numeric series: point count, timestamp and
 * value by index, index bounds and value extremes for a time window, a legend name, and point
 * appending.
 */
package ru.fennevex.mobile.statswidget;

public interface TimedNumericDataSet
{
	public long getEarliestTimestamp();

	public long getLatestTimestamp();

	public long getTimestamp(int index);

	public double getValue(int index);

	public int getCount();

	public int getMinIndexByTimestamp(long timestamp);

	public int getMaxIndexByTimestamp(long timestamp);

	public double getMinValue(long startTimestamp, long endTimestamp);

	public double getMaxValue(long startTimestamp, long endTimestamp);
	
	public void addPoint(long timestamp, double value);
	
	public String getDataSetName();
}
