package net.galderex.mobile.uicomponents;

/**
 * Told when a notification view is dismissed by the user.
 */
public interface NotificationCallback {
    /**
     * Called on every registered callback, once per swipe that dismisses the banner.
     */
    void onDismiss();
}
