/*
 * Pairs one clan battle with the provinces it concerns, for one row of the battles list.
 */
package net.galderex.mobile.widget.clan;

import java.util.List;

import wgn.api.wotobject.ClanBattle;
import wgn.api.wotobject.Province;

final class ClanBattleEntry {
    List<Province> provinces;
    ClanBattle battle;
}
