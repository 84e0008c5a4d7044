package net.galderex.mobile.uicomponents.wheelview;

/**
 * Told which item a swipe on the wheel asks for; the listener decides whether the wheel moves there.
 */
public interface WheelScrollListener {

    /**
     * level is the requested item index and may lie outside the adapter's range.
     */
    void onWheelScrolled(WheelView wheel, int level);
}
