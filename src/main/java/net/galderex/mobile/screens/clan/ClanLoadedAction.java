/*
 * Handles the result of a clan lookup. The result is a map keyed by clan id, from which the
 * fragment's clan is taken and applied.
 */
package net.galderex.mobile.screens.clan;

import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.Clan;

final class ClanLoadedAction implements Action1<Object> {
    final BaseClanFragment fragment;

    ClanLoadedAction(BaseClanFragment baseClanFragment) {
        this.fragment = baseClanFragment;
    }

    @Override
    public final void call(Object result) {
        BaseClanFragment baseClanFragment = this.fragment;
        BaseClanFragment baseClanFragment2 = this.fragment;
        // If the map has no entry for clanId, the clan is null and null is passed on.
        Clan clan = (Clan) ((Map) result).get(this.fragment.clanId);
        // The field is stored before setClan runs, so setClan sees the new clan.
        baseClanFragment2.clan = clan;
        baseClanFragment.setClan(clan);
    }
}
