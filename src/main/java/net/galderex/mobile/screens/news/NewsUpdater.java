/*
 * Schedules, triggers and shows news notifications. Repeating alarms and triggerUpdate both
 * deliver a broadcast to this receiver, and onReceive only starts NewsUpdaterService, which
 * fetches the news and then calls showNotification with the pinned article. showNotification
 * builds a notification whose tap opens MainActivity and then SecondActivity with the article
 * link. It sets sound and vibration from preferences and always posts under the same id, so each
 * post replaces the last one. On API 14 and above it fills a custom layout, and when the article
 * has a thumbnail it hands the layout, the notification and the manager to ThumbnailLoadCallback
 * on the main looper.
 */
package net.galderex.mobile.screens.news;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.async.work.LooperWorker;
import debug.log.DebugLog;
import net.galderex.mobile.AssistantApp;
import wgn.api.utils.Logger;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.data.DataManager;
import net.galderex.mobile.data.SelectedAccountStore;
import net.galderex.mobile.objectmodel.Article;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.util.AppInfoUtils;

import ru.fennevex.mobile.R;

@SuppressLint("NewApi")
public class NewsUpdater extends BroadcastReceiver {

    private static final String logTag = NewsUpdater.class.getSimpleName();

    /**
     * Crops the bitmap to a square with the side of its shorter dimension.
     */
    static Bitmap cropToSquare(Bitmap bitmap) {
        // The side is the shorter dimension. For example, 300x200 gives 200x200 and 200x300 gives
        // 200x200. The source is drawn at the origin, so the top-left square is kept.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width >= height) {
            width = height;
        }
        Bitmap squareBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(squareBitmap);
        // Colour 0 is fully transparent, so any area the source does not cover stays clear.
        canvas.drawColor(0);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        return Bitmap.createScaledBitmap(squareBitmap, width, width, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (context != null) {
            // The work is handed to a service because onReceive runs on the main thread with a
            // short time limit.
            Intent serviceIntent = new Intent(context, NewsUpdaterService.class);
            context.startService(serviceIntent);
        }
    }

    /**
     * Sends an intent to this class to perform an update.
     */
    public static void triggerUpdate(final Context context) {
        try {
            Intent intent = new Intent(context, NewsUpdater.class);
            // Built the same way as in scheduleUpdates, with request code 0 and flags 0, so
            // sending it delivers the same broadcast an alarm would. A failed send, such as a
            // cancelled PendingIntent, is only logged.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    intent, 0);
            pendingIntent.send();
        } catch (Exception e) {
            Logger.log(Log.ERROR, logTag, e);
        }
    }

    public static void scheduleUpdates(final Context context) {
        long accountId = SelectedAccountStore.getInstance().getAccountId(AssistantApp.getAppContext());
        // -1 means no account is selected, and in that case no alarm is set.
        if (accountId != -1) {
            // begin repeating
            Intent intent = new Intent(context, NewsUpdater.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            int hours = Prefs.loadInt(AssistantApp.getAppContext(), "news_update_interval_in_hours", 6);
            // With the default of 6 hours this is 6*60*60*1000 = 21,600,000 ms. The first alarm
            // fires 5 seconds from now on the elapsed-realtime clock and wakes the device.
            long interval = hours * 60 * 60 * 1000;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                    + 1000 * 5, interval, pendingIntent);
        }
    }

    public static void cancelUpdates(final Context context) {
        Intent intent = new Intent(context, NewsUpdater.class);
        // The PendingIntent matches the one from scheduleUpdates, so the repeating alarm is
        // removed. Every notification this app has posted is then cleared as well.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }
    }

