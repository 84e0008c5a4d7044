/*
 * Opens a member's chat profile when a member row is tapped; the cast relies on the adapter
 * registering it only for MemberWrapper cells.
 */
package net.galderex.mobile.screens.chat.profile.clan;

import net.galderex.mobile.screens.chat.profile.clan.entity.MemberWrapper;

final class ClanMemberClickListener implements io.meldavo.celladapter.CellHolder {

    final ChatClanProfileFragment fragment;

    ClanMemberClickListener(ChatClanProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCellClicked(Object item) {
        MemberWrapper member = (MemberWrapper) item;
        fragment.openMemberProfile(member);
    }
}
