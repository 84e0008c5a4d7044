package net.galderex.mobile.uicomponents;

/**
 * Told when a scrolling view asks to show or hide the controls around it, and when the animation
 * it started has finished or was cancelled.
 */
public interface AnimationCallback {
    void onShowRequested();

    void onHideRequested();

    /**
     * Sent when the started animation ends normally; a cancelled one gets onCancelled instead.
     */
    void onFinished();

    void onCancelled();
}
