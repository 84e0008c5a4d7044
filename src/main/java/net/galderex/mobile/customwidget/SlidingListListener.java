package net.galderex.mobile.customwidget;

/**
 * Told about the scroll events of a sliding list, recycler or scroll view; the int is the scroll
 * offset at the top, or the distance left at the bottom.
 */
public interface SlidingListListener {
    void onReachTop(int scrollOffset);

    void onReachBottom(int remainingScroll);

    void onScrollDown();

    void onScrollUp();
}
