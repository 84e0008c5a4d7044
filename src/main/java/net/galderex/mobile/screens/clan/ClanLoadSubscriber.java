/*
 * Handles a clan lookup response, a map from clan id to clan, by storing the clan for the
 * remembered id on the fragment. When that clan is found, the owner clan is shown first and then
 * its provinces are requested by its own clan id. When it is absent, fragment.clan becomes null
 * and nothing else happens.
 */
package net.galderex.mobile.screens.clan;

import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.Clan;

/**
 * On clan load subscriber. After loading load provinces data for an owner clan.
 */
final class ClanLoadSubscriber implements Action1<Object> {
    final ProvinceFragment fragment;
    final long clanId;

    ClanLoadSubscriber(ProvinceFragment provinceFragment, long clanId) {
        fragment = provinceFragment;
        this.clanId = clanId;
    }

    @Override
    public void call(Object response) {
        @SuppressWarnings("unchecked")
        Map<Long, Clan> clanMap = (Map<Long, Clan>) response;
        fragment.clan = clanMap.get(this.clanId);
        if (fragment.clan != null) {
            ProvinceFragment.showOwnerClan(fragment);

            ProvinceFragment.loadClanProvinces(fragment, fragment.clan.getClanId());
        }
    }
};
