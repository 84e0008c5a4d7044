package net.galderex.mobile.util;

import android.content.Context;

import java.text.NumberFormat;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.gm20.GM2ClanProvince;

/**
 * Texts of the province screen.
 */
public final class ClanTextUtils {

    private ClanTextUtils() {
    }

    /**
     * Daily revenue of the province in the default locale's grouping, or a dash when unknown.
     */
    public static CharSequence formatRevenue(GM2ClanProvince province) {
        Integer revenue = province.getDailyRevenue();
        // The dash keeps an unknown revenue apart from a revenue of 0.
        return revenue == null ? "\u2014" : NumberFormat.getInstance().format(revenue);
    }

    /**
     * Whether the province takes part in the world redivision, as "Yes" or "No", or a dash when
     * unknown.
     */
    public static String formatWorldRedivision(Context context, Boolean worldRedivision) {
        // Null means unknown and shows as a dash, not as No.
        if (worldRedivision == null) {
            return "\u2014";
        }
        return context.getString(worldRedivision ? R.string.world_redivision_yes : R.string.world_redivision_no);
    }
}