    public static void showLatestNotification() {
        Context ctx = AssistantApp.getAppContext();
        Article pinnedArticle = DataManager.getInstance().getPinnedArticle(ctx);
        // With a pinned article, its notification is posted again silently because setSound is
        // false. Without one, all notifications are cleared.
        if (pinnedArticle != null) {
            showNotification(ctx, pinnedArticle, false);
        } else {
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                notificationManager.cancelAll();
            } catch (Exception e) {
                DebugLog.d(e.getMessage());
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static void showNotification(final Context context, final Article pinnedArticle, boolean setSound) {
        // Notifications are on unless the preference was saved as false.
        if (!Prefs.loadBoolean(AssistantApp.getAppContext(), "notification_enabling", true)) {
            return;
        }

        String header = context.getResources().getString(R.string.news_notification_header);

        int unreadCount = DataManager.getInstance().getArticles(context, 0, 1).size();

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification is flagged to alert only once, so replacing one that is still shown
        // under the same id would not sound. When an alert is wanted, the old notifications are
        // cleared first.
        if (setSound) {
            try {
                mNotificationManager.cancelAll();
            } catch (Exception e) {
                DebugLog.d(e.getMessage());
            }
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.a(context);
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setAction("ACTION_NEWS");
        stackBuilder.a(mainIntent);

        Intent notIntent = new Intent(context, SecondActivity.class);
        notIntent.setAction("ACTION_NOTIFICATION_NEWS");
        // The article link travels to SecondActivity in the NEWS_LINK extra.
        notIntent.putExtra("NEWS_LINK", pinnedArticle.getLink());

        stackBuilder.a(notIntent);

        PendingIntent resultPendingIntent = stackBuilder.a();

        Notification notification =
                new NotificationCompat.Builder(context)
                        .setContentTitle(header)
                        .setContentText(pinnedArticle.getTitle())
                        .setSmallIcon(R.drawable.notification_logo)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(resultPendingIntent)
                        .setOnlyAlertOnce(true)
                .build();
        Intent removeNotificationIntent = new Intent(context, RemoveNotificationReceiver.class);
        // Dismissing the notification broadcasts to RemoveNotificationReceiver, which marks the
        // pinned article as read.
        notification.deleteIntent = PendingIntent.getBroadcast(context, 0, removeNotificationIntent, 0);

        // Sound needs both setSound and the preference, which defaults to true. Otherwise the
        // sound is cleared.
        if (Prefs.loadBoolean(AssistantApp.getAppContext(), "notification_sound", true) && setSound) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        } else {
            notification.sound = null;
        }

        // Vibration follows the same rule. Otherwise the vibration pattern is set to all zeros.
        if (Prefs.loadBoolean(AssistantApp.getAppContext(), "notification_vibration", true) && setSound) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        } else {
            notification.sound = null;
            notification.vibrate = new long[]{0L, 0L, 0L, 0L};
        }

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        // The count of articles returned by getArticles above is shown as the notification number.
        notification.number = unreadCount;
        // Below API 14 the standard layout is posted at once. Both branches use the same fixed id,
        // so each post replaces the last.
        if (currentapiVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mNotificationManager.notify(523234, notification);
        } else {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
            contentView.setTextViewText(R.id.title, header);
            contentView.setTextViewText(R.id.description, pinnedArticle.getTitle());
            contentView.setImageViewBitmap(R.id.secondary_icon, AppInfoUtils.getAppIconBitmap(context));
            contentView.setTextViewText(R.id.secondary_icon_label, String.valueOf(unreadCount));
            // 24-hour clock, for example 09:05 or 18:40.
            contentView.setTextViewText(R.id.time, new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis())));

            String imageUrl = pinnedArticle.getThumbnailUrl();
            // With no thumbnail, the bundled icon is used and the notification is posted straight
            // away.
            if (TextUtils.isEmpty(imageUrl)) {
                contentView.setImageViewResource(R.id.icon, R.drawable.news_support_notif);
                notification.contentView = contentView;
                mNotificationManager.notify(523234, notification);
            } else {
                // The callback runs on the main looper, and this method returns before it
                // finishes.
                LooperWorker worker = new LooperWorker(Looper.getMainLooper());
                ThumbnailLoadCallback callback = new ThumbnailLoadCallback(imageUrl, contentView, notification, mNotificationManager);
                worker.execute(callback);
            }
        }
    }
}
