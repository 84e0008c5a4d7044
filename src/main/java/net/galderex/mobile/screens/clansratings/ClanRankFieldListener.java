/*
 * Callback for a click on a clan rank field row.
 */
package net.galderex.mobile.screens.clansratings;

import wgn.api.wotobject.clanratings.ClanRankField;

public interface ClanRankFieldListener {
    void onRankFieldClick(ClanRankField field);
}
