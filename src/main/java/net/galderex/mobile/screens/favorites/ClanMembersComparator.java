/*
 * Sorts clans by member count, largest first: lhs 30 and rhs 50 give 50 − 30 = 20, which puts the
 * 50-member clan ahead.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Comparator;

import wgn.api.wotobject.Clan;

final class ClanMembersComparator
  implements Comparator
{
  @Override
  public final int compare(Object lhs, Object rhs)
  {
    Clan clan1 = (Clan)lhs;
    Clan clan2 = (Clan)rhs;
    if (clan1.getMembersCount() == clan2.getMembersCount()) {
      return clan1.getName().compareToIgnoreCase(clan2.getName());
    }
    return clan2.getMembersCount().intValue() - clan1.getMembersCount().intValue();
  }
}
