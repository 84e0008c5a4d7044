package net.galderex.mobile.screens.compare;

import static net.galderex.mobile.screens.AppSteps.choose;
import static net.galderex.mobile.screens.AppSteps.shown;
import static net.galderex.mobile.screens.AppSteps.openSecond;
import static net.galderex.mobile.screens.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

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
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void comparesTwoPlayersAndAVehicleOfBoth() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        MainActivity compare = openSecond(Screen.ACTION_COMPARE,
                CompareFragment.newArguments(1000001L, "IronFox", 1000002L, "SteelWarden", 0));
        assertTrue(shown(compare) instanceof CompareFragment);
        // The overall table gets its rows only after the data loads, so any child at all means the
        // data is in.
        assertTrue(waitFor(() -> {
            View table = compare.findViewById(R.id.overall_results_container);
            return table != null && ((ViewGroup) table).getChildCount() > 0;
        }));
        // the chart of both players' battles shows once its data has loaded, and draws
        View chart = compare.findViewById(R.id.chart);
        assertTrue(waitFor(chart::isShown));
        // Drawing onto a 1080x1920 bitmap runs the chart's drawing code, and an error in that code
        // throws here.
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        // the ratings tab starts on the week; switching the period shows the all-time ratings
        View ratings = ((CompareFragment) shown(compare)).ratingFragment.getView();
        // Waiting for the week's value first lets the all-time check below show a real change of
        // period.
        assertTrue(waitFor(() -> leftValues(ratings).contains("49")));
        ratings.findViewById(R.id.ratings_filter_button_period_container).performClick();
        choose(compare.getString(R.string.ratings_all_time));
        // "6,120" includes the grouping separator, so a change of locale breaks this match.
        assertTrue(waitFor(() -> leftValues(ratings).contains("6,120")));

        MainActivity vehicle = openSecond(Screen.ACTION_DETAIL_VEHICLE_COMPARE,
                CompareDetailVehicleFragment.createArguments(1000001L, 1000002L, 1001L));
        assertTrue(shown(vehicle) instanceof CompareDetailVehicleFragment);
        CompareDetailVehicleFragment both = (CompareDetailVehicleFragment) shown(vehicle);
        // The left name is checked only after the right one has loaded.
        assertTrue(waitFor(() -> "SteelWarden".contentEquals(both.rightButtonText.getText())));
        assertTrue("IronFox".contentEquals(both.leftButtonText.getText()));
        // the summary of that vehicle: both players' battles on it
        ViewGroup overall = both.summaryFragment.getView().findViewById(R.id.overall_results_container);
        // The first overall row is the battles row, with the left player in the second item and
        // the right player in the third.
        View battlesRow = overall.getChildAt(0);
        // The row exists before its values arrive, so the test waits for a non-empty text.
        assertTrue(waitFor(() -> text(battlesRow, R.id.list_second_item).length() > 0));
        assertEquals("812", text(battlesRow, R.id.list_second_item));
        assertEquals("2,200", text(battlesRow, R.id.list_third_item));
        // once the vehicle's picture has loaded, both players' values of every overall row lie whole on the screen
        assertTrue(waitFor(() -> both.vehicleIconView.getDrawable() instanceof BitmapDrawable));
        assertTrue(waitFor(() -> {
            for (int i = 0; i < overall.getChildCount(); i++) {
                View row = overall.getChildAt(i);
                // Rows without list_second_item are skipped.
                if (row.findViewById(R.id.list_second_item) != null && !(wholeOnScreen(row.findViewById(R.id.list_second_item))
                        && wholeOnScreen(row.findViewById(R.id.list_third_item)))) {
                    return false;
                }
            }
            return true;
        }));
    }

    /**
     * This is true only for a laid-out view whose visible height equals its full height, so a row
     * clipped by 1 px fails. Clipping in width is not checked.
     */
    private static boolean wholeOnScreen(View view) {
        Rect visible = new Rect();
        return view.getHeight() > 0 && view.getGlobalVisibleRect(visible) && visible.height() == view.getHeight();
    }

    /**
     * If the row lacks that id, this throws instead of returning an empty text.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The left player's values on the rows of the ratings tab. */
    private static List<String> leftValues(View ratings) {
        // Rows are built from the adapter with no convertView, so values are read even for rows
        // that are not laid out. The list is empty while there is no adapter.
        ListView list = ratings.findViewById(R.id.ratings_list);
        List<String> values = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            values.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.rating_value_left)).getText().toString());
        }
        return values;
    }
}
