package net.galderex.mobile.screens.profile;

import static net.galderex.mobile.screens.AppSteps.choose;
import static net.galderex.mobile.screens.AppSteps.shown;
import static net.galderex.mobile.screens.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.profile.detail.SummaryDetailFragment;
import net.galderex.mobile.screens.profile.infographics.GraphicsFragment;

import org.robolectric.shadows.ShadowCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.fennevex.mobile.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = network.service.wgni.PostingWebViewShadow.class)
public class ProfileScreensTest extends WithStandInServer {
    @Test
    public void ownProfileAfterLoginShowsSummary() throws Exception {
        MainActivity activity = AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        // After login the shown fragment is the own profile.
        ProfileFragment profile = (ProfileFragment) shown(activity);
        // A non-empty battles value means the statistics have loaded.
        assertTrue(waitFor(() -> {
            View v = profile.summaryFragment.getView();
            return v != null && ((TextView) v.findViewById(R.id.battlesValueTextView)).getText().length() > 0;
        }));
        // today's battles: the statistics now less those at the end of yesterday
        TextView battlesDelta = profile.summaryFragment.getView().findViewById(R.id.battlesDeltaTextView);
        // The delta may be set after the value. The waitFor result is not asserted here, so a
        // timeout is reported by assertEquals with the actual text.
        waitFor(() -> "+9".contentEquals(battlesDelta.getText()));
        assertEquals("+9", battlesDelta.getText().toString());
    }

