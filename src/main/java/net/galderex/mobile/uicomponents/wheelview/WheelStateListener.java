package net.galderex.mobile.uicomponents.wheelview;

/**
 * Told when an animated move of the wheel starts and when it has stopped on its new item.
 */
public interface WheelStateListener {

    /**
     * Called just before the item changes. onScrollStopped follows within the same call.
     */
    void onScrollStarted();

    void onScrollStopped();
}
