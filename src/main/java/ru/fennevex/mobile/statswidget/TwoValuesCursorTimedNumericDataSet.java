/*
 * Chart series read from a database cursor, in which each row's value counts only when a separate
 * flag column is nonzero; otherwise the point reads as 0.
 */
package ru.fennevex.mobile.statswidget;

import android.database.Cursor;

import ru.fennevex.mobile.utils.D;

public class TwoValuesCursorTimedNumericDataSet extends CursorTimedNumericDataSet {

  protected int flagColumn = 0;

  public TwoValuesCursorTimedNumericDataSet(
      Cursor cursor,
      String name,
      int timestampColumn,
      int valueColumn,
      int flagColumn) {
    super(cursor, name, timestampColumn, valueColumn);
    this.flagColumn = flagColumn;
  }

  @Override
  public double getValue(int index) {
    double result = 0;

    // A null cursor or a missing row leaves 0, which also skips the value read.
    if (cursor != null && cursor.moveToPosition(index))
      result = cursor.getDouble(flagColumn);

    if (result != 0)
      result = cursor.getDouble(valueColumn);

    D.w(this, "GRAFIK:" + result);

    return result;
  }



}
