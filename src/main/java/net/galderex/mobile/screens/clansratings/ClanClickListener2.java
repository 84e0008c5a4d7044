/*
 * Forwards a click on a row to the adapter's clan click listener, passing the clan captured when
 * this listener was created.
 */
package net.galderex.mobile.screens.clansratings;

import android.view.View;

import wgn.api.wotobject.Clan;

final class ClanClickListener2 implements View.OnClickListener {
    final Clan clan;
    final BestClansAdapter adapter;

    ClanClickListener2(BestClansAdapter aAdapter, Clan aClan) {
        adapter = aAdapter;
        clan = aClan;
    }

    @Override
    public final void onClick(View v) {
        adapter.clanClickListener.onClanClick(clan);
    }
}
