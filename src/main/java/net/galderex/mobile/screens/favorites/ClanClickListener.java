/*
 * Receives the clan whose row was tapped, through ClanRowClickListener.
 */
package net.galderex.mobile.screens.favorites;

import wgn.api.wotobject.Clan;

public interface ClanClickListener {
  void onClanClick(Clan clan);
}
