/*
 * Robolectric tests that drive the clan screens: log in, open a SecondActivity on the clan or
 * province action with fragment arguments, and assert the texts the screens render from the served
 * data. Other tests cover the share menu through a registered ACTION_SEND target, the battle
 * notification service and the activity its notification opens, and the reserves grid's click
 * handling and countdown cleanup. Tests that depend on the player's clan first wait until the
 * stored account reports a last sync.
 */
package net.galderex.mobile.screens.clan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.settings.model.AccountRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import network.service.wgni.PostingWebViewShadow;
import ru.fennevex.mobile.R;
import wgn.api.wotobject.WotClanReserve;
import wgn.api.wotobject.WotClanReserveBonusValue;
import wgn.api.wotobject.WotClanReserveInStock;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebViewShadow.class)
public class ClanScreensTest extends WithStandInServer {
    @Test
    public void clanProfileShowsMembersAndProvinces() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        // Clan 5001 is opened through the arguments ClanFragment.createArgs builds; the check
        // below expects its name, both members and both provinces on screen.
        SecondActivity a = AppSteps.openSecond(Screen.ACTION_CLAN, ClanFragment.createArgs(5001));
        ScreenRun.assertShows(a, "Northern Bears", "SteelWarden", "IronFox", "Helsinki", "Riga");
        // the clan's details: its description, motto and, to its member, its treasury
        ScreenRun.assertShows(a, "A friendly clan of the northern forests.", "Hold the line", "15400");
    }

    @Test
    public void sharingAnotherClanSharesThatClansPage() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        // Waits until the account has synced so the player's own clan is known before another
        // clan, 5002, is opened and shared.
        AppSteps.waitUntil("the player's clan", () -> AccountRepository.loadAccount().hasLastSync());
        // Registers one app, labelled "Notes", that answers text/plain ACTION_SEND, so the share
        // dialog has exactly one target to list at position 0.
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = target.activityInfo.name = "org.example.notes";
        target.activityInfo.applicationInfo = new ApplicationInfo();
        target.activityInfo.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        SecondActivity a = AppSteps.openSecond(Screen.ACTION_CLAN, ClanFragment.createArgs(5002));
        ScreenRun.assertShows(a, "Marsh Wolves");
        // The share menu item opens a dialog whose R.id.list holds the resolved targets.
        a.getToolbar().getMenu().performIdentifierAction(R.id.menu_share, 0);
        ListView targets = AppSteps.shownDialog(a).findViewById(R.id.list);
        // getView builds the row for the only target, and clicking it starts the share activity
        // with the clan text.
        targets.getAdapter().getView(0, null, targets).performClick();
        // The shared text must end with "/5002/", the opened clan's id, rather than the player's
        // own clan.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("/5002/"));
    }

    @Test
    public void provinceShowsOwnerRevenueAndArena() throws Exception {
        // No login here: the province is opened by its id "helsinki" together with "season_1_bg".
        SecondActivity a = AppSteps.openSecond(Screen.ACTION_PROVINCE, ProvinceFragment.newInstance("helsinki", "season_1_bg"));
        // Expects the owner shown as tag and name, the revenue with a thousands separator
        // ("1,200") and the arena.
        ScreenRun.assertShows(a, "Helsinki", "[NBEAR] Northern Bears", "1,200", "Monastery");
    }

    @Test
    public void battlesServiceNotifiesOfTheClansBattle() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        AppSteps.waitUntil("the player's clan", () -> AccountRepository.loadAccount().hasLastSync());
        // the user turns clan battle notifications on in the settings
        new AccountRepository().setAccountPreferences(true, true, true, true, true, true);
        // create() runs the service's onCreate, and onHandleIntent is then called directly rather
        // than through startService.
        ClanBattlesNotificationService service = Robolectric.buildService(ClanBattlesNotificationService.class).create().get();
        service.onHandleIntent(new Intent(service, ClanBattlesNotificationService.class));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted asynchronously, so the test polls until the shadow
        // manager holds at least one.
        AppSteps.waitUntil("the battle notification", () -> shadowOf(nm).getAllNotifications().size() > 0);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).contains("Turku"));
        assertTrue(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith("Prokhorovka"));
        // getSavedIntent exposes the Intent wrapped in the notification's PendingIntent, whose
        // action must be the clan screen's.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Screen.ACTION_CLAN.action, open.getAction());
        // tapping it opens the clan's screen
        MainActivity tapped = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        ScreenRun.assertShows(tapped, "Northern Bears");
        assertTrue(tapped.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ClanFragment);
        // on the tab that the notification asks for, the clan's battles, also once the clan's tabs are known
        ClanFragment clan = (ClanFragment) AppSteps.shown(tapped);
        // Waits for hasReserveRights to turn true, which the test treats as the clan's tabs being
        // known, before reading the pager's current page.
        AppSteps.waitUntil("the clan's tabs", clan::hasReserveRights);
        // The selected page's title must match battles_title, so the notification's requested tab
        // survives the tabs being built.
        assertEquals(tapped.getString(R.string.battles_title), clan.pager.getAdapter().getPageTitle(clan.pager.getCurrentItem()));
    }

    @Test
    public void reserveClickPastTheStocksIsIgnored() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Builds the fragment by hand, without an activity, with one reserve holding a single
        // stock entry and one section covering it.
        ClanReservesFragment fragment = new ClanReservesFragment();
        WotClanReserve reserve = new WotClanReserve();
        reserve.inStock = new ArrayList<WotClanReserveInStock>(Collections.singletonList(new WotClanReserveInStock()));
        fragment.reservesAdapter = new ReserveAdapter(ctx);
        fragment.reservesAdapter.setReserves(Collections.singletonList(reserve));
        RecyclerView grid = new RecyclerView(ctx);
        grid.setLayoutManager(new GridLayoutManager(ctx, 2));
        fragment.gridAdapter = new ClanReservesAdapter(ctx, grid, fragment.reservesAdapter);
        fragment.gridAdapter.setSections(new ReserveSection[] { new ReserveSection(0, 0, 0, reserve) });
        // the reserves go away (showReserves(null) keeps the sections), then the old stock row is clicked
        fragment.reservesAdapter.setReserves(null);
        // There is no assertion: the test passes as long as onItemClick throws nothing.
        new ReserveItemClickHandler(fragment).onItemClick(1);
    }

    /** Closing the clan screen stops the countdown of an active reserve's row. */
    @Test
    public void closingTheClanStopsTheReserveCountdown() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        SecondActivity a = AppSteps.openSecond(Screen.ACTION_CLAN, ClanFragment.createArgs(5001));
        // The reserves tab's adapter exists only once that tab is built, so the wait below must
        // finish before showReserves is called.
        ClanReservesFragment reserves = ((ClanFragment) AppSteps.shown(a)).reservesFragment;
        AppSteps.waitUntil("the reserves tab", () -> reserves.gridAdapter != null);
        WotClanReserveInStock stock = new WotClanReserveInStock();
        stock.status = WotClanReserveInStock.Status.ACTIVE;
        stock.actionTime = 3600;
        // Epoch seconds, half an hour ahead, so the ACTIVE reserve still has time left and its row
        // runs a countdown.
        stock.activeTill = System.currentTimeMillis() / 1000 + 1800;
        stock.level = 10;
        stock.amount = 1;
        stock.bonusValues = Collections.singletonList(new WotClanReserveBonusValue());
        WotClanReserve reserve = new WotClanReserve();
        reserve.type = WotClanReserve.ReserveType.TACTICAL_TRAINING;
        reserve.inStock = Collections.singletonList(stock);
        reserves.showReserves(Collections.singletonList(reserve));
        RecyclerView grid = reserves.getView().findViewById(R.id.reserves_grid);
        // A view holder exists only after the grid has laid out the row, so the test polls for
        // adapter position 1.
        AppSteps.waitUntil("the active reserve's row", () -> grid.findViewHolderForAdapterPosition(1) != null);
        ReserveViewHolder row = (ReserveViewHolder) grid.findViewHolderForAdapterPosition(1);
        AppSteps.closeApp();
        // Either no countdown was ever subscribed, or closing the app unsubscribed it.
        assertTrue(row.timerSubscription == null || row.timerSubscription.isUnsubscribed());
    }
}
