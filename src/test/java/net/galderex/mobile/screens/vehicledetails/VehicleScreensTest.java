package net.galderex.mobile.screens.vehicledetails;

import static net.galderex.mobile.screens.AppSteps.shown;
import static net.galderex.mobile.screens.encyclopedia.ScreenTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.clan.ScreenRun;
import net.galderex.mobile.screens.encyclopedia.EncyclopediaLeaderboardFragment;
import net.galderex.mobile.screens.encyclopedia.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import ru.fennevex.mobile.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = network.service.wgni.PostingWebViewShadow.class)
public class VehicleScreensTest extends WithStandInServer {
    /** What another app's VIEW_VEHICLE intent opens: the vehicle's characteristics. */
    private static MainActivity openCharacteristics() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        // Naming the app's own package limits resolution to this app's manifest.
        Intent view = new Intent("ru.fennevex.mobile.VIEW_VEHICLE").putExtra("EXTRA_VEHICLE_ID", 1001L)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving through the package manager checks that the manifest's filter maps this action
        // to MainActivity, which building the activity directly would not.
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(MainActivity.class.getName(), target);
        // setup() takes the activity to resumed, and the characteristics fragment must be in place
        // by then.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof VehicleDetailsCharacteristicsFragment);
        return activity;
    }

    @Test
    public void characteristicsShowTheVehiclesParametersAndOpenTheirLeaderboard() throws Exception {
        MainActivity activity = openCharacteristics();
        assertTrue(showsText(activity, "Damage, HP"));
        assertTrue("the damage of the gun's first shell", showsText(activity, "160"));
        // the gun row offers both guns of the vehicle; the second one shows its name and damage
        activity.findViewById(R.id.gun).performClick();
        AppSteps.choose("85 mm D-5T-85BM");
        ScreenRun.assertShows(activity, "85 mm D-5T-85BM", "180");

        // Walks up from the label to the first ancestor with a click listener. If no ancestor has
        // one, the loop ends in an exception rather than returning.
        View row = ScreenTestSupport.findText(activity.getWindow().getDecorView(), "Damage, HP");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The wait's result is not checked here; the next line asserts it.
        AppSteps.waitFor(() -> shown(activity) instanceof EncyclopediaLeaderboardFragment);
        assertTrue(shown(activity) instanceof EncyclopediaLeaderboardFragment);
        assertTrue(showsText(activity, "T-34-85"));
    }

    @Test
    public void detailsShowStatisticsAchievementsFragsAndFriends() throws Exception {
        MainActivity activity = openCharacteristics();
        assertTrue(showsText(activity, "Go to vehicle statistics"));
        activity.findViewById(R.id.move_to_button).performClick();
        AppSteps.waitFor(() -> shown(activity) instanceof VehicleDetailsFragment);
        VehicleDetailsFragment details = (VehicleDetailsFragment) shown(activity);
        assertTrue(showsText(activity, "Profile"));
        assertTrue(showsText(activity, "Awards"));
        assertTrue(showsText(activity, "Frags"));
        assertTrue(showsText(activity, "Friends and clan"));
        // the statistics tab: the account's battles and wins in the vehicle, and its mastery badge
        ScreenRun.assertShows(activity, "812", "455");
        assertTrue(details.statisticsFragment.masteryBadge.getDrawable() != null);

        // Only the friends list is waited for, so the other pages must already be loaded once it
        // shows.
        AppSteps.waitFor(() -> details.friendsFragment.getView() != null
                && details.friendsFragment.getView().findViewById(R.id.list).isShown());
        for (Fragment page : new Fragment[] {details.achievementsFragment, details.fragsFragment, details.friendsFragment}) {
            // Each page names its list differently.
            View list = page.getView().findViewById(page == details.fragsFragment ? R.id.list_view
                    : page == details.friendsFragment ? R.id.list : R.id.listview);
            // The failure message adds the page's texts to show what it holds instead.
            assertTrue(page.getClass().getSimpleName() + " shows its list" + ScreenRun.texts(page.getView()), list.isShown()
                    && ((android.widget.ListView) list).getAdapter() != null && ((android.widget.ListView) list).getAdapter().getCount() > 0);
        }
    }
}
