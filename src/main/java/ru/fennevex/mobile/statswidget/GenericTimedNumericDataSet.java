/*
 * Builds range queries on top of the abstract point accessors, so a subclass supplies only count,
 * timestamp, value and addPoint. The two index lookups stop at the first point out of order, so
 * they rely on timestamps increasing with position.
 */
package ru.fennevex.mobile.statswidget;

/** Common non-data-specific methods of the data sets.
 * Timestamps must be monotonically increasing.
 */
public abstract class GenericTimedNumericDataSet implements TimedNumericDataSet {

  protected String dataSetName = null;

  public final  String getDataSetName() {
    return dataSetName;
  }

  /**
   * The window is inclusive at both ends; if no point falls inside it, the result stays negative
   * infinity.
   */
  public final double getMaxValue(long startTimestamp, long endTimestamp) {
    double max = Double.NEGATIVE_INFINITY;
    int len = getCount();
    for (int i = 0; i < len; i++) {
      long ts = getTimestamp(i);
      if (ts >= startTimestamp && ts <= endTimestamp)
        max = Math.max(max, getValue(i));
    }
    return max;
  }
  
  /**
   * Returns positive infinity when no point falls in the inclusive window.
   */
  public final double getMinValue(long startTimestamp, long endTimestamp) {
    double min = Double.POSITIVE_INFINITY;
    int len = getCount();
    for (int i = 0; i < len; i++) {
      long ts = getTimestamp(i);
      if (ts >= startTimestamp && ts <= endTimestamp)
        min = Math.min(min, getValue(i));
    }
    return min;
  }
  
  public final long getEarliestTimestamp() {
    // Scans every point, so it works on unsorted data too. An empty set gives Long.MAX_VALUE here,
    // and getLatestTimestamp gives Long.MIN_VALUE.
    long result = Long.MAX_VALUE;
    int len = getCount();
    for (int i = 0; i < len; i++) {
      long ts = getTimestamp(i);
      if (ts < result)
        result = ts;
    }
    return result;
  }

  public final long getLatestTimestamp() {
    long result = Long.MIN_VALUE;
    int len = getCount();
    for (int i = len - 1; i >= 0; i--) {
      long ts = getTimestamp(i);
      if (ts > result)
        result = ts;
    }
    return result;
  }
  
  public final int getMinIndexByTimestamp(long timestamp) {
    int i;
    int result = 0;
    int len = getCount();
    // Finds the last index whose timestamp is at most the target: for timestamps 10, 20, 30 a
    // target of 25 gives 1. A target below 10, or an empty set, gives 0.
    for (i = 0; i < len; i++) {
      long ts = getTimestamp(i);
      if (ts <= timestamp)
        result = i;
      else
        break;
    }
    return result;
  }
  
  public final int getMaxIndexByTimestamp(long timestamp) {
    int i;
    int result = getCount() - 1;
    // Scans back for the first index whose timestamp is at least the target: with 10, 20, 30 a
    // target of 25 gives 2, a target above 30 also gives 2, and an empty set gives -1.
    for (i = result; i >= 0; i--) {
      long ts = getTimestamp(i);
      if (ts >= timestamp)
        result = i;
      else
        break;
    }
    return result;
  }

  public abstract void addPoint(long timestamp, double value);
  
  public abstract int getCount();
  
  public abstract double getValue(int position);

  public abstract long getTimestamp(int position);


}
