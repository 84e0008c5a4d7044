/*
 * Polls the player's clan battles on a repeating alarm and posts status bar notifications for
 * them. scheduleAlarms sets the alarm, and each delivery reaches onHandleIntent. That method
 * either starts an uncached battles request whose result goes to BattlesLoadListener, or cancels
 * the alarm when no clan is stored. showBattleNotifications walks the battles list and matches
 * each battle to an entry of the provinces list through findProvince. It keeps boolean flags in
 * Prefs so that a battle is announced at most once as new and at most once per reminder interval.
 */
package net.galderex.mobile.screens.clan;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.globalwar.GlobalWarLanguageResolver;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.settings.model.NotificationSettingsSnapshot;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.gm20.GM2ClanBattle;
import wgn.api.wotobject.gm20.GM2ClanProvince;

/**
 * Service scheduled by the AlarmManager that shows status bar notifications
 * about new and upcoming clan battles.
 */
public class ClanBattlesNotificationService extends IntentService {
    public AccountRepository accountStorage;

    long clanId;
    /**
     * Both lists start empty. With no battles, showBattleNotifications posts nothing. With no
     * provinces, findProvince never matches, so no notification is shown.
     */
    List<GM2ClanBattle> battles = new ArrayList<>();
    List<GM2ClanProvince> provinces = new ArrayList<>();
    String label;

    public ClanBattlesNotificationService() {
        super("ClanBattlesNotificationService");
        AssistantApp.getAppComponent().inject(this);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        AccountSnapshot account = AccountRepository.loadAccount();
        // With the badge setting off nothing happens and the alarm keeps firing; only a missing
        // stored clan cancels it.
        if (account.notificationSettings.showBadge) {
            if (account.hasLastSync()) {
                // The stored value is the player's own clan, whose battles are polled.
                clanId = account.lastSync;
                // The request skips the cache so each poll sees fresh battles. It uses the
                // language mapped from the account's region and reports asynchronously to
                // BattlesLoadListener, which is given this service.
                ApiBuilder.fromContext(this)
                .language(GlobalWarLanguageResolver.resolveLanguage(AccountRepository.loadAccount().region))
                .cache(false)
                .logger(new ApiExceptionLogger())
                .listener(new BattlesLoadListener(this))
                .asGlobalWar()
                .retrieveGM2ClanBattles(clanId, null)
                .execute();
                return;
            }

            // Cancel alarms
            PendingIntent mAlarmSender = PendingIntent.getService(this, 0, new Intent(this,
                    ClanBattlesNotificationService.class), 0);
            // The PendingIntent is built with the same component, request code 0 and flags as in
            // scheduleAlarms, which is what lets AlarmManager.cancel match the scheduled alarm.
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            am.cancel(mAlarmSender);
        }

    }

