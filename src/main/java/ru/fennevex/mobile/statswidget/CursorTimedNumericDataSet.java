/*
 * Adapts a Cursor to the timed data set interface, reading each point's timestamp and value from
 * the column indexes given to the constructor. addPoint does nothing, because the rows come from
 * the cursor.
 */
package ru.fennevex.mobile.statswidget;

import android.database.Cursor;

/** For usage when we want to draw charts with values stored in Cursor.
 *
 */
public class CursorTimedNumericDataSet extends GenericTimedNumericDataSet {

  protected int timestampColumn = 1;
  protected int valueColumn = 2;

  Cursor cursor = null;

  public CursorTimedNumericDataSet(Cursor cursor, String dataSetName, int timestampColumn, int valueColumn) {
    this.cursor = cursor;
    this.dataSetName = dataSetName;
    this.timestampColumn = timestampColumn;
    this.valueColumn = valueColumn;
  }
  
  public void setCursor(Cursor cursor) {
    this.cursor = cursor;
  }

  @Override
  public int getCount() {
    if (cursor == null)
      return 0;

    return cursor.getCount();
  }

  @Override
  public long getTimestamp(int i) {
    long result = 0;
    if (cursor != null) {
      // Each read moves the cursor, so its position changes for anyone sharing it. A null cursor
      // or an unreachable row gives 0.
      if (cursor.moveToPosition(i)) {
        result = cursor.getLong(timestampColumn);
      }
    }
    return result;
  }
  
  @Override
  public double getValue(int i) {
    double result = 0;
    if (cursor != null) {
      if (cursor.moveToPosition(i)) {
        result = cursor.getDouble(valueColumn);
      }
    }
    // Stored values are divided by 100, so 57 becomes 0.57; a missing row gives 0.
    return result / 100;
  }

  @Override
  public void addPoint(long timestamp, double value) {
    // skipping because data is in external Cursor
  }
}
