/*
 * Robolectric tests for the encyclopedia screens: the vehicle grid and its nation filter popup,
 * the search action view, LoadingLayout's custom view, and the compare screen's round trip through
 * ChooseVehiclesActivity. Rendered text is located with ScreenTestSupport.findText on a view tree,
 * and AppSteps.waitFor polls until asynchronous loading has updated the views.
 */
package net.galderex.mobile.screens.encyclopedia;

import static net.galderex.mobile.screens.encyclopedia.ScreenTestSupport.showsText;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.uicomponents.LoadingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import ru.fennevex.mobile.R;
import wgn.api.wotobject.VehicleNation;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = network.service.wgni.PostingWebViewShadow.class)
public class EncyclopediaScreensTest extends WithStandInServer {
    @Test
    public void gridFilterNarrowsTheVehiclesShown() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        MainActivity activity = AppSteps.open(Screen.ACTION_ENCYCLOPEDIA);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EncyclopediaGridFragment);
        assertTrue(showsText(activity, "T-34-85"));
        assertTrue(showsText(activity, "Pz.Kpfw. IV Ausf. H"));

        activity.findViewById(R.id.filter).performClick();
        // The filter opens in a PopupWindow, so the test polls the shadow application until one is
        // recorded, then works inside its content view.
        AppSteps.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The nation toggle is found by its tag, the USSR nation's API key.
        filter.findViewWithTag(VehicleNation.USSR.apiKey()).performClick();
        filter.findViewById(R.id.apply).performClick();
        View decor = activity.getWindow().getDecorView();
        // Polls until the non-USSR vehicle has left the screen; the assertNull below repeats the
        // check so a wait that ended without a change fails.
        AppSteps.waitFor(() -> ScreenTestSupport.findText(decor, "Pz.Kpfw. IV Ausf. H") == null);
        assertNull(ScreenTestSupport.findText(decor, "Pz.Kpfw. IV Ausf. H"));
        assertTrue(showsText(activity, "T-34-85"));
    }

    @Test
    public void reopenedSearchShowsEveryVehicleAgain() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        MainActivity activity = AppSteps.open(Screen.ACTION_ENCYCLOPEDIA);
        EncyclopediaGridFragment grid = (EncyclopediaGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(showsText(activity, "T-34-85"));
        android.view.MenuItem search = activity.getToolbar().getMenu().findItem(R.id.action_search);
        // The query "T-34" is set without submitting, then the search is closed and reopened.
        search.expandActionView();
        ((android.support.v7.widget.SearchView) search.getActionView()).setQuery("T-34", false);
        search.collapseActionView();
        search.expandActionView();
        // After reopening, a vehicle that the old query would exclude must be listed in the search
        // results again.
        AppSteps.waitFor(() -> ScreenTestSupport.findText(grid.searchRecyclerView, "Pz.Kpfw. IV Ausf. H") != null);
        assertTrue(ScreenTestSupport.findText(grid.searchRecyclerView, "Pz.Kpfw. IV Ausf. H") != null);
    }

    @Test
    public void customViewTakesThePlaceOfAShownState() {
        LoadingLayout layout = new LoadingLayout(RuntimeEnvironment.getApplication());
        // showStateWithButton adds its state view as the layout's first child, which is captured
        // below.
        layout.showStateWithButton(R.drawable.ic_no_item, R.string.no_matches_found_title, null, null, null);
        View state = layout.getChildAt(0);
        FrameLayout custom = new FrameLayout(RuntimeEnvironment.getApplication());
        layout.setCustomView(custom);
        // setCustomView must attach the custom view to the layout and hide the state view shown
        // before.
        assertTrue(custom.getParent() == layout && state.getVisibility() == View.GONE);
    }

    @Test
    public void vehiclesChosenInTheChooserAreCompared() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        // The compare screen starts with vehicle 1001 alone in its list, so the added vehicle is
        // at first absent.
        MainActivity compare = AppSteps.openSecond(Screen.ACTION_COMPARE_ENCYCLOPEDIA,
                CompareEncyclopediaFragment.newArguments(1001L, new long[] {1001L}));
        assertTrue(showsText(compare, "Damage, HP"));
        assertNull(ScreenTestSupport.findText(compare.getWindow().getDecorView(), "Pz.Kpfw. IV Ausf. H"));

        compare.getToolbar().getMenu().performIdentifierAction(R.id.action_choose, 0);
        // The chooser is built from the very intent the compare screen started for a result, so it
        // sees the same extras.
        Intent choose = shadowOf(compare).getNextStartedActivityForResult().intent;
        ChooseVehiclesActivity chooser = Robolectric.buildActivity(ChooseVehiclesActivity.class, choose).setup().get();
        ChooseGridFragment grid = (ChooseGridFragment) chooser.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        AppSteps.waitFor(() -> grid.gridView != null && ScreenTestSupport.findText(grid.gridView, "Pz.Kpfw. IV Ausf. H") != null);
        View vehicle = ScreenTestSupport.findText(grid.gridView, "Pz.Kpfw. IV Ausf. H");
        // The matched text view may not be clickable itself, so the loop climbs parents until a
        // view with a click listener is found.
        while (!vehicle.hasOnClickListeners()) {
            vehicle = (View) vehicle.getParent();
        }
        vehicle.performClick();
        // The OK button is located by its label text rather than by id.
        ScreenTestSupport.findText(chooser.getWindow().getDecorView(), chooser.getString(R.string.ok_button)).performClick();
        assertTrue(chooser.isFinishing());

        // Passes the chooser's result code and intent back to the compare screen as
        // onActivityResult would receive them.
        shadowOf(compare).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue(showsText(compare, "Pz.Kpfw. IV Ausf. H"));
    }
}
