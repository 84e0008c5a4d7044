package net.galderex.mobile.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.ImageView;
import android.widget.TextView;

import net.galderex.mobile.WithStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import ru.fennevex.mobile.R;

/** The chart widgets (small and large) added to the home screen and filled from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UpdatingAppWidgetManagerShadow.class, network.service.wgni.PostingWebViewShadow.class})
public class ChartWidgetTest extends WithStandInServer {
    // Logs in, adds a widget of the given provider and layout, and runs services until its chart
    // holds a bitmap. Returns the widget's current view.
    private static View addAndLoad(Class<? extends BaseWoTAppWidgetProvider> provider, int layout) throws Exception {
        WidgetTestSupport.logIn();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(provider, layout);
        // Being visible is not enough: the chart image must also hold a BitmapDrawable.
        boolean drawn = WidgetTestSupport.runUntil(() -> {
            View chart = widgets.getViewFor(id).findViewById(R.id.chart);
            return chart.getVisibility() == View.VISIBLE
                    && ((ImageView) chart).getDrawable() instanceof BitmapDrawable;
        });
        // Read only for the failure message.
        TextView label = widgets.getViewFor(id).findViewById(R.id.chart_loading_label);
        assertTrue("the chart is drawn, not: " + label.getText(), drawn);
        return widgets.getViewFor(id);
    }

    @Test
    public void smallWidgetShowsTheChartOfAllVehicles() throws Exception {
        View view = addAndLoad(WoTAppWidgetProviderSmall.class, R.layout.widget_small);
        TextView title = view.findViewById(R.id.title_all_vehicles_name);
        assertEquals(View.VISIBLE, title.getVisibility());
        // Once the chart is drawn, the loading label is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.chart_loading_label).getVisibility());
        assertEquals("the battles of the chart's 14 days", "+79", ((TextView) view.findViewById(R.id.battles_progress)).getText().toString());
    }

    @Test
    public void loggedOutWidgetAsksToLogIn() {
        // No login here, so the widget has no account to load.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(WoTAppWidgetProviderSmall.class, R.layout.widget_small);
        TextView label = widgets.getViewFor(id).findViewById(R.id.chart_loading_label);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_data_login), label.getText().toString());
    }

    @Test
    public void largeWidgetShowsTheChartOfAllVehicles() throws Exception {
        View view = addAndLoad(WoTAppWidgetProviderLarge.class, R.layout.widget_large);
        assertEquals(View.VISIBLE, view.findViewById(R.id.title_all_vehicles_name).getVisibility());

        // the vehicle list the widget host asks the list service for
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), WidgetListService.class)
                .putExtra("EXTRA_KEY_ROW_RES_ID", R.layout.list_item_widget_vehicle_large);
        // The factory is built the way the widget host gets it from the service.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(WidgetListService.class, listIntent)
                .create().get().onGetViewFactory(listIntent);
        // onCreate, then onDataSetChanged: the host's order. getCount is only read after the data
        // is loaded.
        factory.onCreate();
        factory.onDataSetChanged();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < factory.getCount(); i++) {
            // apply inflates the row's RemoteViews into a real view under a throwaway parent.
            View row = factory.getViewAt(i).apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
            // Each name is followed by ';', so "T-34-85;" matches that whole name and not, for
            // example, "T-34-85M;".
            names.append(((TextView) row.findViewById(R.id.vehicle_name)).getText()).append(';');
        }
        assertTrue(names.toString(), names.toString().contains("T-34-85;"));
    }
}
