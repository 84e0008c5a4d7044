/*
 * Redraws the provinces list from the data the adapter already holds, without reading its
 * argument. It rebuilds the groups, shows the content, expands every group and stops the refresh
 * indicator.
 */
package net.galderex.mobile.screens.clan;

import rx.functions.Action1;

final class ProvincesRefreshAction implements Action1 {
    final ClanProvincesFragment fragment;

    ProvincesRefreshAction(ClanProvincesFragment clanProvincesFragment) {
        this.fragment = clanProvincesFragment;
    }

    @Override
    public final void call(Object object) {
        this.fragment.adapter.rebuild();
        this.fragment.loadingLayout.showContent();
        this.fragment.expandAllGroups();
        this.fragment.stopRefreshing();
    }
}
