package net.galderex.mobile.util;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.gm20.GM2ClanProvince;

/**
 * Titles of the province landing types.
 */
public final class LandingTypeUtils {

    private LandingTypeUtils() {
    }

    /**
     * String resource of the landing type's title, or 0 for a province without a particular landing type.
     */
    public static int getTitleResId(GM2ClanProvince.LandingType landingType) {
        // Android never assigns 0 as a resource id, so 0 can stand for "no title"; a null type and
        // any unlisted type both get it.
        if (landingType == null) {
            return 0;
        }
        switch (landingType) {
            case AUCTION:
                return R.string.auction_province;
            case TOURNAMENT:
                return R.string.tournament_province;
            default:
                return 0;
        }
    }
}
