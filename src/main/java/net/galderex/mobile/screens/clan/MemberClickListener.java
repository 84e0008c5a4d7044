/*
 * Opens the profile of a tapped clan member. Before it navigates, it saves the list's scroll
 * position so that AdapterAttachRunnable can restore it when the adapter is attached again.
 */
package net.galderex.mobile.screens.clan;

import android.view.View;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.uicomponents.ItemClickListener;

final class MemberClickListener implements ItemClickListener {
    final ClanMembersFragment fragment;
    final ClanMembersAdapter adapter;

    MemberClickListener(ClanMembersFragment clanMembersFragment, ClanMembersAdapter clanMembersAdapter) {
        this.fragment = clanMembersFragment;
        this.adapter = clanMembersAdapter;
    }

    @Override
    public final void onItemClick(int position) {
        MemberItem memberItem = (MemberItem) this.adapter.getItem(position);
        if (memberItem != null) {
            // The position is saved only when the tapped row is a MemberItem. Taps on any other
            // row do nothing.
            this.fragment.sortMode = this.fragment.membershipList.getFirstVisiblePosition();
            View childAt = this.fragment.membershipList.getChildAt(0);
            // The top offset of the first visible child is saved, or 0 if the list has no
            // children. For example, a row scrolled 20 pixels past the top gives -20.
            this.fragment.sortDirection = childAt == null ? 0 : childAt.getTop();
            this.fragment.getRouter().showScreen(Screen.ACTION_PROFILE, ProfileFragment.createArguments(memberItem.accountId, memberItem.accountName));
        }
    }
}