    @Test
    public void summaryMoreOpensDetailedStatistics() throws Exception {
        MainActivity activity = AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        ProfileFragment profile = (ProfileFragment) shown(activity);
        assertTrue(waitFor(() -> profile.summaryFragment.getView() != null));
        profile.summaryFragment.getView().findViewById(R.id.statisticsMoreButton).performClick();
        assertTrue(waitFor(() -> shown(activity) instanceof SummaryDetailFragment && shown(activity).getView() != null));
        ViewPager pager = shown(activity).getView().findViewById(R.id.pager);
        // The pager must hold all three pages as children before each one is read by index below.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 3));
        // every page (overall, average, max) lays out its rows
        for (int page = 0; page < 3; page++) {
            RecyclerView rows = pager.getChildAt(page).findViewById(R.id.recycler);
            // Each page's RecyclerView fills on its own, so each is awaited separately.
            assertTrue("page " + page + " shows rows", waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0));
        }
    }

    @Test
    public void ownVehiclesFollowTheChosenSortAndFilter() throws Exception {
        MainActivity activity = AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        ProfileFragment profile = (ProfileFragment) shown(activity);
        assertTrue(waitFor(() -> profile.summaryFragment.getView() != null));
        profile.summaryFragment.getView().findViewById(R.id.vehiclesMoreButton).performClick();
        // The vehicles button switches the profile pager to its tab at index 1.
        assertTrue(waitFor(() -> profile.viewPager.getCurrentItem() == 1));
        View tab = profile.vehicleFragment.getView();
        RecyclerView list = tab.findViewById(R.id.vehiclesRecyclerView);
        // the own profile starts on the vehicles in the garage, highest tier first
        assertTrue(waitFor(() -> rowNames(list).equals(Arrays.asList("T-34-85", "Pz.Kpfw. IV Ausf. H"))));

        tab.findViewById(R.id.filter).performClick();
        // The all-time filter adds the vehicle no longer in the garage; the tier order still puts
        // T-34-85 first.
        choose(activity.getString(R.string.vehicles_filter_for_all_time));
        assertEquals("T-34-85", rowNames(list).get(0));
        assertEquals(3, rowNames(list).size());

        tab.findViewById(R.id.sorting).performClick();
        // Sorting by name orders the rows alphabetically.
        choose(activity.getString(R.string.sort_clans_name_common_case));
        assertEquals(Arrays.asList("M4 Sherman", "Pz.Kpfw. IV Ausf. H", "T-34-85"), rowNames(list));
        assertEquals(activity.getString(R.string.sort_clans_name_common_case),
                ((TextView) tab.findViewById(R.id.sortingOptionLabel)).getText().toString());

        // narrowing to the garage keeps the chosen sort
        tab.findViewById(R.id.filter).performClick();
        choose(activity.getString(R.string.vehicles_filter_in_garage));
        // The garage filter drops M4 Sherman and keeps the name order.
        assertEquals(Arrays.asList("Pz.Kpfw. IV Ausf. H", "T-34-85"), rowNames(list));
    }

    @Test
    public void achievementsTabShowsTheEarnedAwardsWithCounts() throws Exception {
        MainActivity activity = AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        ProfileFragment profile = (ProfileFragment) shown(activity);
        assertTrue(waitFor(() -> profile.summaryFragment.getView() != null));
        profile.summaryFragment.getView().findViewById(R.id.achievementsMoreButton).performClick();
        // The achievements button switches the profile pager to its tab at index 2.
        assertTrue(waitFor(() -> profile.viewPager.getCurrentItem() == 2));
        ListView list = profile.achievementFragment.getView().findViewById(R.id.listview);
        // The map is rebuilt on each poll, so a pass taken while the adapter is still filling
        // leaves no stale entries.
        Map<String, String> shown = new HashMap<>();
        assertTrue(waitFor(() -> {
            shown.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // With a null convertView, each row is built fresh from the adapter. A row holds
                // several cells, and only visible cells with a title are read.
                ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
                for (int c = 0; c < row.getChildCount(); c++) {
                    View cell = row.getChildAt(c);
                    if (cell.getVisibility() == View.VISIBLE && cell.findViewById(R.id.title) != null) {
                        shown.put(((TextView) cell.findViewById(R.id.title)).getText().toString(),
                                ((TextView) cell.findViewById(R.id.new_value)).getText().toString());
                    }
                }
            }
            return !shown.isEmpty();
        }));
        // only earned awards, each with the count the server holds
        Map<String, String> expected = new HashMap<>();
        expected.put("\u00abTop Gun\u00bb", "14");
        expected.put("\u00abInvader\u00bb", "6");
        expected.put("\u00abSniper\u00bb", "3");
        expected.put("\u00abRadley-Walters' Medal\u00bb", "1");
        // Map equality also fails if any extra award is shown.
        assertEquals(expected, shown);
    }

    @Test
    public void infographicsChartsTheVehicleBattles() throws Exception {
        MainActivity activity = AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        ProfileFragment profile = (ProfileFragment) shown(activity);
        assertTrue(waitFor(() -> profile.summaryFragment.getView() != null));
        profile.summaryFragment.getView().findViewById(R.id.chartMoreButton).performClick();
        assertTrue(waitFor(() -> shown(activity) instanceof GraphicsFragment && shown(activity).getView() != null));
        View screen = shown(activity).getView();
        TextView failed = screen.findViewById(R.id.failedTextView);
        // Loading must end before the failure text is checked, as it could still become visible
        // until then.
        assertTrue(waitFor(() -> screen.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE));
        assertEquals(View.GONE, failed.getVisibility());
        View battles = screen.findViewById(R.id.battlesLayout);
        View chart = battles.findViewById(R.id.graphView);
        // by nation: one column each, the three nations played with their battles
        assertTrue(drawnLabels(chart).containsAll(Arrays.asList("812", "301", "45")));

        // a tap on the chart switches it to tiers: tier 5 sums both of its vehicles
        chart.performClick();
        assertEquals(activity.getString(R.string.filter_tier_title_pl),
                ((TextView) battles.findViewById(R.id.chartTypeTitle)).getText().toString());
        // There is one column per tier, 1 to 10, so index 4 is tier 5 and index 5 is tier 6. 346 =
        // 301 + 45, the battles of two of the nation columns, and tier 6 holds the 812 alone.
        List<String> byTier = drawnLabels(chart);
        assertEquals(10, byTier.size());
        assertEquals("346", byTier.get(4));
        assertEquals("812", byTier.get(5));
    }

    /** Names on the rows the vehicle list's adapter binds, top to bottom. */
    static List<String> rowNames(RecyclerView list) {
        // Each position is bound into its own new holder, so every item is read without laying the
        // list out.
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** The texts a chart view draws, left to right. */
    static List<String> drawnLabels(View chart) {
        // The canvas is new for each call, so its text history holds only this chart's labels, in
        // the order they were drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
