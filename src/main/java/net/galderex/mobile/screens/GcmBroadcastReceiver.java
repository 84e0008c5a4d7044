/*
 * Turns an incoming push broadcast into a system notification built from its "title" and "body"
 * extras. On API 26 and above it first creates the channel the notification is posted to. Tapping
 * the notification opens SplashActivity, and the notification then dismisses itself.
 */
package net.galderex.mobile.screens;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import java.util.Random;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.screens.nativelogin.splash.SplashActivity;

import ru.fennevex.mobile.R;

/**
 * Shows a notification for an incoming push message.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        // A missing key yields null from getString, while a missing bundle yields the empty
        // string.
        String title = extras != null ? extras.getString("title") : "";
        String body = extras != null ? extras.getString("body") : "";

        // Nothing to show without a title or a body.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) {
            return;
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final String channelId = "gcm_broadcast_receiver_channel_id";
        // Channels exist only on API 26+, so older devices skip creation, and the builder's
        // channel id below has no effect there.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(
                            channelId,
                            AssistantApp.getContext().getResources().getString(R.string.application_title),
                            NotificationManager.IMPORTANCE_HIGH
                    )
            );
        }

        Intent launchNotificationIntent = new Intent(context, SplashActivity.class);

        // The request code is random in 1000..1999; FLAG_CANCEL_CURRENT cancels any earlier
        // PendingIntent that has the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                new Random().nextInt(1000) + 1000, launchNotificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_logo)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        notificationBuilder.setChannelId(channelId);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Re-posting under the same id updates the notification without sounding or vibrating
        // again.
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

        // The id comes from the text, so identical pushes replace each other and different ones
        // stack; a null title hashes as "null" plus the body, for example "nullHi".
        notificationManager.notify((title + body).hashCode(), notification);
    }
}
