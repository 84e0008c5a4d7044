/*
 * Shows in-app popups for an activity, one queue per activity, and drives every step through
 * handler messages so showing, hiding and moving to the next popup run in order on the handler's
 * thread. Waiting popups sit in a priority queue, highest priority first, and the head is shown by
 * a show message. A popup with a duration stays at the head until its hide message removes it and
 * a release message shows the next one. Popups with duration -1 move to shownQueue when shown and
 * leave only through remove or release.
 */
package net.galderex.mobile.chat.notification.internal.popup;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.WeakHashMap;

public final class NotificationQueue extends Handler implements Comparator<InternalNotificationHolder> {
    /**
     * Instances
     */
    private static WeakHashMap<Activity, NotificationQueue> instances;
    private static ApplicationHook applicationHook;

    /**
     * Queue of notifications
     */
    public final Queue<InternalNotificationHolder> queue;

    /**
     * Currently shown views in UI
     */
    private final Queue<InternalNotificationHolder> shownQueue;

    // Message definitions
    private static final int WHAT_RELEASE_SELF           = 794631;
    /**
     * Used only to tell message kinds apart in handleMessage and removeMessages.
     */
    private static final int WHAT_SHOW                   = -1040157475;
    private static final int WHAT_HIDE                   = -1040155167;

    /**
     * Reversed order, so a larger priority sorts first: priority 2 against 1 gives -1, so the
     * priority 2 popup is polled first; equal priorities have no defined order between them.
     */
    public int compare(InternalNotificationHolder lhs, InternalNotificationHolder rhs) {
        if (lhs.priority < rhs.priority)
            return 1;
        else if (lhs.priority == rhs.priority)
            return 0;
        else
            return -1;
    }

    /**
     * Constructor for new delivery queue.
     */
    private NotificationQueue() {
        // Starts with capacity 1 and grows as holders are added.
        queue = new PriorityQueue<>(1, this);
        shownQueue = new LinkedList<>();
    }

    /**
     * Synchronized so two callers never create two queues for the same activity; the hook is
     * created once and attached for every new queue.
     */
    public static synchronized NotificationQueue getInstance(final Activity activity) {
        if (instances == null) {
            instances = new WeakHashMap<>(1);
        }

        NotificationQueue instance = instances.get(activity);
        if (instance == null) {
            instance = new NotificationQueue();
            if (applicationHook == null) {
                applicationHook = new ApplicationHookImpl();
            }
            applicationHook.attach(activity.getApplication());
            instances.put(activity, instance);
        }

        return instance;
    }

    static synchronized void release(final Activity activity) {
        if (instances == null) {
            return;
        }

        NotificationQueue queue = instances.remove(activity);
        if (queue != null) {
            // Cleanup queue
            queue.removeMessages(WHAT_RELEASE_SELF);
            queue.removeMessages(WHAT_HIDE);
            queue.removeMessages(WHAT_SHOW);

            // Collect all visible field in this token
            final Collection<InternalNotificationHolder> visibleElements = new HashSet<>();
            collectVisible(queue.queue, visibleElements);
            collectVisible(queue.shownQueue, visibleElements);
            for (InternalNotificationHolder notificationHolder : visibleElements) {
                queue.remove(notificationHolder);
            }
            // Clean-up
            queue.queue.clear();
            queue.shownQueue.clear();
        }
    }

    /**
     * Holders in neither collection are ignored, which ends the nested call that hideNotification
     * makes back into this method.
     */
    void remove(InternalNotificationHolder notificationHolder) {
        if (queue.contains(notificationHolder) || shownQueue.contains(notificationHolder)) {
            // Pending show, hide and release messages for this holder are cancelled so none fires
            // after it is gone.
            removeMessages(WHAT_HIDE, notificationHolder);
            removeMessages(WHAT_SHOW, notificationHolder);
            removeMessages(WHAT_RELEASE_SELF, notificationHolder);
            queue.remove(notificationHolder);
            shownQueue.remove(notificationHolder);
            hideNotification(notificationHolder);
        }
    }

