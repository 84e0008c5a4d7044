package net.galderex.mobile.screens.compare;

import static net.galderex.mobile.screens.AppSteps.shown;
import static net.galderex.mobile.screens.AppSteps.openSecond;
import static net.galderex.mobile.screens.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.AppSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.fennevex.mobile.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = network.service.wgni.PostingWebViewShadow.class)
public class CompareScreensTest extends WithStandInServer {
    @Test
    public void comparesTwoPlayersAndAVehicleOfBoth() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        MainActivity compare = openSecond(Screen.ACTION_COMPARE,
                CompareFragment.newArguments(1000001L, "IronFox", 1000002L, "SteelWarden", 0));
        assertTrue(shown(compare) instanceof CompareFragment);
        assertTrue(waitFor(() -> {
            View table = compare.findViewById(R.id.overall_results_container);
            return table != null && ((ViewGroup) table).getChildCount() > 0;
        }));
        // the ratings page: one row a rating, the first the battles of both players
        ListView ratings = ((CompareFragment) shown(compare)).ratingFragment.getView().findViewById(R.id.ratings_list);
        assertTrue(waitFor(() -> ratings.getAdapter() != null && ratings.getAdapter().getCount() > 0));
        View battles = ratings.getAdapter().getView(0, null, ratings);
        assertEquals("4,978", text(battles, R.id.rating_value_left));
        assertEquals("15,230", text(battles, R.id.rating_value_right));

        MainActivity vehicle = openSecond(Screen.ACTION_DETAIL_VEHICLE_COMPARE,
                CompareDetailVehicleFragment.createArguments(1000001L, 1000002L, 1001L));
        assertTrue(shown(vehicle) instanceof CompareDetailVehicleFragment);
        CompareDetailVehicleFragment both = (CompareDetailVehicleFragment) shown(vehicle);
        assertTrue(waitFor(() -> "SteelWarden".contentEquals(both.rightButtonText.getText())));
        assertTrue("IronFox".contentEquals(both.leftButtonText.getText()));
        // the summary of that vehicle: both players' battles on it
        View battlesRow = ((ViewGroup) both.summaryFragment.getView().findViewById(R.id.overall_results_container)).getChildAt(0);
        assertTrue(waitFor(() -> text(battlesRow, R.id.list_second_item).length() > 0));
        assertEquals("812", text(battlesRow, R.id.list_second_item));
        assertEquals("2,200", text(battlesRow, R.id.list_third_item));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
