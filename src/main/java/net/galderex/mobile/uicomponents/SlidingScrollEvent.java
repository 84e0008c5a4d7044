/*
 * Package-private scroll direction and edge-reached events for a sliding scroll view.
 */
package net.galderex.mobile.uicomponents;

enum SlidingScrollEvent {
  SCROLL_UP, SCROLL_DOWN, REACH_BOTTOM, REACH_TOP;
}
