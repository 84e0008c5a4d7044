/*
 * Callback that receives a range bar's selected minimum and maximum values.
 */
package net.galderex.mobile.uicomponents;

public interface OnRangeSeekBarChangeListener<T> {
  void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
}
