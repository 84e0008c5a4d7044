/*
 * Scroll direction and edge-reached events for a sliding list.
 */
package net.galderex.mobile.uicomponents;

public enum SlidingListEvent {
  SCROLL_UP, SCROLL_DOWN, REACH_BOTTOM, REACH_TOP;
}
