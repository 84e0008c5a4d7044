package net.galderex.mobile.screens.ratings;

import static net.galderex.mobile.screens.AppSteps.choose;
import static net.galderex.mobile.screens.AppSteps.shown;
import static net.galderex.mobile.screens.AppSteps.openSecond;
import static net.galderex.mobile.screens.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.AppSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.fennevex.mobile.R;

/**
 * Opens the ratings of account 1000001 on the second screen once the process-wide period and scope
 * are pinned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = network.service.wgni.PostingWebViewShadow.class)
public class RatingsScreensTest extends WithStandInServer {
    @Test
    public void playerRatingsOpenBestPlayersOfARank() throws Exception {
        // the shared choice of a fresh app process (other test classes in this JVM may change it)
        RatingsSettings.getInstance().period = wgn.api.wotobject.RatingsType.RatingsPeriod.WEEK;
        RatingsSettings.getInstance().scope = RatingScope.ALL;
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        MainActivity activity = openSecond(Screen.ACTION_PLAYER_RATINGS, PlayerRatingsFragment.createArguments(1000001L));
        assertTrue(shown(activity) instanceof PlayerRatingsFragment);
        ListView ranks = shown(activity).getView().findViewById(R.id.list);
        // The count includes the list's header views, so more than one is taken to mean at least
        // one rank row has loaded.
        assertTrue(waitFor(() -> ranks.getAdapter() != null && ranks.getAdapter().getCount() > 1));
        // the week's battles up to the latest ratings date first; the all-time rating once switched
        assertEquals("40", firstValue(ranks));
        shown(activity).getView().findViewById(R.id.period).performClick();
        choose(activity.getString(R.string.ratings_all_time));
        // Switching the period reloads the list, so the new value is polled for rather than read
        // at once.
        assertTrue(waitFor(() -> "6,120".equals(firstValue(ranks))));

        // The last rank row in the adapter.
        int position = ranks.getAdapter().getCount() - 1;
        // The row is built detached and clicked directly, so only a click listener on the row view
        // itself fires, not one set on the list.
        ranks.getAdapter().getView(position, null, ranks).performClick();
        // The fragment must have its view before findViewById is called on it.
        assertTrue(waitFor(() -> shown(activity) instanceof BestPlayersFragment && shown(activity).getView() != null));
        ListView best = shown(activity).getView().findViewById(R.id.list);
        assertTrue(waitFor(() -> best.getAdapter() != null && best.getAdapter().getCount() > 0));
        // the rank's best players of the week (a period of the loaded rating types): from the days each played in it
        assertTrue(waitFor(() -> !((BestPlayersFragment) shown(activity)).ratingsTypes.isEmpty()));
        shown(activity).getView().findViewById(R.id.period).performClick();
        choose(activity.getString(R.string.ratings_week));
        // The count must exceed the header views first, or firstValue would ask for a row past the
        // end.
        assertTrue(waitFor(() -> best.getAdapter().getCount() > best.getHeaderViewsCount() && "80.22".equals(firstValue(best))));
    }

    /** The value the first rank row (under the list's header) shows. */
    private static String firstValue(ListView ranks) {
        // A null convertView makes the adapter build a fresh row at the first position after the
        // header views.
        TextView value = ranks.getAdapter().getView(ranks.getHeaderViewsCount(), null, ranks).findViewById(R.id.value);
        return value.getText().toString();
    }
}