    /**
     * A linear search that returns the first province whose id equals provinceId. It returns null
     * when the list is null or empty, when nothing matches, or when provinceId is null, because
     * equals(null) is false. Null entries and entries without an id are skipped.
     */
    private GM2ClanProvince findProvince(final String provinceId) {
        GM2ClanProvince ret = null;
        if (provinces != null && !provinces.isEmpty()) {
            for (GM2ClanProvince province : provinces) {
                if (province != null && province.getProvinceId() != null) {
                    if (province.getProvinceId().equals(provinceId)) {
                        ret = province;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static void scheduleAlarms(final Context context) {
        PendingIntent mAlarmSender = PendingIntent.getService(context, 0, new Intent(context,
                ClanBattlesNotificationService.class), 0);
        Calendar time = Calendar.getInstance();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP with a first trigger of now fires at once and wakes the device. The interval
        // 1000 * 60 * 20 is 1,200,000 ms, so the alarm repeats every 20 minutes. Calling this
        // again replaces the earlier alarm, since the PendingIntent matches.
        am.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), 1000 * 60 * 20, mAlarmSender);
    }

    /**
     * Notifies about every fetched battle that is new or starts within the configured reminder interval;
     * each battle is announced only once per case.
     */
    static void showBattleNotifications(final ClanBattlesNotificationService service) {
        AccountSnapshot account = AccountRepository.loadAccount();
        for (GM2ClanBattle battle : service.battles) {
            boolean isNewBattle;
            // The new-battle flag key is the battle key followed by KEY_NEW_BATTLE. The flag is
            // saved as soon as the battle is first seen, so later polls never treat that battle as
            // new again.
            if (account.notificationSettings.showBadge
                    && !Prefs.loadBoolean(AssistantApp.getContext(), battle.getKey() + "KEY_NEW_BATTLE", false)) {
                Prefs.saveBoolean(AssistantApp.getContext(), battle.getKey() + "KEY_NEW_BATTLE", true);
                isNewBattle = true;
            } else {
                isNewBattle = false;
            }
            // A battle announced as new skips the reminder check, so its reminder flag stays unset
            // and the reminder can still fire on a later poll.
            if (!isNewBattle) {
                boolean isUpcoming;
                if (account.notificationSettings.showBadge) {
                    long battleTime = battle.getTime() * 1000L;
                    long reminderInterval = account.notificationSettings.minutesBefore * 60L * 1000L;
                    long now = Calendar.getInstance().getTime().getTime();
                    // getTime is in seconds and is scaled to ms; minutesBefore is scaled the same
                    // way. The reminder key ends with the interval in ms, so changing
                    // minutesBefore gives a new key and allows one more reminder. Example: with 15
                    // minutes the interval is 900,000 ms, so a battle at 20:00 is announced by a
                    // poll between 19:45 and 20:00 inclusive.
                    if (!Prefs.loadBoolean(AssistantApp.getContext(), battle.getKey() + reminderInterval, false)
                            && now >= battleTime - reminderInterval && now <= battleTime) {
                        Prefs.saveBoolean(AssistantApp.getContext(), battle.getKey() + reminderInterval, true);
                        isUpcoming = true;
                    } else {
                        isUpcoming = false;
                    }
                } else {
                    isUpcoming = false;
                }
                if (!isUpcoming) {
                    continue;
                }
            }
            // Without a matching province no notification is posted, although the flags above are
            // already saved.
            GM2ClanProvince province = service.findProvince(battle.getProvinceId());
            if (province != null) {
                NotificationManager notificationManager =
                        (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating a channel whose ID already exists does not duplicate it, so this
                    // can run for every notification on API 26 and above. The channel is named
                    // after the app title and has high importance.
                    notificationManager.createNotificationChannel(new NotificationChannel("CLAN_BATTLES_CHANNEL_ID",
                            AssistantApp.getContext().getResources().getString(R.string.application_title),
                            NotificationManager.IMPORTANCE_HIGH));
                }
                Intent notificationIntent = new Intent(service, MainActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notificationIntent.setAction(Screen.ACTION_CLAN.action);
                notificationIntent.putExtra("key_clan_id", service.clanId);
                notificationIntent.putExtra("EXTRA_TAB_NUMBER", 3);
                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                // PendingIntent, whose extras are replaced by the latest ones.
                PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(service)
                        .setSmallIcon(R.drawable.notification_logo)
                        .setContentTitle(service.getString(R.string.cw_notification_upcoming_battle, province.getProvinceName()))
                        .setContentText(province.getArenaName() + ", " + timeFormat.format(battle.getTime() * 1000L) + " +");
                builder.setChannelId("CLAN_BATTLES_CHANNEL_ID");
                builder.setContentIntent(contentIntent);
                Notification notification = builder.build();
                NotificationSettingsSnapshot settings = AccountRepository.loadAccount().notificationSettings;
                if (settings.soundEnabled) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else {
                    notification.sound = null;
                }
                if (settings.vibrationEnabled) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                } else {
                    // Turning vibration off also clears the sound, even when playSound is true.
                    notification.sound = null;
                    notification.vibrate = new long[]{0L, 0L, 0L, 0L};
                }
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                // The notification ID is the battle's hashCode plus 78, so a battle with the same
                // hash replaces its earlier notification instead of adding another.
                notificationManager.notify(battle.hashCode() + 78, notification);
            }
        }
    }
}
