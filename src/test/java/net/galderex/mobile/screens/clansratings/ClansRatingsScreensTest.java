package net.galderex.mobile.screens.clansratings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.ListView;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.screens.clan.ScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.fennevex.mobile.R;
import wgn.api.wotobject.clanratings.ClanRankField;

/**
 * None of these tests logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClansRatingsScreensTest extends WithStandInServer {
    /**
     * The tall screen gives room for every rating type's list and footer at once.
     */
    @Test
    @Config(qualifiers = "h2400dp")
    public void clansRatingsListTheRatingTypes() throws Exception {
        SecondActivity a = AppSteps.openSecond(Screen.ACTION_CLANS_RATINGS, null);
        // each rating type shows its best clans and the footer to its top 100, which opens the best clans
        ScreenRun.assertShows(a, "Efficiency", "Fort rating", "Elo rating, tier X", "Northern Bears", "TOP 100");
        // The click comes after assertShows, so the footer is on screen when it is clicked.
        a.findViewById(R.id.top_100).performClick();
        // The best clans fragment replaces the shown one later, so the test waits for it.
        AppSteps.waitUntil("the best clans", () -> AppSteps.shown(a) instanceof BestClansFragment);
    }

    @Test
    public void clanRatingsShowTheClansPlacesAndValues() throws Exception {
        SecondActivity a = AppSteps.openSecond(Screen.ACTION_CLAN_RATINGS, ClanRatingsFragment.newArguments(5001L));
        // All four checks match by substring, so "12." would also pass on "112.".
        ScreenRun.assertShows(a, "[NBEAR] Northern Bears", "12.", "1,451", "+2");
    }

    @Test
    public void bestClansListTheClansOfARating() throws Exception {
        // A null first argument is passed here, and only the rating field is given.
        SecondActivity a = AppSteps.openSecond(Screen.ACTION_BEST_CLANS, BestClansFragment.newArguments(null, ClanRankField.CLAN_RATING));
        ScreenRun.assertShows(a, "Northern Bears", "Marsh Wolves");
    }

    @Test
    public void searchingAClanOpensItsRatings() throws Exception {
        SearchClansForRatingActivity a = Robolectric.buildActivity(SearchClansForRatingActivity.class).setup().get();
        // The menu is built after setup and may come later. Checking for null first avoids calling
        // findItem on a missing menu.
        AppSteps.waitUntil("the search menu", () -> shadowOf(a).getOptionsMenu() != null && shadowOf(a).getOptionsMenu().findItem(R.id.search) != null);
        MenuItem item = shadowOf(a).getOptionsMenu().findItem(R.id.search);
        // The action view must be expanded before its SearchView takes a query. The `true`
        // argument submits the query.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("NBEAR", true);
        ScreenRun.assertShows(a, "Northern Bears");
        ListView results = (ListView) a.findViewById(R.id.search_results_list_view);
        // getChildAt(0) is the first laid-out row, and it exists only because assertShows above
        // waited for the results.
        results.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The clan's ratings open in SecondActivity under the clan ratings action.
        assertEquals(Screen.ACTION_CLAN_RATINGS.action, next.getAction());
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
    }
}
