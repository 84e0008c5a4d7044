package net.galderex.mobile.screens.favorites;

import static net.galderex.mobile.screens.profile.PlayerScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.profile.PlayerScreens;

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
public class ChoosePlayerScreensTest {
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
    public void choosingAPlayerOpensTheComparisonWithTheKeptOne() throws Exception {
        PlayerScreens.login("ironfox@example.com", "fox-secret-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePlayerActivity.class)
                .putExtra(ChoosePlayerActivity.EXTRA_KEY_ACCOUNT_ID_FOR_KEEPING, 1000001L)
                .putExtra(ChoosePlayerActivity.EXTRA_KEY_PLAYER_NAME_FOR_KEEPING, "IronFox")
                .putExtra(ChoosePlayerActivity.EXTRA_KEY_MODE, Side.LEFT.ordinal());
        ChoosePlayerActivity activity = Robolectric.buildActivity(ChoosePlayerActivity.class, intent).setup().get();
        ChoosePlayerFragment fragment = (ChoosePlayerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertTrue(waitFor(() -> fragment.playersAdapter != null && fragment.playersAdapter.getCount() > 0));

        View chosen = null;
        for (int i = 0; i < fragment.playersAdapter.getCount(); i++) {
            View row = fragment.playersAdapter.getView(i, null, fragment.listView);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().endsWith("SteelWarden")) {
                chosen = row;
            }
        }
        chosen.performClick();
        assertTrue(waitFor(() -> activity.isFinishing()));
        Intent compare = shadowOf(activity).getNextStartedActivity();
        assertEquals(Screen.ACTION_COMPARE.action, compare.getAction());
        assertEquals(1000001L, compare.getLongExtra("key_account_id_first", 0));
        assertEquals(1000002L, compare.getLongExtra("key_account_id_second", 0));
    }
}
