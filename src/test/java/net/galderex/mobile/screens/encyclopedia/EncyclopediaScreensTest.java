package net.galderex.mobile.screens.encyclopedia;

import static net.galderex.mobile.screens.encyclopedia.ScreenTestSupport.showsText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.fennevex.mobile.R;
import stubs.server.ApiStandInServer;

@RunWith(RobolectricTestRunner.class)
public class EncyclopediaScreensTest {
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
    public void gridListsVehiclesByNationAndOpensItsFilter() throws Exception {
        MainActivity activity = ScreenTestSupport.logIn("ironfox@example.com", "fox-secret-1");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EncyclopediaGridFragment);
        assertTrue(showsText(activity, "T-34-85"));
        assertTrue(showsText(activity, "Pz.Kpfw. IV Ausf. H"));

        activity.findViewById(R.id.filter).performClick();
        ScreenTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the filter pops up", popup != null && popup.isShowing());
    }

    @Test
    public void chosenVehiclesAreCompared() throws Exception {
        ScreenTestSupport.logIn("ironfox@example.com", "fox-secret-1");
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), ChooseVehiclesActivity.class)
                .putExtra(ChooseVehiclesActivity.EXTRA_VEHICLES_IDS, new long[] {1001L});
        ChooseVehiclesActivity chooser = Robolectric.buildActivity(ChooseVehiclesActivity.class, choose).setup().get();
        assertTrue(showsText(chooser, "T-34-85"));

        MainActivity compare = ScreenTestSupport.openSecond(Screen.ACTION_COMPARE_ENCYCLOPEDIA,
                CompareEncyclopediaFragment.newArguments(1001L, new long[] {1001L, 2049L}));
        assertTrue(showsText(compare, "Vehicle damage, HP"));
    }
}
