package net.galderex.mobile.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.galderex.mobile.WithStandInServer;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fennevex.mobile.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest extends WithStandInServer {
    /**
     * Takes the intent the app's Navigator builds, by letting it start the main screen from a
     * blank activity and reading what was started.
     */
    static Intent mainIntent() {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Navigator.startMainActivity(caller);
        return shadowOf(caller).getNextStartedActivity();
    }

    /**
     * Runs the main looper repeatedly for the real time given. The sleeps let background requests
     * post their answers.
     */
    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void drawerMenuOpensEachOfItsScreens() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, mainIntent()).setup().get();
        idle(300);
        // No user is logged in, so the first screen is the login screen.
        assertTrue(content(activity) instanceof net.galderex.mobile.screens.nativelogin.login.NativeLoginFragment);
        ViewGroup items = activity.findViewById(R.id.menu_items);
        // Guards against an empty or unfilled menu before the loop relies on it.
        assertTrue(items.getChildCount() > 5);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            String title = ((TextView) item.findViewById(R.id.title)).getText().toString();
            // Each tap replaces the content. The title=fragment pairs are recorded in menu order.
            item.performClick();
            idle(200);
            Fragment shown = content(activity);
            assertNotNull(title, shown);
            assertNotNull(title, shown.getView());
            opened.add(title + "=" + shown.getClass().getSimpleName());
        }
        // The exact string fixes both the menu's order and the screen each item opens. Adding,
        // moving or renaming an item, or changing its screen, must update it.
        assertEquals("[Players=FavoritePlayersFragment, Timeline=NativeLoginFragment, Clans=FavoriteClansFragment, "
                + "Clan ratings=ClansRatingsFragment, Clan wars=ClanWarsFragment, Personal missions=NativeLoginFragment, "
                + "Encyclopedia=EncyclopediaGridFragment, Feedback=FeedbackFragment, Quiz beta=QuizWebFragment, "
                + "News=NewsFragment, Viber=ViberFragment, Quotes=WargagFragment, Settings=SettingsFragment]", opened.toString());
    }

    static MainActivity open(Screen screen) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(screen.action);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(300);
        return activity;
    }

    @Test
    public void backGoesToTheHomeScreenThenLeaves() throws Exception {
        MainActivity activity = open(Screen.ACTION_NEWS);
        assertTrue(content(activity) instanceof net.galderex.mobile.screens.news.list.NewsFragment);
        // The first back leaves News for the home screen (the encyclopedia grid) without
        // finishing. The second back finishes the activity.
        activity.onBackPressed();
        idle(200);
        assertTrue(content(activity) instanceof net.galderex.mobile.screens.encyclopedia.EncyclopediaGridFragment);
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // a screen opened on top (SecondActivity) goes back to the one below
        Intent second = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class).setAction(Screen.ACTION_SETTINGS.action);
        SecondActivity top = Robolectric.buildActivity(SecondActivity.class, second).setup().get();
        idle(200);
        assertTrue(content(top) instanceof net.galderex.mobile.screens.settings.SettingsFragment);
        top.onBackPressed();
        assertTrue(top.isFinishing());
    }

    /** The open-profile action with a player's account id, sent to the running app, shows that player's profile. */
    @Test
    public void openProfileIntentShowsTheNamedPlayer() throws Exception {
        MainActivity activity = open(Screen.ACTION_NEWS);
        // Delivered to the running activity, as the system does for a screen already open. Only
        // the digits are kept, so the grouping in the formatted battle count does not matter.
        activity.onNewIntent(new Intent(Screen.ACTION_OPEN_PROFILE.action).putExtra("EXTRA_ACCOUNT_ID", 1000002L));
        assertTrue(AppSteps.waitFor(() -> activity.findViewById(R.id.battlesValueTextView) != null && ((TextView) activity
                .findViewById(R.id.battlesValueTextView)).getText().toString().replaceAll("[^0-9]", "").startsWith("15")));
    }

    /** Back pressed while a popup shows closes the popup only; the screen stays open. */
    @Test
    public void backWithAPopupClosesOnlyThePopup() throws Exception {
        Intent second = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class).setAction(Screen.ACTION_SETTINGS.action);
        SecondActivity top = Robolectric.buildActivity(SecondActivity.class, second).setup().get();
        idle(200);
        // A bare view as the popup's content, 100×100, is enough for the popup to count as
        // showing.
        android.widget.PopupWindow popup = new android.widget.PopupWindow(new View(top), 100, 100);
        top.showPopup(popup);
        assertTrue(popup.isShowing());
        // Both down and up are sent, as a key press on a device. The back handling here goes
        // through the activity's key dispatch, not onBackPressed.
        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idle(100);
        assertTrue(!popup.isShowing());
        assertTrue(!top.isFinishing());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() throws Exception {
        MainActivity activity = open(Screen.ACTION_NEWS);
        // android.R.id.home is the toolbar button that opens the drawer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The drawer moves only as its frames are computed, so it is stepped through here.
        slideDrawer(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.menuLayout));
        activity.onBackPressed();
        slideDrawer(activity);
        assertTrue(!activity.drawerLayout.isDrawerOpen(activity.menuLayout));
        assertTrue(content(activity) instanceof net.galderex.mobile.screens.news.list.NewsFragment);
        assertTrue(!activity.isFinishing());
    }

    /** Runs the drawer's slide frame by frame, as the drawing of each frame does on a device (the host draws none). */
    static void slideDrawer(MainActivity activity) {
        // 60 frames of 16 ms each, about one second of animation.
        for (int i = 0; i < 60; i++) {
            activity.drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }

    @Test
    public void feedbackReportOpensTheHelpPageInAChooser() throws Exception {
        MainActivity activity = open(Screen.ACTION_FEEDBACK);
        activity.findViewById(R.id.report_problem_button).performClick();
        idle(100);
        // The report button opens a chooser. The link it wraps must lead to a helpdesk page.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(view.getDataString(), view.getDataString().contains("helpdesk"));
    }

    @Test
    public void quizAndViberScreensShow() throws Exception {
        MainActivity quiz = open(Screen.ACTION_QUIZ_WEB);
        android.webkit.WebView page = content(quiz).getView().findViewById(R.id.webview);
        // The quiz page's URL must carry type=quiz.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("type=quiz"));
        MainActivity viber = open(Screen.ACTION_VIBER);
        View read = content(viber).getView().findViewById(R.id.read_button);
        read.performClick();
        idle(100);
        Intent chooser = shadowOf(viber).getNextStartedActivity();
        Intent link = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://chats.viber.com/wot", link.getDataString());
    }

    @Test
    public void aboutShowsItsPage() throws Exception {
        net.galderex.mobile.screens.about.AboutActivity about =
                Robolectric.buildActivity(net.galderex.mobile.screens.about.AboutActivity.class).setup().get();
        idle(200);
        Fragment shown = about.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof net.galderex.mobile.screens.about.AboutFragment);
        assertNotNull(shown.getView());
        shown.getView().findViewById(R.id.license_button).performClick();
        android.app.Activity page = Robolectric.buildActivity(net.galderex.mobile.screens.about.WebActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        assertTrue("the page's title in its toolbar", net.galderex.mobile.screens.clan.ScreenRun.shows(page.getWindow().getDecorView(), "Licenses"));
    }

    @Test
    public void pushMessageIsShownAsANotification() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Sent as the cloud messaging RECEIVE broadcast to the app's package, with the title and
        // body extras the notification shows.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("title", "Patch day").putExtra("body", "Servers are back");
        app.sendBroadcast(push);
        idle(100);
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Patch day", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Servers are back", shadowOf(shown.get(0)).getContentText().toString());
        // A push with no title or body must add no notification, so the count stays 1.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()));
        idle(100);
        assertEquals("an empty push shows nothing", 1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void installedVideoAppShowsTheUnwatchedVehicleNotification() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The vehicle's id and name are saved first. The notification shows that name and is
        // posted under that id (1537).
        net.galderex.mobile.util.Prefs.saveLong(app, "KEY_LAST_UNWATCHED_VEHICLE_ID", 1537L);
        net.galderex.mobile.util.Prefs.saveString(app, "KEY_LAST_UNWATCHED_VEHICLE_NAME", "T-34");
        // The receiver is called directly rather than through a broadcast. The data URI names the
        // installed package.
        new net.galderex.mobile.loadingservice.InstallPackageReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:net.galderex.wg_tv")));;
        idle(100);
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = shadowOf(nm).getNotification(1537);
        assertNotNull(shown);
        assertEquals("T-34", shadowOf(shown).getContentTitle().toString());
    }
}
