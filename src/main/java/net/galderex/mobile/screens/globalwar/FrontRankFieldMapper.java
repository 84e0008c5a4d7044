/*
 * Picks the clan ELO rating field to rank by from a front's maximum vehicle level.
 */
package net.galderex.mobile.screens.globalwar;

import wgn.api.wotobject.clanratings.ClanRankField;
import wgn.api.wotobject.gm20.GM2Front;

public final class FrontRankFieldMapper {
    public static ClanRankField toRankField(GM2Front front) {
        // Levels 6, 8 and 10 each have their own field.
        switch (front.getMaxVehicleLevel()) {
            case 6:
                return ClanRankField.GM_ELO_RATING_6;
            case 8:
                return ClanRankField.GM_ELO_RATING_8;
            case 10:
                return ClanRankField.GM_ELO_RATING_10;
            // Any other level, e.g. 7 or 0, falls back to the general rating field.
            default:
                return ClanRankField.GM_ELO_RATING;
        }
    }
}
