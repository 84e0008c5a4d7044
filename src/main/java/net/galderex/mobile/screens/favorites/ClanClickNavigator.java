/*
 * Turns a clan selection on the clan search screen into navigation: it logs a clan screen
 * analytics event with source "clans", then starts SecondActivity with the clan action and with
 * arguments built from the clan id, using the search activity as both context and launcher.
 */
package net.galderex.mobile.screens.favorites;

import android.content.Intent;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.screens.clan.ClanFragment;
import net.galderex.mobile.analytics.AnalyticsBroadcaster;

/**
 * Обработчик выбора клана для перехода на его профиль.
 */
final class ClanClickNavigator implements ClanSelectionCallback {

    /**
     * Экран поиска кланов, с которого выполняется переход.
     */
    final SearchClansActivity activity;

    ClanClickNavigator(final SearchClansActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClanSelected(final long clanId) {
        AnalyticsBroadcaster.getInstance().logEventDetail("clanscreen", "source", "clans");

        final Intent intent = new Intent(activity, SecondActivity.class);
        intent.setAction(Screen.ACTION_CLAN.action);
        intent.putExtras(ClanFragment.createArgs(clanId));
        activity.startActivity(intent);
    }
}
