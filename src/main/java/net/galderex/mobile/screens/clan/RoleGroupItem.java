/*
 * Group of member rows for ClanMembersAdapter, built on ExpandableGroup. Every group starts
 * expanded.
 */
package net.galderex.mobile.screens.clan;

import java.util.List;

import net.galderex.mobile.uicomponents.ExpandableGroup;

final class RoleGroupItem extends ExpandableGroup {
    final ClanMembersAdapter owner;
    String title;
    int iconRes;

    /**
     * Every group starts expanded, and the hidden flag comes from the public constructor that
     * calls this one.
     */
    private RoleGroupItem(ClanMembersAdapter clanMembersAdapter, String key, int iconRes, List<MemberItem> children, boolean hidden) {
        super(clanMembersAdapter, key, children);
        this.owner = clanMembersAdapter;
        this.expanded = true;
        this.hidden = hidden;
        this.iconRes = iconRes;
    }

    public RoleGroupItem(ClanMembersAdapter clanMembersAdapter, String key, int iconRes, String title, List<MemberItem> children) {
        this(clanMembersAdapter, key, iconRes, children, false);
        this.title = title;
    }

    /**
     * Builds the hidden group used for members without a role. It has icon 0 and a null title.
     */
    public RoleGroupItem(ClanMembersAdapter clanMembersAdapter, String key, List<MemberItem> children) {
        this(clanMembersAdapter, key, 0, children, true);
        this.iconRes = 0;
    }

    @Override
    public final int getViewType() {
        // Reports type 0 while the owning adapter is empty and type 1 otherwise. createChildView
        // reads type 1 to give the row above a group doubleItemHeight.
        return owner.isEmpty() ? 0 : 1;
    }
}
