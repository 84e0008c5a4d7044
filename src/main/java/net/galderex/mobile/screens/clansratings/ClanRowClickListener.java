/*
 * Click listener for a clan row that forwards the clan it was created with to the adapter's
 * clanClickListener.
 */
package net.galderex.mobile.screens.clansratings;

import android.view.View;

import wgn.api.wotobject.Clan;

final class ClanRowClickListener implements View.OnClickListener {
    final ClanRatingsExpandableAdapter adapter;
    final Clan clan;

    ClanRowClickListener(ClanRatingsExpandableAdapter adapter, Clan clan) {
        this.adapter = adapter;
        this.clan = clan;
    }

    @Override
    public final void onClick(View view) {
        adapter.clanClickListener.onClanClick(clan);
    }
}
