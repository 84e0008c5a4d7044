/*
 * Handles the search row shown above the member list. Its search action runs the same fragment
 * search as the search_member button, while a tap on the row itself does nothing.
 */
package net.galderex.mobile.screens.chat.profile.clan;

import net.galderex.mobile.screens.chat.profile.clan.cell.ChatClanSearchListener;
import net.galderex.mobile.screens.chat.profile.clan.entity.ClanSearchInfo;

final class ClanSearchClickListener implements ChatClanSearchListener {

    final ChatClanProfileFragment fragment;

    ClanSearchClickListener(ChatClanProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCellClicked(ClanSearchInfo item) {
    }

    @Override
    public final void onSearchClicked() {
        fragment.onSearchClick();
    }
}
