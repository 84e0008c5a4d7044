/*
 * Helpers for choosing the rating period from the list of available rating types, and for checking
 * that a clan has a name. The chosen period is kept in the shared ClanRatingsPeriodSettings
 * instance.
 */
package net.galderex.mobile.screens.clansratings;

import android.text.TextUtils;

import java.util.List;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clanratings.ClanRatingPeriod;
import wgn.api.wotobject.clanratings.ClansRatingsType;

public final class ClanRatingPeriodUtils {

    /**
     * Keeps the stored period when any type offers it; otherwise switches to the first type's
     * period. In that case types must not be empty, or get(0) throws.
     */
    public static void selectDefaultPeriod(List<ClansRatingsType> types) {
        if (containsPeriod(ClanRatingsPeriodSettings.getInstance().period, types)) {
            return;
        }

        ClanRatingPeriod defaultPeriod = types.get(0).getPeriod();
        ClanRatingsPeriodSettings.getInstance().period = defaultPeriod;
    }

    private static boolean containsPeriod(ClanRatingPeriod period, List<ClansRatingsType> types) {
        for (ClansRatingsType type : types) {
            if (type.getPeriod().equals(period)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first type whose period equals the given one, or null when none does.
     */
    public static ClansRatingsType findTypeForPeriod(ClanRatingPeriod period, List<ClansRatingsType> types) {
        for (ClansRatingsType type : types) {
            if (type.getPeriod().equals(period)) {
                return type;
            }
        }
        return null;
    }

    /**
     * True only for a non-null clan whose name is neither null nor empty; ClanRow uses this to
     * tell a named clan from a disbanded one.
     */
    public static boolean hasName(Clan clan) {
        if (clan != null && !TextUtils.isEmpty(clan.getName())) {
            return true;
        }
        return false;
    }
}
