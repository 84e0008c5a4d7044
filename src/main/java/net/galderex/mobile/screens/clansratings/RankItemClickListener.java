/*
 * Forwards a click on a rank row to the adapter's listener, with the field of the item captured at
 * bind time.
 */
package net.galderex.mobile.screens.clansratings;

import android.view.View;

final class RankItemClickListener implements View.OnClickListener {
    final ClanRankItem item;
    final ClanRankAdapter adapter;

    RankItemClickListener(ClanRankAdapter aAdapter, ClanRankItem aItem) {
        adapter = aAdapter;
        item = aItem;
    }

    @Override
    public final void onClick(View view) {
        adapter.listener.onRankFieldClick(item.field);
    }
}
