/*
 * Click listener for a group's top-100 footer that passes the group's rank field to the adapter's
 * rankClickListener, so the receiver knows which rating list to open.
 */
package net.galderex.mobile.screens.clansratings;

import android.view.View;

import wgn.api.wotobject.clanratings.ClanRankField;

final class FooterClickListener implements View.OnClickListener {
    final ClanRatingsExpandableAdapter adapter;
    final ClanRankField rankField;

    FooterClickListener(ClanRatingsExpandableAdapter adapter, ClanRankField rankField) {
        this.adapter = adapter;
        this.rankField = rankField;
    }

    @Override
    public final void onClick(View view) {
        adapter.rankClickListener.onRankFieldClick(rankField);
    }
}
