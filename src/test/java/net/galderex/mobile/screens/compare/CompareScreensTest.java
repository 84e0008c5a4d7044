package net.galderex.mobile.screens.compare;

import static net.galderex.mobile.screens.profile.PlayerScreens.content;
import static net.galderex.mobile.screens.profile.PlayerScreens.open;
import static net.galderex.mobile.screens.profile.PlayerScreens.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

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
public class CompareScreensTest {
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
    public void comparesTwoPlayersAndAVehicleOfBoth() throws Exception {
        PlayerScreens.login("ironfox@example.com", "fox-secret-1");
        MainActivity compare = open(Screen.ACTION_COMPARE,
                CompareFragment.newArguments(1000001L, "IronFox", 1000002L, "SteelWarden", 0));
        assertTrue(content(compare) instanceof CompareFragment);
        assertTrue(waitFor(() -> {
            View table = compare.findViewById(R.id.overall_results_container);
            return table != null && ((ViewGroup) table).getChildCount() > 0;
        }));

        MainActivity vehicle = open(Screen.ACTION_DETAIL_VEHICLE_COMPARE,
                CompareDetailVehicleFragment.createArguments(1000001L, 1000002L, 1001L));
        assertTrue(content(vehicle) instanceof CompareDetailVehicleFragment);
        CompareDetailVehicleFragment both = (CompareDetailVehicleFragment) content(vehicle);
        assertTrue(waitFor(() -> "SteelWarden".contentEquals(both.rightButtonText.getText())));
        assertTrue("IronFox".contentEquals(both.leftButtonText.getText()));
    }
}
