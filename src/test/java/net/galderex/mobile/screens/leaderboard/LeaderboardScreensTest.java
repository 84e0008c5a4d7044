package net.galderex.mobile.screens.leaderboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.screens.clan.ScreenRun;
import net.galderex.mobile.screens.leaderboard.main.LeaderboardFragment;
import net.galderex.mobile.settings.model.AccountRepository;

import network.service.wgni.PostingWebViewShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.fennevex.mobile.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebViewShadow.class)
public class LeaderboardScreensTest extends WithStandInServer {
    @Test
    public void scanningShowsThePlacesAndTheNearbyPlayers() throws Exception {
        // The geo screen needs the player's clan, so the account's first sync is awaited before
        // anything else.
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        AppSteps.waitUntil("the player's clan", () -> AccountRepository.loadAccount().hasLastSync());
        // The permissions and the GPS fix are set before the screen opens, so a scan finds a last
        // known location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // This fix is the scan's centre: the three players asserted below count as within range of
        // it, and FarAway does not.
        here.setLatitude(59.93);
        here.setLongitude(30.36);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        SecondActivity a = AppSteps.openSecond(Screen.ACTION_LEADERBOARD_GEO, null);
        AppSteps.waitUntil("the scan button", () -> a.findViewById(R.id.scan) != null);
        a.findViewById(R.id.scan).performClick();
        ScreenRun.assertShows(a, a.getString(R.string.geo_victories), "3 players within");

        RecyclerView types = (RecyclerView) a.findViewById(R.id.types_list);
        // The tap goes to the row's main_view, which holds the click listener, not to the row
        // itself.
        types.getChildAt(0).findViewById(R.id.main_view).performClick();
        AppSteps.waitUntil("the leaderboard", () -> a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LeaderboardFragment);
        ScreenRun.assertShows(a, "SteelWarden", "MarshRunner", "IronFox");
        // A player outside the scanned range is left out of the leaderboard.
        assertTrue(!ScreenRun.shows(a.getWindow().getDecorView(), "FarAway"));
    }
}
