package net.galderex.mobile.customwidget;

/**
 * Last scroll event of a sliding list/scroll view: scrolling up or down, or reaching an end.
 */
public enum ScrollState {
    SCROLL_UP, SCROLL_DOWN, REACH_BOTTOM, REACH_TOP
}
