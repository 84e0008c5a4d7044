/*
 * Declares the two callbacks a chronicle container view receives: loaded clans for an account, or
 * a generic load error.
 */
package net.galderex.mobile.screens.chronicle;

import java.util.Map;

import wgn.api.wotobject.Clan;

public abstract interface ChronicleContainerView
{
  public abstract void showClans(long accountId, Map<Long, Clan> clans);

  public abstract void showError();
}
