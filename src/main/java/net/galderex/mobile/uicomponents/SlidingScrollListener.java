/*
 * Callbacks for a sliding scroll's open and close animations and offset changes.
 */
package net.galderex.mobile.uicomponents;

public interface SlidingScrollListener {
  void startOpenAnimation();
  void startCloseAnimation();
  void onScrollOffsetChanged(int offset);
  void onScrollOffsetUpdated(int offset);
}
