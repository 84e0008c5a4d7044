/*
 * Attached by ClanListAdapter.getView for one clan; a tap passes that clan to the adapter's
 * clickListener, which is read at click time.
 */
package net.galderex.mobile.screens.favorites;

import android.view.View;

import wgn.api.wotobject.Clan;

final class ClanRowClickListener implements View.OnClickListener {
    final ClanListAdapter adapter;

    final Clan clan;

    ClanRowClickListener(ClanListAdapter adapter, Clan clan) {
        this.adapter = adapter;
        this.clan = clan;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.clickListener.onClanClick(this.clan);
    }
}
