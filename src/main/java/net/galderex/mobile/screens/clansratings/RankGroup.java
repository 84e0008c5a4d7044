/*
 * Group header data for one rating field. The icon resource and the localized name are looked up
 * through ResourceMapper once, when the group is created, and the field is kept for the footer's
 * click.
 */
package net.galderex.mobile.screens.clansratings;

import net.galderex.mobile.util.ResourceMapper;

import wgn.api.wotobject.clanratings.ClanRankField;

final class RankGroup {
    final ClanRatingsExpandableAdapter adapter;
    int imageResId;
    String name;
    ClanRankField rankField;

    public RankGroup(ClanRatingsExpandableAdapter adapter, ClanRankField rankField) {
        this.adapter = adapter;
        this.rankField = rankField;
        this.imageResId = ResourceMapper.getClanRatingsRankImageRes(rankField);
        this.name = adapter.context.getString(ResourceMapper.getClanRatingsRankStringRes(rankField));
    }
}
