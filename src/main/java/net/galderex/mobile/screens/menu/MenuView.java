package net.galderex.mobile.screens.menu;

import wgn.api.wotobject.AccountPrivateData;
import wgn.api.wotobject.clan.ClanMember;

/**
 * What the menu presenter shows in the drawer.
 */
interface MenuView {

    /**
     * Rebuilds the whole drawer; called after login and logout.
     */
    void onRefresh();

    void showCount(int count);

    void showStatus(int status);

    void showAccount(AccountPrivateData accountPrivateData);

    void showError(Throwable e);

    void showClanMember(ClanMember clan);
}
