/*
 * Chronicle periods, each carrying its age in milliseconds as a whole number of days.
 */
package net.galderex.mobile.screens.chronicle;

public enum TimeRange {
  TODAY(0),
  ONE(86400000),
  TWO(172800000),
  THREE(259200000),
  FOUR(345600000),
  FIVE(432000000),
  SIX(518400000),
  SEVEN(604800000),
  /**
   * Marks accounts outside every dated period; -1 is not a real duration.
   */
  NOT_IN_TIME(-1);
  /**
   * Whole days of 86,400,000 ms, so SEVEN is 7 × 86,400,000 = 604,800,000, which still fits in an
   * int.
   */
  public int durationMillis;
  private TimeRange(int duration) { this.durationMillis = duration; }
}
