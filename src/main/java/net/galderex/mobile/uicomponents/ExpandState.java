package net.galderex.mobile.uicomponents;

/**
 * Helper enum to determine internal state of expand/collapse animation.
 */
enum ExpandState {
    /**
     * Marks which indicator animation getView plays next for a group.
     */
    COLLAPSE, EXPAND
}
