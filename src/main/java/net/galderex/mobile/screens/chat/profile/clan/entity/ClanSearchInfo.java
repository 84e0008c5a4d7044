/*
 * Holds the member count the search cell shows in parentheses.
 */
package net.galderex.mobile.screens.chat.profile.clan.entity;

public class ClanSearchInfo {
    public int memberCount;

    public ClanSearchInfo(int memberCount) {
        this.memberCount = memberCount;
    }
}
