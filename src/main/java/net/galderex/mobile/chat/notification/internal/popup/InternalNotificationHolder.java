package net.galderex.mobile.chat.notification.internal.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * One popup and its display settings. It is owned by the NotificationQueue of its activity.
 */
public final class InternalNotificationHolder {

    // Activity context
    public final Activity activity;

    /**
     * View where notification will be placed
     */
    ViewGroup container;

    /**
     * Content view
     */
    public View view;

    /**
     * LayoutParams for view
     */
    ViewGroup.LayoutParams layoutParams;

    /**
     * Popup display duration in milliseconds. If duration is {@code -1} you are responsible to
     * remove popup manually from screen.
     */
    public int durationMs = 3000;

    /**
     * Is this a persistent popup. Persistent popups closes only explicitly.
     */
    public boolean persistent;

    /**
     * Priority
     */
    public int priority;

    /**
     * Animation for showing popup
     */
    public Animation showAnimation;

    /**
     * Animation for hiding popup
     */
    public Animation hideAnimation;

    /**
     * Returns is this popup installed to window at this time
     */
    public boolean isShown() {
        // Persistent popups count as shown while attached. The others count as shown while
        // visible, so their view must be set.
        if (this.persistent) {
            return this.view != null && this.view.getParent() != null;
        } else {
            return this.view.getVisibility() == View.VISIBLE;
        }
    }

    public InternalNotificationHolder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Repeated calls are harmless, because the queue ignores holders it no longer holds.
     */
    public void dismiss() {
        NotificationQueue.getInstance(activity).remove(this);
    }
}
