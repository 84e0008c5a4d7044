package net.galderex.mobile.screens.missions;

import static net.galderex.mobile.screens.encyclopedia.ScreenTestSupport.showsText;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.encyclopedia.ScreenTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiStandInServer;

@RunWith(RobolectricTestRunner.class)
public class MissionsScreensTest {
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
    public void missionsListShowsTheCampaignsOperations() throws Exception {
        ScreenTestSupport.logIn("ironfox@example.com", "fox-secret-1");
        MainActivity activity = ScreenTestSupport.openSecond(Screen.ACTION_MISSIONS, null);
        assertTrue(showsText(activity, "Campaign 1: First campaign"));
        assertTrue(showsText(activity, "Operation: First operation"));
    }

    @Test
    public void personalOperationListsItsMissions() throws Exception {
        ScreenTestSupport.logIn("ironfox@example.com", "fox-secret-1");
        MainActivity activity = ScreenTestSupport.openSecond(Screen.ACTION_PERSONAL_OPERATION,
                PersonalOperationFragment.createArguments(1L, 1L));
        assertTrue(showsText(activity, "MT-1 First blood"));
        assertTrue(showsText(activity, "MT-2 Scout"));
    }

    @Test
    public void missionInfoShowsTheMissionsTask() throws Exception {
        ScreenTestSupport.logIn("ironfox@example.com", "fox-secret-1");
        MainActivity activity = ScreenTestSupport.openSecond(Screen.ACTION_MISSION_INFO,
                MissionInfoFragment.newArguments(11L, new ArrayList<>(Arrays.asList(11, 12))));
        assertTrue(showsText(activity, "Destroy one vehicle."));
    }
}
