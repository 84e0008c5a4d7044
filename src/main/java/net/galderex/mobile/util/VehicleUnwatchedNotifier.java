package net.galderex.mobile.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;

import ru.fennevex.mobile.R;

/**
 * Reminds the user of the vehicle whose video was left unwatched; tapping the notification opens
 * that vehicle's characteristics.
 */
public final class VehicleUnwatchedNotifier {

    private static final String CHANNEL_ID = "vehicle_unwatched_channel_id";

    private VehicleUnwatchedNotifier() {
    }

    public static void showNotification(Context context, long vehicleId, String vehicleName, boolean autoCancel) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the system service nothing is shown.
        if (notificationManager == null) {
            return;
        }
        // Channels exist only from API 26; creating one that already exists on each call does not
        // add a second one.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.application_title), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = new Intent(context, MainActivity.class)
                .setAction(Screen.ACTION_OPEN_VEHICLE_CHARACTERISTIC.action)
                .putExtra("EXTRA_VEHICLE_ID", vehicleId)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The vehicle id is the request code here and the notification id below: each vehicle gets
        // its own pending intent, whose extras FLAG_UPDATE_CURRENT refreshes, and a repeat
        // notification for the same vehicle replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) vehicleId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_logo)
                .setContentTitle(vehicleName)
                .setContentText(context.getString(R.string.watch_video))
                .setContentIntent(pendingIntent)
                .setAutoCancel(autoCancel);
        // NotificationCompat ignores the channel id below API 26.
        builder.setChannelId(CHANNEL_ID);
        Notification notification = builder.build();
        notificationManager.notify((int) vehicleId, notification);
    }
}
