package net.galderex.mobile.widget.chronicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.widget.UpdatingAppWidgetManagerShadow;
import net.galderex.mobile.widget.WidgetTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import ru.fennevex.mobile.R;

/** The chronicle widget added for a logged-in player and filled from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UpdatingAppWidgetManagerShadow.class, network.service.wgni.PostingWebViewShadow.class})
public class ChronicleWidgetTest extends WithStandInServer {
    @Test
    public void widgetShowsTheTimelineAfterLoading() throws Exception {
        WidgetTestSupport.logIn();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(ChronicleWidgetProvider.class, R.layout.widget_chronicle);
        // the loaded timeline ids put the list in place of the status text (the list host fills it)
        boolean loaded = WidgetTestSupport.runUntil(() ->
                widgets.getViewFor(id).findViewById(R.id.list).getVisibility() == View.VISIBLE);
        // Fetched again after the wait, for the widget's current view.
        View view = widgets.getViewFor(id);
        TextView state = view.findViewById(R.id.loading_state);
        TextView indicator = view.findViewById(R.id.chronicle_indicator_text);
        assertTrue("the timeline is shown, not: " + state.getText(), loaded);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.timeline_widget_friends_title), indicator.getText().toString());

        // the widget host then asks the list service for the rows of the saved friends
        Application app = RuntimeEnvironment.getApplication();
        // The broadcasts sent so far, so that only those caused by loading the rows are compared.
        int sent = shadowOf(app).getBroadcastIntents().size();
        Intent listIntent = new Intent(app, ChronicleService.class);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(ChronicleService.class, listIntent)
                .create().get().onGetViewFactory(listIntent);
        rows.onCreate();
        // Loading the rows sends the broadcasts checked below.
        rows.onDataSetChanged();
        List<String> told = new ArrayList<>();
        // Only the broadcasts from index sent onward.
        for (Intent b : shadowOf(app).getBroadcastIntents().subList(sent, shadowOf(app).getBroadcastIntents().size())) {
            told.add(b.getAction());
        }
        // the widget is told once, after the accounts and every ratings request have answered
        assertEquals("[net.wargamign.mobile.widget.chronicle.RATINGS_LOADED]", told.toString());
        // the host asks for rows on a binder thread (a row loads its clan emblem there)
        FutureTask<RemoteViews> row = new FutureTask<>(() -> rows.getViewAt(1));
        // The row loads on its own thread while runUntil keeps the main looper and the services
        // running.
        new Thread(row).start();
        WidgetTestSupport.runUntil(row::isDone);
        // get() rethrows any failure in getViewAt, wrapped in an ExecutionException.
        View firstRow = row.get().apply(app, new FrameLayout(app));
        assertEquals("[NBEAR] SteelWarden", ((TextView) firstRow.findViewById(R.id.name)).getText().toString());
        assertTrue("his clan's emblem", ((ImageView) firstRow.findViewById(R.id.clan_icon)).getDrawable() instanceof BitmapDrawable);
        assertEquals("his battles today", "+12", ((TextView) firstRow.findViewById(R.id.battles_delta)).getText().toString());
    }
}
