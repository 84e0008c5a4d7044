/*
 * Posted by ClanRequestListener; when run, it asks the page's navigator to open the found clan's
 * profile by its id.
 */
package net.galderex.mobile.screens.news.pager.item;

import wgn.api.wotobject.Clan;

final class ShowClanRunnable implements Runnable {
    final ClanRequestListener listener;
    final Clan clan;

    ShowClanRunnable(ClanRequestListener listener, Clan clan) {
        this.listener = listener;
        this.clan = clan;
    }

    public final void run() {
        listener.lookup.fragment.navigator.openClanProfile(clan.getClanId());
    }
}