    private static void collectVisible(Collection<InternalNotificationHolder> source, Collection<InternalNotificationHolder> visibleElements) {
        for (InternalNotificationHolder notificationHolder : source) {
            if (notificationHolder.isShown()) {
                visibleElements.add(notificationHolder);
            }
        }
    }

    public void showNext() {
        if (queue.isEmpty()) {
            return;
        }

        // Peek, not poll: a timed popup stays at the head while it is shown.
        final InternalNotificationHolder holder = queue.peek();

        // If this is already visible then check if we must close it and schedule closing as needed
        if (!holder.isShown()) {
            final Message msg = obtainMessage(WHAT_SHOW);
            msg.obj = holder;
            sendMessage(msg);
        } else if (holder.durationMs != -1) {
            // Example: a 3000 ms display with a 200 ms fade-in and a 200 ms fade-out waits 3400 ms
            // before the head is looked at again.
            final long delays = holder.durationMs +
                    holder.showAnimation.getDuration() +
                    holder.hideAnimation.getDuration();
            sendMessageDelayed(obtainMessage(WHAT_RELEASE_SELF), delays);
        }
    }

    private void hideNotification(InternalNotificationHolder holder) {
        // If the holder is still in a collection, remove takes it out, cancels its messages and
        // runs this method once more before returning here; otherwise remove does nothing.
        remove(holder);
        final View popupView = holder.view;
        final ViewGroup parent = (ViewGroup) popupView.getParent();
        // Only an attached view is animated out.
        if (parent != null) {
            holder.hideAnimation.setAnimationListener(new AnimationEndListener(holder));
            popupView.clearAnimation();
            popupView.startAnimation(holder.hideAnimation);
        }
        // The release message calls showNext, so the next waiting popup is shown.
        sendMessage(obtainMessage(WHAT_RELEASE_SELF));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_SHOW: {
                final InternalNotificationHolder holder = (InternalNotificationHolder) msg.obj;
                final View popupView = holder.view;
                final ViewGroup parent = (ViewGroup) popupView.getParent();
                // A view that is still attached, such as a non-persistent popup hidden as GONE, is
                // reused instead of being added again.
                if (parent == null) {
                    final ViewGroup container = holder.container;
                    // The default layout spans the parent's width and wraps its content's height.
                    if (holder.layoutParams == null) {
                        holder.layoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    if (container != null) {
                        //noinspection ConstantConditions
                        container.addView(popupView, holder.layoutParams);
                    } else {
                        // Without a container the popup is added to the activity's content frame.
                        holder.activity.addContentView(popupView, holder.layoutParams);
                    }
                }

                // Tell to view that we are ready to show
                popupView.clearAnimation();

                popupView.startAnimation(holder.showAnimation);

                // Make sure the view is visible
                if (popupView.getVisibility() != View.VISIBLE) {
                    popupView.setVisibility(View.VISIBLE);
                }

                // Schedule hiding after the display duration, unless the popup is removed manually.
                int timeout = holder.durationMs;

                // A timed popup stays at the head of queue until the hide message fires after
                // durationMs, e.g. 3000 ms for chat popups.
                if (timeout != -1) {
                    Message toHide = obtainMessage(WHAT_HIDE);
                    toHide.obj = holder;
                    sendMessageDelayed(toHide, timeout);
                } else {
                    // Place element to local set to be able to clean up it later.
                    shownQueue.add(queue.poll());
                }
                break;
            }
            case WHAT_HIDE: {
                final InternalNotificationHolder holder = (InternalNotificationHolder) msg.obj;
                hideNotification(holder);
                break;
            }
            case WHAT_RELEASE_SELF: {
                // Looks at the queue again, either showing the next popup or rescheduling for the
                // one still at the head.
                showNext();
                break;
            }
            default:
                super.handleMessage(msg);
        }
    }
}
