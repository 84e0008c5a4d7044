/*
 * Handles the loaded list of fronts. It replaces the adapter's fronts, rebuilds the groups from
 * them and the provinces loaded earlier, then shows the content.
 */
package net.galderex.mobile.screens.clan;

import java.util.List;

import rx.functions.Action1;

import wgn.api.wotobject.gm20.GM2Front;

final class ProvincesLoadedAction implements Action1<Object> {
    final ClanProvincesFragment fragment;

    ProvincesLoadedAction(ClanProvincesFragment clanProvincesFragment) {
        this.fragment = clanProvincesFragment;
    }

    @Override
    public final void call(Object result) {
        List<GM2Front> frontList = (List) result;
        // The list is cleared before filling, so fronts from an earlier load do not stay.
        fragment.adapter.fronts.clear();
        fragment.adapter.fronts.addAll(frontList);
        ClanProvincesAdapter adapter = this.fragment.adapter;
        adapter.rebuild();
        fragment.loadingLayout.showContent();
        // Groups are expanded only after rebuild, because the groups do not exist before it runs.
        fragment.expandAllGroups();
        fragment.stopRefreshing();
    }
}
