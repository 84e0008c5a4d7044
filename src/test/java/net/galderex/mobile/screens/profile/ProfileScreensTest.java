package net.galderex.mobile.screens.profile;

import static net.galderex.mobile.screens.profile.PlayerScreens.content;
import static net.galderex.mobile.screens.profile.PlayerScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.profile.detail.SummaryDetailFragment;
import net.galderex.mobile.screens.profile.vehicles.SortType;
import net.galderex.mobile.screens.profile.vehicles.SortingOptions;

import org.robolectric.shadows.ShadowDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fennevex.mobile.R;
import stubs.server.ApiStandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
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
    public void ownProfileAfterLoginShowsSummary() throws Exception {
        MainActivity activity = PlayerScreens.login("ironfox@example.com", "fox-secret-1");
        ProfileFragment profile = (ProfileFragment) content(activity);
        assertTrue(waitFor(() -> {
            View v = profile.summaryFragment.getView();
            return v != null && ((TextView) v.findViewById(R.id.battlesValueTextView)).getText().length() > 0;
        }));
    }

    @Test
    public void summaryMoreOpensDetailedStatistics() throws Exception {
        MainActivity activity = PlayerScreens.login("ironfox@example.com", "fox-secret-1");
        ProfileFragment profile = (ProfileFragment) content(activity);
        assertTrue(waitFor(() -> profile.summaryFragment.getView() != null));
        profile.summaryFragment.getView().findViewById(R.id.statisticsMoreButton).performClick();
        assertTrue(waitFor(() -> content(activity) instanceof SummaryDetailFragment && content(activity).getView() != null));
        ViewPager pager = content(activity).getView().findViewById(R.id.pager);
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0));
    }


    /** Battles shown by the row the list's adapter binds at the position. */
    static int battlesOfRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        TextView battles = holder.itemView.findViewById(R.id.battles);
        return Integer.parseInt(battles.getText().toString().replaceAll("[^0-9]", ""));
    }
}
