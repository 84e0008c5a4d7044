package ru.fennevex.mobile.statswidget;

import java.util.Calendar;

/** For debug purposes - just creates, fills and return data set of random values.
 *
 */
public class FakeTimedNumericDataSet extends SimpleTimedNumericDataSet {

  public FakeTimedNumericDataSet(String name) {
    super(name);

    Double phase = 0.0;
    // Starts 100 days back, so the daily points end at about the current time.
    long ts = Calendar.getInstance().getTimeInMillis() - 8640000000l;
    for (int i = 0; i < 100; i++) {
      double val = phase + i * 1.0;
      val = Math.sin(val) + Math.random() * 1.0;
      // Values are clamped to the range 0.2 to 1.7.
      val = Math.max(0.2, val);
      val = Math.min(1.7, val);
      ts += 1000 * 60 * 60 * 24l;
      addPoint(ts, val);
    }
  }

}
