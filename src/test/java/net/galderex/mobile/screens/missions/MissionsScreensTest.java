package net.galderex.mobile.screens.missions;

import static net.galderex.mobile.screens.encyclopedia.ScreenTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.encyclopedia.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.fennevex.mobile.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = network.service.wgni.PostingWebViewShadow.class)
public class MissionsScreensTest extends WithStandInServer {
    @Test
    public void missionsListShowsTheCampaignsOperations() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        // Null arguments open the whole list of campaigns.
        MainActivity activity = AppSteps.openSecond(Screen.ACTION_MISSIONS, null);
        assertTrue(showsText(activity, "Campaign 1: First campaign"));
        assertTrue(showsText(activity, "Operation: First operation"));
    }

    @Test
    public void personalOperationListsItsMissions() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        MainActivity activity = AppSteps.openSecond(Screen.ACTION_PERSONAL_OPERATION,
                PersonalOperationFragment.createArguments(1L, 1L));
        assertTrue(showsText(activity, "MT-1 First blood"));
        assertTrue(showsText(activity, "MT-2 Scout"));
        // the branch header: done/total of its missions (the first one done)
        View header = (View) ScreenTestSupport.findText(activity.getWindow().getDecorView(), "Medium tanks").getParent();
        assertEquals("1/2", ((TextView) header.findViewById(R.id.progress)).getText().toString());
        activity.findViewById(R.id.status).performClick();
        // The status button opens a chooser, and the entry is picked by the filter's label for
        // NOT_COMPLETED.
        AppSteps.choose(activity.getString(MissionStatusFilterAdapter.getStatusResId(PersonalMissionStatus.NOT_COMPLETED)));
        // only the open mission is listed, but the header still counts the done one
        assertTrue(AppSteps.waitFor(() -> ScreenTestSupport.findText(activity.getWindow().getDecorView(), "MT-1 First blood") == null));
        // The header is looked up again because the list may have rebuilt its rows.
        header = (View) ScreenTestSupport.findText(activity.getWindow().getDecorView(), "Medium tanks").getParent();
        assertEquals("1/2", ((TextView) header.findViewById(R.id.progress)).getText().toString());
    }

    @Test
    public void missionInfoShowsTheMissionsTask() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        MainActivity activity = AppSteps.openSecond(Screen.ACTION_MISSION_INFO,
                MissionInfoFragment.newArguments(11L, new ArrayList<>(Arrays.asList(11, 12))));
        assertTrue(showsText(activity, "Destroy one vehicle."));
    }
}
