package net.galderex.mobile.screens.favorites;

import static net.galderex.mobile.screens.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.AppSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import ru.fennevex.mobile.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = network.service.wgni.PostingWebViewShadow.class)
public class ChoosePlayerScreensTest extends WithStandInServer {
    @Test
    public void choosingAPlayerOpensTheComparisonWithTheKeptOne() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        // IronFox (1000001) is the kept player. The mode is passed as the int ordinal of
        // Side.LEFT.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePlayerActivity.class)
                .putExtra(ChoosePlayerActivity.EXTRA_KEY_ACCOUNT_ID_FOR_KEEPING, 1000001L)
                .putExtra(ChoosePlayerActivity.EXTRA_KEY_PLAYER_NAME_FOR_KEEPING, "IronFox")
                .putExtra(ChoosePlayerActivity.EXTRA_KEY_MODE, Side.LEFT.ordinal());
        ChoosePlayerActivity activity = Robolectric.buildActivity(ChoosePlayerActivity.class, intent).setup().get();
        ChoosePlayerFragment fragment = (ChoosePlayerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // The adapter is set only once the players have loaded.
        assertTrue(waitFor(() -> fragment.playersAdapter != null && fragment.playersAdapter.getCount() > 0));

        View chosen = null;
        for (int i = 0; i < fragment.playersAdapter.getCount(); i++) {
            // Rows come from the adapter, not from the screen, so performClick reaches only the
            // listeners that getView sets.
            View row = fragment.playersAdapter.getView(i, null, fragment.listView);
            // The last row whose name ends with the text wins. If none matches, chosen stays null
            // and the click below throws.
            if (((TextView) row.findViewById(R.id.name)).getText().toString().endsWith("SteelWarden")) {
                chosen = row;
            }
        }
        chosen.performClick();
        // Choosing a player finishes this activity and starts the comparison.
        assertTrue(waitFor(() -> activity.isFinishing()));
        Intent compare = shadowOf(activity).getNextStartedActivity();
        assertEquals(Screen.ACTION_COMPARE.action, compare.getAction());
        // The kept player comes first and the chosen one second. The extra keys are literal here,
        // so renaming them breaks this test.
        assertEquals(1000001L, compare.getLongExtra("key_account_id_first", 0));
        assertEquals(1000002L, compare.getLongExtra("key_account_id_second", 0));
    }
}
