package net.galderex.mobile.screens.ratings;

import static net.galderex.mobile.screens.profile.PlayerScreens.content;
import static net.galderex.mobile.screens.profile.PlayerScreens.open;
import static net.galderex.mobile.screens.profile.PlayerScreens.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.profile.PlayerScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fennevex.mobile.R;
import stubs.server.ApiStandInServer;

@RunWith(RobolectricTestRunner.class)
public class RatingsScreensTest {
    private static ApiStandInServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = ApiStandInServer.startAndConfigure(0);
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    @Test
    public void playerRatingsOpenBestPlayersOfARank() throws Exception {
        // the shared choice of a fresh app process (other test classes in this JVM may change it)
        RatingsSettings.getInstance().period = wgn.api.wotobject.RatingsType.RatingsPeriod.WEEK;
        RatingsSettings.getInstance().scope = RatingScope.ALL;
        PlayerScreens.login("ironfox@example.com", "fox-secret-1");
        MainActivity activity = open(Screen.ACTION_PLAYER_RATINGS, PlayerRatingsFragment.createArguments(1000001L));
        assertTrue(content(activity) instanceof PlayerRatingsFragment);
        ListView ranks = content(activity).getView().findViewById(R.id.list);
        assertTrue(waitFor(() -> ranks.getAdapter() != null && ranks.getAdapter().getCount() > 1));

        int position = ranks.getAdapter().getCount() - 1;
        ranks.getAdapter().getView(position, null, ranks).performClick();
        assertTrue(waitFor(() -> content(activity) instanceof BestPlayersFragment && content(activity).getView() != null));
        ListView best = content(activity).getView().findViewById(R.id.list);
        assertTrue(waitFor(() -> best.getAdapter() != null && best.getAdapter().getCount() > 0));
    }
}
