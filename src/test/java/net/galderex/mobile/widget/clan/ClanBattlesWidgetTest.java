package net.galderex.mobile.widget.clan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.widget.UpdatingAppWidgetManagerShadow;
import net.galderex.mobile.widget.WidgetTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import ru.fennevex.mobile.R;

/** The clan battles widget added for a logged-in clan member shows the clan loaded from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UpdatingAppWidgetManagerShadow.class, network.service.wgni.PostingWebViewShadow.class})
public class ClanBattlesWidgetTest extends WithStandInServer {
    @Test
    public void widgetShowsThePlayersClan() throws Exception {
        // logIn waits until the account has synced, so the player's clan is stored before the
        // widget is added.
        WidgetTestSupport.logIn();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(ClanBattlesWidgetProvider.class, R.layout.widget_clan_battles);
        boolean shown = WidgetTestSupport.runUntil(() -> {
            View clan = widgets.getViewFor(id).findViewById(R.id.clan_profile);
            // Checking the tag as well as visibility keeps a shown but not yet filled label from
            // passing.
            return clan.getVisibility() == View.VISIBLE && ((TextView) clan).getText().toString().contains("NBEAR");
        });
        // Read only for the failure message.
        TextView state = widgets.getViewFor(id).findViewById(R.id.loading_state);
        assertTrue("the clan is shown, not: " + state.getText(), shown);
        assertTrue(((TextView) widgets.getViewFor(id).findViewById(R.id.clan_profile)).getText().toString().contains("Northern Bears"));
    }
}
