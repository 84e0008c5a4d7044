/*
 * Opens the clan screen for the fragment's clanId. It first logs an analytics event with the
 * source stored in the fragment's arguments.
 */
package net.galderex.mobile.screens.clansratings;

import android.os.Bundle;
import android.view.View;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.clan.ClanFragment;

final class ClanOpenClickListener implements View.OnClickListener {
    final ClanRatingsFragment fragment;

    ClanOpenClickListener(ClanRatingsFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = fragment.getArguments();
        String source = bundle.getString("sourse_mixpanel_event");
        if (source != null) {
            AnalyticsBroadcaster.getInstance().logEventDetail("clanscreen", "source",
                    source);
            // Removing the key means the source event is logged at most once; later clicks open
            // the screen without logging again.
            bundle.remove("sourse_mixpanel_event");
        }
        fragment.getRouter().showScreen(Screen.ACTION_CLAN,
                ClanFragment.createArgs(fragment.clanId.longValue()));
    }
}
