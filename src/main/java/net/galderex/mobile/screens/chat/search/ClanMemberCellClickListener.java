package net.galderex.mobile.screens.chat.search;

import io.meldavo.celladapter.v7.d_2;

import net.galderex.mobile.screens.chat.profile.clan.entity.MemberWrapper;

/**
 * Casts each clicked cell to MemberWrapper, so the adapter must only hold that type.
 */
final class ClanMemberCellClickListener implements d_2 {
    final ClanMemberSearchFragment fragment;

    ClanMemberCellClickListener(ClanMemberSearchFragment clanMemberSearchFragment) {
        fragment = clanMemberSearchFragment;
    }

    @Override
    public final void onCellClicked(Object obj) {
        ClanMemberSearchFragment.onMemberSelected(fragment, (MemberWrapper) obj);
    }
}
