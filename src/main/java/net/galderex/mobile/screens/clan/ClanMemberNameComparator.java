/*
 * Orders clan members by account name, ignoring case, so that each role group lists its members
 * alphabetically.
 */
package net.galderex.mobile.screens.clan;

import java.util.Comparator;

import wgn.api.wotobject.clan.ClanMember;

final class ClanMemberNameComparator implements Comparator<ClanMember> {
    @Override
    public final int compare(ClanMember lhs, ClanMember rhs) {
        return lhs.getAccountName().compareToIgnoreCase(rhs.getAccountName());
    }
}
