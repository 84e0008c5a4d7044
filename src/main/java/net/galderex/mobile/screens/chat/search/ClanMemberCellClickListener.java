/*
 * Handles taps on clan member search cells by casting the cell's object to MemberWrapper, so other
 * payloads throw, and passing it with the fragment to openMemberProfile.
 */
package net.galderex.mobile.screens.chat.search;

import io.meldavo.celladapter.CellHolder;

import net.galderex.mobile.screens.chat.profile.clan.entity.MemberWrapper;

final class ClanMemberCellClickListener implements CellHolder {
    final ClanMemberSearchFragment fragment;

    ClanMemberCellClickListener(ClanMemberSearchFragment clanMemberSearchFragment) {
        fragment = clanMemberSearchFragment;
    }

    @Override
    public final void onCellClicked(Object obj) {
        ClanMemberSearchFragment.openMemberProfile(fragment, (MemberWrapper) obj);
    }
}
