/*
 * Tells DiffUtil how an old clan member list maps onto a new one, so the list can update only the
 * rows that changed. Both lists are read by position within the sizes reported below.
 */
package net.galderex.mobile.screens.chat.search;

import android.support.v7.util.DiffUtil;

import java.util.List;

import net.galderex.mobile.screens.chat.profile.clan.entity.MemberWrapper;

public final class ClanMemberDiffCallback extends DiffUtil.Callback {
    private final List<MemberWrapper> newList;
    private final List<MemberWrapper> oldList;

    public ClanMemberDiffCallback(List<MemberWrapper> oldMembers, List<MemberWrapper> newMembers) {
        this.oldList = oldMembers;
        this.newList = newMembers;
    }

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        return this.oldList.get(oldPosition).equals(this.newList.get(newPosition));
    }

    /**
     * Identity uses the same equals test as content, so a member whose compared fields change is
     * diffed as a removal plus an insertion, never as an in-place update.
     */
    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        return this.oldList.get(oldPosition).equals(this.newList.get(newPosition));
    }

    @Override
    public final int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldList.size();
    }
}
