/*
 * Stores points in memory as two parallel lists, timestamps and values, in insertion order.
 * addPoint keeps the lists the same length by appending to both.
 */
package ru.fennevex.mobile.statswidget;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SimpleTimedNumericDataSet extends GenericTimedNumericDataSet {

  ArrayList<Double> values = new ArrayList<Double>();
  ArrayList<Long> timestamps = new ArrayList<Long>();

  @Override
  public String toString() {
    // Builds one line per point, formatting the timestamp with the default date format.
    String result = "";
    for (int i = 0; i < values.size(); i++) {
      Date date = new Date(timestamps.get(i));
      result += "time: " + DateFormat.getInstance().format(date) + " value: " + values.get(i) + "\n";
    }
    return result;
  }

  public SimpleTimedNumericDataSet(String name) {
    dataSetName = name;
  }

  @Override
  public int getCount() {
    return values.size();
  }

  @Override
  public long getTimestamp(int i) {
    // Out-of-range indexes return 0 instead of throwing, as the cursor-backed set does.
    if (i >= 0 && i < timestamps.size()) {
      return timestamps.get(i);
    }
    return 0;
  }

  @Override
  public double getValue(int i) {
    if (i >= 0 && i < values.size()) {
      return values.get(i).doubleValue();
    }
    return 0;
  }

  @Override
  public void addPoint(long timestamp, double value) {
    timestamps.add(timestamp);
    values.add(value);
  }

}
