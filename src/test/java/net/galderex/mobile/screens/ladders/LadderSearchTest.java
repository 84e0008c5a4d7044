package net.galderex.mobile.screens.ladders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.clan.ScreenRun;
import net.galderex.mobile.screens.favorites.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.fennevex.mobile.R;
import wgn.api.wotobject.Ladder;

@RunWith(RobolectricTestRunner.class)
public class LadderSearchTest extends WithStandInServer {
    @Test
    public void searchingATeamReturnsThePickedOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLadderActivity.class)
                .putExtra(SearchLadderActivity.EXTRA_FAVORITE_LADDERS, new ArrayList<Ladder>());
        SearchLadderActivity a = Robolectric.buildActivity(SearchLadderActivity.class, intent).setup().get();
        // The options menu is built after setup, so the search item is awaited before it is looked
        // up and expanded.
        AppSteps.waitUntil("the search menu", () -> shadowOf(a).getOptionsMenu() != null && shadowOf(a).getOptionsMenu().findItem(R.id.search) != null);
        MenuItem item = shadowOf(a).getOptionsMenu().findItem(R.id.search);
        item.expandActionView();
        // a first search, then the one the user picks from: each shows its own teams
        ((SearchView) item.getActionView()).setQuery("Marsh", true);
        ScreenRun.assertShows(a, "Marsh Raiders");
        ((SearchView) item.getActionView()).setQuery("Iron", true);
        ScreenRun.assertShows(a, "[IRONV] Iron Vanguard");
        // the search is kept in the ladder history
        AppSteps.waitUntil("the search in the ladder history", () -> !SearchHistory.getEntries("Iron").isEmpty());
        assertEquals("Iron", SearchHistory.getEntries("Iron").get(0).getEntry());
        // The second search replaces the first one's results instead of adding to them.
        assertTrue(!ScreenRun.shows(a.getWindow().getDecorView(), "Marsh Raiders"));

        ListView results = (ListView) a.findViewById(R.id.search_results_list_view);
        // Picking a row finishes the activity with RESULT_OK, and the chosen Ladder goes back as a
        // serializable extra.
        results.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result key is SearchActivityListener's, not SearchLadderActivity's.
        Ladder picked = (Ladder) shadowOf(a).getResultIntent().getSerializableExtra(SearchActivityListener.EXTRA_LADDER);
        assertEquals("Iron Vanguard", picked.getName());
    }
}
