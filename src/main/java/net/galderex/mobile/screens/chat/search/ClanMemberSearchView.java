/*
 * Screen side of clan member search: receives the members to display.
 */
package net.galderex.mobile.screens.chat.search;

import java.util.List;

import net.galderex.mobile.screens.chat.profile.clan.entity.MemberWrapper;

public interface ClanMemberSearchView {
    void showMembers(List<MemberWrapper> members);
}
