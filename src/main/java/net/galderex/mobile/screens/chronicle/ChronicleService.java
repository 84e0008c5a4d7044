/*
 * Runs as an IntentService that a repeating alarm wakes every fifteen minutes from the start of a
 * daily window set in Prefs. Each run first checks the stored window end. If the end has passed,
 * it re-arms the alarm for the next window; otherwise it requests last-battle and logout fields
 * for the tracked friend and clan ids. scheduleAlarm writes the window end that isPastEndTime
 * reads. hasNewLogouts and showNotification are static helpers that take the context or service
 * explicitly.
 */
package net.galderex.mobile.screens.chronicle;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.NotificationSettingsSnapshot;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.account.AccountIdUtils;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.account.WotAccount;

public class ChronicleService extends IntentService {

    /**
     * Only activity and identity fields are requested; no statistics are needed here.
     */
    private static final List<String> FIELDS = Arrays.asList(
            "last_battle_time", "logout_at", "nickname", "account_id"
    );

    com.badoo.mobile.util.WeakHandler client;

    public AccountRepository accountStorage;

    public ChronicleService() {
        super("ChronicleService");
        AssistantApp.getAppComponent().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new WeakHandler replaces the previous one on every start command.
        client = new com.badoo.mobile.util.WeakHandler();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        refreshAccounts();
    }

    final void refreshAccounts() {
        // Once the window has ended, the alarm is moved to the next window and no request is made.
        if (isPastEndTime()) {
            scheduleAlarm(this, true);
            return;
        }
        // Tracked ids from both tab types are merged into one set, so an id tracked in both is
        // requested once.
        Set<Long> accountIdSet = AccountIdUtils.getTrackedIds(this, ChronicleTabType.FRIENDS);
        accountIdSet.addAll(AccountIdUtils.getTrackedIds(this, ChronicleTabType.CLAN));
        // No request is sent when nothing is tracked.
        if (accountIdSet.size() > 0) {
            ApiBuilder.fromContext(this)
                    .language(LanguageUtils.getCurrentLanguage())
                    .fields(FIELDS)
                    .cache(false)
                    .logger(new ApiExceptionLogger())
                    .asPlayer()
                    .retrieveAccount(new ArrayList<>(accountIdSet))
                    .getData()
                    .subscribe(new ChronicleServiceUpdateAction(this), new ChronicleRefreshAction(this));
        }
    }

    final boolean isPastEndTime() {
        long now = new Date().getTime();
        // The end defaults to 0 when no alarm has been scheduled, so any run before scheduling
        // counts as past the end.
        long endTime = Prefs.loadLong(this, "KEY_CHRONICLE_TIME_TO_IN_MILI", 0L);
        return now > endTime;
    }

    private static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, ChronicleService.class);
        // Built with the same component, request code 0 and flags 0 as in scheduleAlarm, so it
        // matches that alarm and cancel removes it.
        PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
    }

    public static void schedule(Context context) {
        scheduleAlarm(context, false);
    }

    static void scheduleAlarm(Context context, boolean fromNow) {
        cancelAlarm(context);

        Intent intent = new Intent(context, ChronicleService.class);
        PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);
        // The default window runs from 10:00 to 22:00.
        int hourTo = Prefs.loadInt(context, "KEY_CHRONICLE_TIME_HOUR_TO", 22);
        int minutesTo = Prefs.loadInt(context, "KEY_CHRONICLE_TIME_MINUTES_TO", 0);
        int fromHour = Prefs.loadInt(context, "KEY_CHRONICLE__START_TIME_HOUR", 10);
        int fromMinutes = Prefs.loadInt(context, "KEY_CHRONICLE__START_TIME_MINUTES", 0);
        // Both calendars start at the current time and only the hour and minute change; the
        // seconds and milliseconds stay as they were.
        Calendar to = Calendar.getInstance();
        to.set(Calendar.HOUR_OF_DAY, hourTo);
        to.set(Calendar.MINUTE, minutesTo);
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, fromHour);
        from.set(Calendar.MINUTE, fromMinutes);

        /**
         * Start hour always should be smaller than end hour.
         */
        if (to.getTimeInMillis() < from.getTimeInMillis()) {
            // Handles a window that crosses midnight: from 22:00 to 02:00 moves the end to 02:00
            // the next day.
            to.add(Calendar.DAY_OF_MONTH, 1);
        }
        // When rescheduling after a run and today's start has passed, both ends move a day, e.g.
        // at 23:00 a 10:00–22:00 window becomes tomorrow's; otherwise a start time in the past
        // makes AlarmManager fire right away.
        if (fromNow && new Date().getTime() > from.getTimeInMillis()) {
            from.add(Calendar.DAY_OF_MONTH, 1);
            to.add(Calendar.DAY_OF_MONTH, 1);
        }
        // This stored end is what isPastEndTime compares against.
        Prefs.saveLong(context, "KEY_CHRONICLE_TIME_TO_IN_MILI", to.getTimeInMillis());

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at each fifteen-minute trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, from.getTimeInMillis(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, pi);
    }

    // true when any of the accounts logged out after the last stored update
    static boolean hasNewLogouts(Context context, Collection<WotAccount> accounts) {
        // logoutAt is in seconds and the stored time in milliseconds, so 2,000 s becomes 2,000,000
        // ms before comparing; with no stored time, any non-null logout counts.
        long lastUpdateTime = Prefs.loadLong(context, "KEY_CHRONICLE_LAST_UPDATE_TIME", 0L);
        for (WotAccount account : accounts) {
            Long logoutAt = account.getLogoutAt();
            if (logoutAt != null && logoutAt * 1000L > lastUpdateTime) {
                return true;
            }
        }
        return false;
    }

    static void showNotification(ChronicleService service) {
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from Android O on; creating a channel that already exists leaves
        // it as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("CHRONICLE_CHANNEL_ID",
                    AssistantApp.getContext().getResources().getString(R.string.application_title),
                    NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(service, MainActivity.class);
        // Opens the main activity on the chronicle action, clearing activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Screen.ACTION_CHRONICLE.action);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with this one.
        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service)
                .setSmallIcon(R.drawable.notification_logo)
                .setContentTitle(service.getString(R.string.timeline_notification_title))
                .setContentText(service.getString(R.string.timeline_notification_msg));
        builder.setContentIntent(contentIntent);
        builder.setChannelId("CHRONICLE_CHANNEL_ID");
        Notification notification = builder.build();
        NotificationSettingsSnapshot settings = AccountRepository.loadAccount().notificationSettings;
        // Sound and vibration follow the user's notification settings.
        if (settings.soundEnabled) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        } else {
            notification.sound = null;
        }
        if (settings.vibrationEnabled) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        } else {
            notification.sound = null;
            notification.vibrate = new long[]{0L, 0L, 0L, 0L};
        }
        // The notification is dismissed on tap and alerts only once while it is still shown.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        // The fixed id means each new notification replaces the previous one.
        notificationManager.notify(54, notification);
    }
}
