/*
 * Routes a chat event to one of two outputs depending on whether the app is in the foreground.
 * showInternal builds an in-app popup and hands it to the NotificationQueue of the given activity.
 * showSystem posts an Android status-bar notification shaped by the account's sound and vibration
 * settings. Both paths first ask the registered filters, and any single filter can suppress the
 * event. Filters are kept by tag in one map that both paths read, so adding or removing a filter
 * changes later calls of either method.
 */
package net.galderex.mobile.chat.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.animation.AnimationUtils;

import java.util.HashMap;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.notification.internal.ChatItem;
import net.galderex.mobile.chat.notification.internal.popup.InternalNotificationHolder;
import net.galderex.mobile.chat.notification.internal.popup.NotificationQueue;
import net.galderex.mobile.chat.notification.system.ChatNotification;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.settings.model.NotificationSettingsSnapshot;
import net.galderex.mobile.uicomponents.ChatItemClickListener;
import net.galderex.mobile.uicomponents.InternalNotificationView;
import net.galderex.mobile.util.ActivityLifecycleTracker;

import ru.fennevex.mobile.R;

public final class ChatManager2 {

    /**
     * Keyed by tag, so adding a second filter under the same tag replaces the first, and removing
     * an unknown tag does nothing.
     */
    private Map<String, NotificationFilter> filters = new HashMap<>();

    public ChatManager2() {
        AssistantApp.getAppComponent();
    }

    public final void addFilter(String tag, NotificationFilter filter) {
        filters.put(tag, filter);
    }

    public final void removeFilter(String tag) {
        filters.remove(tag);
    }

    /**
     * showSystem checks the foreground state the opposite way, so an event handed to both methods
     * is shown by at most one of them.
     */
    public final void showInternal(Activity activity, ChatItem chatItem, NotificationClickListener listener) {
        // skip showing internal notifications when app is in background
        if (!ActivityLifecycleTracker.isForeground())
            return;

        if (isIgnored(chatItem))
            return;

        final InternalNotificationHolder holder = new InternalNotificationHolder(activity);
        final InternalNotificationView view = new InternalNotificationView(activity);

        // A click runs the caller's listener and then dismisses this popup; with a null listener a
        // click does nothing and the popup stays until its timer or the view's close action
        // removes it.
        final ChatItemClickListener itemClickListener = chatItem1 -> dispatchClick(listener, holder, chatItem1);
        view.bind(chatItem, itemClickListener, holder::dismiss);

        // Persistent makes the hide animation detach the view from its parent instead of only
        // hiding it; the 3000 ms duration makes the queue schedule the hide 3000 ms after the
        // popup is shown.
        holder.priority = 0;
        holder.persistent = true;
        holder.durationMs = 3000;
        holder.view = view;

        final NotificationQueue queue = NotificationQueue.getInstance(holder.activity);
        queue.queue.add(holder);
        // The fade animations are set before showNext because both the show message and showNext's
        // timing read them.
        if (holder.showAnimation == null) {
            holder.showAnimation = AnimationUtils
                    .loadAnimation(holder.activity, android.R.anim.fade_in);
        }
        if (holder.hideAnimation == null) {
            holder.hideAnimation = AnimationUtils
                    .loadAnimation(holder.activity, android.R.anim.fade_out);
        }
        queue.showNext();
    }

    private static void dispatchClick(NotificationClickListener listener,
                                      InternalNotificationHolder holder,
                                      ChatItem chatItem) {
        if (listener != null) {
            listener.onClick(chatItem);
            holder.dismiss();
        }
    }

    public final void showSystem(Context context, AccountSnapshot account, ChatNotification chatNotification) {
        // skip showing system notifications when app is at foreground
        if (ActivityLifecycleTracker.isForeground())
            return;

        if (isIgnored(chatNotification))
            return;

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O on, a notification is only displayed on an existing channel; the channel
        // is created on every call, with the same id the builder uses below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel("chat_notification_channel",
                    context.getResources().getString(R.string.application_title), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(chatNotification.icon)
                .setContentTitle(chatNotification.title)
                .setContentText(chatNotification.text);
        builder.setContentIntent(chatNotification.contentIntent);
        builder.setChannelId("chat_notification_channel");
        final Notification notification = builder.build();

        // Apply account notification settings
        final NotificationSettingsSnapshot settings = account.notificationSettings;
        // With sound enabled the system default sound is added to the defaults; otherwise the
        // sound is cleared.
        if (settings.soundEnabled) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        } else {
            notification.sound = null;
        }
        if (settings.vibrationEnabled) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        } else {
            notification.sound = null;
            // A pattern of all-zero durations plays no vibration.
            notification.vibrate = new long[]{0, 0, 0, 0};
        }

        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The id depends only on the key, so a later notification with the same key replaces the
        // earlier one instead of adding another; the int sum wraps on overflow but stays equal for
        // equal keys.
        manager.notify(chatNotification.key.hashCode() + 1223, notification);
    }

    private boolean isIgnored(ChatRoomState state) {
        // a single filter is enough to ignore the event
        for (NotificationFilter filter : filters.values()) {
            if (filter.ignore(state))
                return true;
        }
        return false;
    }
}
