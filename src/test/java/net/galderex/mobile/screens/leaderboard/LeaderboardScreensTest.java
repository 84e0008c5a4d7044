package net.galderex.mobile.screens.leaderboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.screens.clan.LoginRun;
import net.galderex.mobile.screens.clan.ScreenRun;
import net.galderex.mobile.screens.leaderboard.main.LeaderboardFragment;

import network.service.wgni.PostingWebViewShadow;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.fennevex.mobile.R;
import stubs.server.ApiStandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebViewShadow.class)
public class LeaderboardScreensTest {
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
    public void scanningShowsThePlacesAndTheNearbyPlayers() throws Exception {
        LoginRun.logIn("ironfox@example.com", "fox-secret-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(59.93);
        here.setLongitude(30.36);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        SecondActivity a = ScreenRun.open(Screen.ACTION_LEADERBOARD_GEO, null);
        ScreenRun.waitUntil(() -> a.findViewById(R.id.scan) != null);
        a.findViewById(R.id.scan).performClick();
        ScreenRun.assertShows(a, a.getString(R.string.geo_victories), "3 players within");

        RecyclerView types = (RecyclerView) a.findViewById(R.id.types_list);
        types.getChildAt(0).findViewById(R.id.main_view).performClick();
        ScreenRun.waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LeaderboardFragment);
        ScreenRun.assertShows(a, "SteelWarden", "MarshRunner", "IronFox");
        assertTrue(!ScreenRun.shows(a.getWindow().getDecorView(), "FarAway"));
    }
}
