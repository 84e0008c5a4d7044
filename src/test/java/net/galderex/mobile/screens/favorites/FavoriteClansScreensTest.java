/*
 * Robolectric tests for clan search, favourites and history: one long scenario searches, adds a
 * clan to favourites, opens it, sorts, and removes it from the favourites list; smaller tests
 * cover ClanSorter ordering, HistoryStore clearing, and ClanRequestManager queuing a request made
 * while another is active. Helpers find list rows by flattening their TextViews into one string,
 * and sort analytics are checked by flushing events and reading the log.
 */
package net.galderex.mobile.screens.favorites;

import static net.galderex.mobile.screens.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.api.request.ClanRequestManager;
import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.objectmodel.HistoryEntry;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.AppSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.RuntimeEnvironment;

import ru.fennevex.mobile.R;
import wgn.api.wotobject.Clan;
import wgn.api.request.RequestListener;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = network.service.wgni.PostingWebViewShadow.class)
public class FavoriteClansScreensTest extends WithStandInServer {
    @Test
    public void searchAddOpenAndRemoveAFavouriteClan() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        SearchClansActivity search = Robolectric.buildActivity(SearchClansActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchClansActivity.class)).setup().get();
        SearchClansFragment fragment = (SearchClansFragment) search.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // The search view is set up only after the fragment's view exists, so the test waits for
        // it before querying.
        assertTrue(waitFor(() -> fragment.searchView != null));

        // A two-letter query must leave the results empty while the loading layout is shown.
        fragment.searchView.setQuery("ab", true);
        assertTrue(waitFor(() -> fragment.loadingLayout.isShown()));
        assertEquals(0, fragment.resultsListView.getAdapter().getCount());

        fragment.searchView.setQuery("Marsh", true);
        assertTrue(waitFor(() -> fragment.resultsListView.getAdapter().getCount() > 0));
        View row = rowOf(fragment.resultsListView, "MWOLF");
        row.findViewById(R.id.favorite_button).performClick();
        // The favourite is stored for account 1000001 and clan 5002, the clan tagged MWOLF.
        assertTrue(waitFor(() -> FavoritesManager.getFavoriteClanIds(1000001L).contains(5002L)));
        row.performClick();
        Intent clan = shadowOf(search).getNextStartedActivity();
        assertEquals(Screen.ACTION_CLAN.action, clan.getAction());
        // The sort menu item uses an action view, so that view is clicked and the option is then
        // chosen by its label.
        shadowOf(search).getOptionsMenu().findItem(R.id.menu_sort).getActionView().performClick();
        AppSteps.choose(search.getString(R.string.sort_clans_tag));
        assertSortLogged("tag");

        MainActivity clans = AppSteps.openSecond(Screen.ACTION_CLANS, null);
        FavoriteClansFragment list = (FavoriteClansFragment) AppSteps.shown(clans);
        assertTrue(waitFor(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() > 0));
        shadowOf(clans).getOptionsMenu().findItem(R.id.menu_sort).getActionView().performClick();
        AppSteps.choose(clans.getString(R.string.sort_clans_personnel_count));
        // Sorting by personnel count is logged with the value "military".
        assertSortLogged("military");
        rowOf(list.listView, "MWOLF").findViewById(R.id.favorite_button).performClick();
        assertTrue(waitFor(() -> !FavoritesManager.getFavoriteClanIds(1000001L).contains(5002L)));
        // After the favourite is removed, the list's adapter must no longer produce an MWOLF row.
        assertFalse(contains(list.listView.getAdapter(), list.listView, "MWOLF"));
    }

    @Test
    public void clansWithoutProvincesSortLastByName() {
        List<Clan> clans = new ArrayList<>();
        // Each pair is a name and a provinces count; Alpha's count is null.
        for (Object[] c : new Object[][]{{"Zeta", 0}, {"Alpha", null}, {"Bears", 3}}) {
            Clan clan = new Clan();
            clan.setName((String) c[0]);
            clan.setProvincesCount((Integer) c[1]);
            clans.add(clan);
        }
        // Bears, with 3 provinces, comes first; Alpha (null) and Zeta (0) both count as clans
        // without provinces and are ordered by name, so Alpha precedes Zeta despite being added
        // later.
        ClanSorter.sortClans(clans, ClanSortOrder.PROVINCES_COUNT);
        assertEquals("Bears", clans.get(0).getName());
        assertEquals("Alpha", clans.get(1).getName());
        assertEquals("Zeta", clans.get(2).getName());
    }

    @Test
    public void clearedHistoryHoldsNoEntries() {
        HistoryStore.saveEntry(RuntimeEnvironment.getApplication(), new HistoryEntry("Marsh", HistoryEntry.CLAN, 1000001L));
        assertTrue(HistoryStore.clearHistory(RuntimeEnvironment.getApplication()));
        // After clearing, no history is left for account 1000001.
        assertTrue(HistoryStore.loadFavoriteHistory("", 1000001L).isEmpty());
    }

    private static void assertSortLogged(String by) {
        // Clears the log first, so only events written by this flush are matched.
        ShadowLog.clear();
        AnalyticsBroadcaster.getInstance().flushAnalytics();
        // Expects the analytics log line "clans_sort_done {by=<value>}"; the helper must run after
        // the sort choice so the event is pending.
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream()
                .anyMatch(l -> l.msg.equals("clans_sort_done {by=" + by + "}")));
    }

    @Test
    public void aClanInfoRequestQueuedWhileAnotherRunsIsSentWithItsOwnToken() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        // A one-element array lets the anonymous listener store its result, since captured locals
        // must be effectively final.
        Object[] queuedAnswer = new Object[1];
        RequestListener queued = new RequestListener() {
            public void onSuccess(Object result) {
                queuedAnswer[0] = result;
            }

            public void onError(Exception ex) {
                queuedAnswer[0] = ex;
            }
        };
        // The first request (a bad token) is still the active one when its listener asks again, so the second one queues.
        ClanRequestManager.getInstance().requestClanInfo(RuntimeEnvironment.getApplication(), "not-a-token",
                Arrays.asList(5002L), null, new RequestListener() {
                    public void onSuccess(Object result) {
                    }

                    public void onError(Exception ex) {
                        ClanRequestManager.getInstance().requestClanInfo(RuntimeEnvironment.getApplication(), null,
                                Arrays.asList(5002L), null, queued);
                    }
                });
        // A clan-info request that the search case started on the background pool may still be the active one.
        assertTrue(waitFor(() -> queuedAnswer[0] != null));
        // The message shows the received value if it fails; a successful answer arrives as a Map.
        assertTrue(String.valueOf(queuedAnswer[0]), queuedAnswer[0] instanceof Map);
    }

    private static View rowOf(ListView list, String tag) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView builds a new row each time, so clicks on the returned view reach only the
            // listeners getView itself attaches.
            View row = list.getAdapter().getView(i, null, list);
            if (text(row).contains(tag)) {
                return row;
            }
        }
        // Fails the test with the missing tag in the message when no row's text contains it.
        throw new AssertionError(tag + " not listed");
    }

    private static boolean contains(ListAdapter adapter, ListView list, String tag) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text(adapter.getView(i, null, list)).contains(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects text depth-first, adding a space after each TextView: a row with "MWOLF" and "Marsh
     * Wolves" gives "MWOLF Marsh Wolves ". A view that is neither a TextView nor a group gives an
     * empty string.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + " ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(text(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
