/*
 * Checks the chronicle screens and their background service after a login. It covers the tabbed
 * chronicle view and the settings screen that turns on tracking of a player. It also covers the
 * service run that then posts a notification, the cancel handling of the start-time picker, and
 * the redraw of the row graph. Time settings are written into Prefs before the login, so the
 * screens and the service read them when they start.
 */
package net.galderex.mobile.screens.chronicle;

import static net.galderex.mobile.screens.encyclopedia.ScreenTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.clan.ScreenRun;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.uicomponents.ChronicleGraphController;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.account.AccountIdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import ru.fennevex.mobile.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = network.service.wgni.PostingWebViewShadow.class)
public class ChronicleScreensTest extends WithStandInServer {
    @Test
    public void chronicleShowsFriendsAndClanTabs() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        MainActivity activity = AppSteps.openSecond(Screen.ACTION_CHRONICLE, null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ChronicleContainerFragment);
        // The tab titles are shown in upper case.
        assertTrue(showsText(activity, "FRIENDS"));
        assertTrue(showsText(activity, "CLAN"));
        // each player's battles under the day he played them: both today, one of them yesterday
        ScreenRun.assertShows(activity, "+9", "+12", "+14");
    }

    /** A player switched on in the settings is tracked; the service tells of his logout in a notification. */
    @Test
    public void settingsTrackAPlayerAndTheServiceNotifiesOfHisLogout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the settings' tracking hours around the time of the run: they end at the start of the next hour
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // At 14:xx, for example, the start is 16 and the end is 15:00, a range that wraps past
        // midnight and holds the current time. At 23:xx the start is 1 and the end is 0:00, which
        // again holds the current time.
        Prefs.saveInt(app, "KEY_CHRONICLE__START_TIME_HOUR", (hour + 2) % 24);
        Prefs.saveInt(app, "KEY_CHRONICLE_TIME_HOUR_TO", (hour + 1) % 24);
        Prefs.saveInt(app, "KEY_CHRONICLE_TIME_MINUTES_TO", 0);
        // The login schedules the service, so the alarm check comes after it.
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Searches all scheduled alarms for one whose pending intent starts ChronicleService.
        assertTrue("the login schedules the chronicle service", shadowOf(alarms).getScheduledAlarms().stream().anyMatch(alarm ->
                ChronicleService.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())));

        MainActivity activity = AppSteps.openSecond(Screen.ACTION_CHRONICLE_SETTINGS,
                ChronicleSettingsFragment.newArguments(Collections.singletonList(1000001L), ChronicleTabType.FRIENDS));
        assertTrue(showsText(activity, "IronFox"));
        // a player not banned shows the plain blacklist icon
        assertEquals(R.drawable.ic_blacklist, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.ban)).getDrawable()).getCreatedFromResId());
        // Tapping the notification control tracks player 1000001 on the friends tab.
        activity.findViewById(R.id.notification).performClick();
        assertEquals(Collections.singleton(1000001L), AccountIdUtils.getTrackedIds(app, ChronicleTabType.FRIENDS));

        // Builds the service directly, so onStartCommand and then onHandleIntent run here on the
        // test thread instead of being scheduled.
        ChronicleService service = Robolectric.buildService(ChronicleService.class, new Intent(app, ChronicleService.class)).create().get();
        service.onStartCommand(new Intent(app, ChronicleService.class), 0, 1);
        service.onHandleIntent(new Intent(app, ChronicleService.class));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The result of the wait is not checked; the count below must be exactly one.
        AppSteps.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    /** A move of the start-time picker that is cancelled is not saved by a later confirm of the unmoved picker. */
    @Test
    public void cancelledStartTimeIsNotSavedByTheNextConfirm() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The stored start time is 9:00.
        Prefs.saveInt(app, "KEY_CHRONICLE__START_TIME_HOUR", 9);
        Prefs.saveInt(app, "KEY_CHRONICLE__START_TIME_MINUTES", 0);
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        MainActivity activity = AppSteps.openSecond(Screen.ACTION_CHRONICLE_SETTINGS,
                ChronicleSettingsFragment.newArguments(Collections.singletonList(1000001L), ChronicleTabType.FRIENDS));
        activity.findViewById(R.id.notification_from).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.TimePicker) picker.findViewById(R.id.time_picker)).setHour(15);
        // Cancelling after the hour was moved to 15 must discard the move.
        picker.cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.notification_from).performClick();
        // The picker is opened again and confirmed without being touched.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The default of 10 differs from 9, so a missing value cannot pass.
        assertEquals(9, Prefs.loadInt(app, "KEY_CHRONICLE__START_TIME_HOUR", 10));
    }

    /** New data on a laid-out row graph whose size stays the same is drawn again. */
    @Test
    public void graphRedrawsNewDataOfTheSameSize() {
        ChronicleGraphController graph = new ChronicleGraphController(RuntimeEnvironment.getApplication());
        // Lays the graph out at 300 by 200 so that it has a size, then clears the invalidate flag
        // so that only setData can set it again.
        graph.layout(0, 0, 300, 200);
        shadowOf(graph).clearWasInvalidated();
        graph.setData(Collections.singletonMap(1L, 5));
        // Setting the data alone must invalidate the view, even though its size stays the same.
        assertTrue(shadowOf(graph).wasInvalidated());
    }
}
