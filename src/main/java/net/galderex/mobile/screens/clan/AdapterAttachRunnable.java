/*
 * Attaches the members adapter to the fragment's list and restores a saved scroll position.
 * MemberClickListener saves that position in sortMode and sortDirection before it opens a profile.
 */
package net.galderex.mobile.screens.clan;

final class AdapterAttachRunnable implements Runnable {
    final ClanMembersAdapter adapter;
    final ClanMembersFragment fragment;

    AdapterAttachRunnable(ClanMembersFragment clanMembersFragment, ClanMembersAdapter clanMembersAdapter) {
        this.fragment = clanMembersFragment;
        this.adapter = clanMembersAdapter;
    }

    @Override
    public final void run() {
        // The adapter is set first, because setSelectionFromTop only acts on rows of an attached
        // adapter.
        this.fragment.membershipList.setAdapter(this.adapter);
        // sortMode holds the first visible position and sortDirection holds its top offset in
        // pixels. For example, 5 and -20 put item 5 at the top, shifted up by 20 pixels.
        if (this.fragment.sortMode != null && this.fragment.sortDirection != null) {
            this.fragment.membershipList.setSelectionFromTop(this.fragment.sortMode, this.fragment.sortDirection);
            // The values are reset to zero, not null, so a later run scrolls to the top unless a
            // new click saves another position.
            this.fragment.sortMode = Integer.valueOf(0);
            this.fragment.sortDirection = Integer.valueOf(0);
        }
    }
}
