/*
 * Turns game and app values (tiers, vehicle classes, nations, rating fields, periods, language
 * codes, media URLs, load errors) into Android resource IDs, or in one case into text. Each
 * mapping is a separate static method with no shared state. Most methods switch on the value and,
 * for an unmatched value, write a debug log line and return 0, which callers must read as "no
 * resource". A few return a fallback resource instead, and getBattleTypeString returns an empty
 * string. Enum switches without a null check throw NullPointerException on null; the ones that
 * check null fall through to the unmatched path.
 */
package net.galderex.mobile.util;

import android.content.res.Resources;

import net.galderex.mobile.screens.profile.BattleMode;
import net.galderex.mobile.screens.ratings.RatingScope;
import net.galderex.mobile.widget.chart.GraphicValueType;

import ru.fennevex.mobile.R;

import logging.core.ErrorLogger;
import wgn.api.request.errors.APIError;
import wgn.api.wotobject.MissionStatus;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.clanratings.ClanRankField;
import wgn.api.wotobject.clanratings.ClanRatingPeriod;
import wgn.api.wotobject.gm20.GM2ClanProvince;
import wgn.api.wotobject.wargag.WargagContentOrder;
import wgn.api.wotobject.wargag.WargagContentType;

public final class ResourceMapper {
    /**
     * Accepts tiers 1 to 10 only. For example, tier 7 gives selector_filter_7, while 0, 11 or a
     * negative tier is logged and gives 0. The range is the same as getTierRes, but the drawable
     * set differs.
     */
    public static int getFilterTierDrawable(int tier) {
        final int res;
        switch (tier) {
            case 1:
                res = R.drawable.selector_filter_1;
                break;
            case 2:
                res = R.drawable.selector_filter_2;
                break;
            case 3:
                res = R.drawable.selector_filter_3;
                break;
            case 4:
                res = R.drawable.selector_filter_4;
                break;
            case 5:
                res = R.drawable.selector_filter_5;
                break;
            case 6:
                res = R.drawable.selector_filter_6;
                break;
            case 7:
                res = R.drawable.selector_filter_7;
                break;
            case 8:
                res = R.drawable.selector_filter_8;
                break;
            case 9:
                res = R.drawable.selector_filter_9;
                break;
            case 10:
                res = R.drawable.selector_filter_10;
                break;
            default:
                ErrorLogger.debug("getFilterTierRes return 0");
                // 0 works as the not-found marker because Android never generates 0 as a resource
                // ID.
                res = 0;
                break;
        }
        return res;
    }

    /**
     * Maps a filter type index to its title: 0 is nation, 1 is class and 2 is tier. Any other
     * index, such as 5 or -1, falls back to the class title rather than returning 0, so nothing is
     * logged here.
     */
    public static String getFilterTitle(Resources res, int type) {
        switch (type) {
            case 0:
                return res.getString(R.string.filter_nation_title_pl);
            case 1:
                return res.getString(R.string.filter_class_title_pl);
            case 2:
                return res.getString(R.string.filter_tier_title_pl);
            default:
                return res.getString(R.string.filter_class_title_pl);
        }
    }

    /**
     * Resolves the label text itself rather than an ID, so it needs Resources. A null mode, or a
     * mode without a case, leaves stringRes at 0. That case is logged and turned into an empty
     * string, so getString is never called with 0.
     */
    public static String getBattleTypeString(Resources res, BattleMode battleMode) {
        int stringRes = 0;

        // Switching on a null enum throws NullPointerException, so null is filtered out before the
        // switch.
        if (battleMode != null) {
            switch (battleMode) {
                case ALL_RANDOM:
                    stringRes = R.string.battle_type_random_company;
                    break;
                case CLAN:
                    stringRes = R.string.battle_type_clan;
                    break;
                case TEAM:
                    stringRes = R.string.battle_type_team;
                    break;
                case LADDER_TEAM:
                    stringRes = R.string.battle_type_ladder;
                    break;
                case STRONGHOLD_DEFENSE:
                    stringRes = R.string.battle_type_stronghold_defense;
                    break;
                case STRONGHOLD_SKIRMISH:
                    stringRes = R.string.battle_type_stronghold_skirmish;
                    break;
            }
        }

        // Catches both the null case and any BattleMode constant not listed above.
        if (stringRes == 0) {
            ErrorLogger.debug("getBattleTypeRes return \"\"");
            return "";
        }

        return res.getString(stringRes);
    }

    /**
     * Gets resource ID of image(drawable res) for vehicle's tier.
     * 
     * @param tier 1-10
     * @return level drawable resource id
     */
    public static int getTierRes(final int tier) {
        // Tiers outside 1 to 10, such as 0 or 11, reach the default case, are logged and return 0.
        // A caller should check for 0 before using the result as an image.
        final int res;
        switch (tier) {
            case 1:
                res = R.drawable.tier_1;
                break;
            case 2:
                res = R.drawable.tier_2;
                break;
            case 3:
                res = R.drawable.tier_3;
                break;
            case 4:
                res = R.drawable.tier_4;
                break;
            case 5:
                res = R.drawable.tier_5;
                break;
            case 6:
                res = R.drawable.tier_6;
                break;
            case 7:
                res = R.drawable.tier_7;
                break;
            case 8:
                res = R.drawable.tier_8;
                break;
            case 9:
                res = R.drawable.tier_9;
                break;
            case 10:
                res = R.drawable.tier_10;
                break;
            default:
                ErrorLogger.debug("getTierRes return 0");
                res = 0;
                break;
        }
        return res;
    }

    /**
     * Gets resource ID of vehicle descriptoin string from resources.
     * 
     * @param vehicleClass vehicle class
     * @return string resource id
     */
    public static int getClassStringRes(final VehicleClass vehicleClass) {
        // A null class throws NullPointerException at the switch. The five listed classes map to
        // vehicle_* strings, exactly as in getLocalizedVehicleClassRes; for example, ATSPG gives
        // vehicle_destroyer.
        final int res;
        switch (vehicleClass) {
            case LIGHT:
                res = R.string.vehicle_light;
                break;
            case MEDIUM:
                res = R.string.vehicle_medium;
                break;
            case HEAVY:
                res = R.string.vehicle_heavy;
                break;
            case ATSPG:
                res = R.string.vehicle_destroyer;
                break;
            case SPG:
                res = R.string.vehicle_spg;
                break;
            default:
                ErrorLogger.debug("getClassStringRes return 0");
                res = 0;
                break;
        }
        return res;
    }

    /**
     * Gets resource ID of large image(drawable res) for vehicle's type.
     * 
     * @param vehicleClass vehicle class
     * @return drawable resource id
     */
    public static int getClassDrawableLargeRes(final VehicleClass vehicleClass) {
        // ATSPG maps to the td icon and SPG to the sau icon. A null class throws
        // NullPointerException at the switch, and any unlisted class is logged and yields 0.
        final int res;
        switch (vehicleClass) {
            case LIGHT:
                res = R.drawable.ic_class_light_large;
                break;
            case MEDIUM:
                res = R.drawable.ic_class_medium_large;
                break;
            case HEAVY:
                res = R.drawable.ic_class_heavy_large;
                break;
            case ATSPG:
                res = R.drawable.ic_class_td_large;
                break;
            case SPG:
                res = R.drawable.ic_class_sau_large;
                break;
            default:
                ErrorLogger.debug("getClassDrawableLargeRes return 0");
                res = 0;
                break;
        }
        return res;
    }

    /**
     * Gets resource ID of small image(drawable res) for vehicle's type.
     * 
     * @param vehicleClass vehicle class
     * @return drawable resource id
     */
    public static int getClassDrawableSmallRes(final VehicleClass vehicleClass) {
        // Covers the same five classes as the large variant, in a different order. The order does
        // not matter because each case is an exact enum match that ends in break.
        final int res;
        switch (vehicleClass) {
            case ATSPG:
                res = R.drawable.ic_class_td_small;
                break;
            case HEAVY:
                res = R.drawable.ic_class_heavy_small;
                break;
            case LIGHT:
                res = R.drawable.ic_class_light_small;
                break;
            case MEDIUM:
                res = R.drawable.ic_class_medium_small;
                break;
            case SPG:
                res = R.drawable.ic_class_sau_small;
                break;
            default:
                ErrorLogger.debug("getClassDrawableSmallRes return 0");
                res = 0;
                break;
        }
        return res;
    }

    /**
     * Gets resource ID of large image(drawable res) for vehicle's nation.
     * 
     * @param nation nation for which drawable is requested
     * @return drawable resource id
     */
    public static int getNationDrawableLargeRes(final VehicleNation nation) {
        // Eleven nations have a large icon. A null nation throws NullPointerException at the
        // switch, and any nation without a case here is logged and yields 0. getNationStringRes
        // covers the same eleven nations, so a new nation needs a case in both.
        final int res;
        switch (nation) {
            case USSR:
                res = R.drawable.ic_nations_ussr_large;
                break;
            case GERMANY:
                res = R.drawable.ic_nations_germany_large;
                break;
            case USA:
                res = R.drawable.ic_nations_usa_large;
                break;
            case FRANCE:
                res = R.drawable.ic_nations_france_large;
                break;
            case UK:
                res = R.drawable.ic_nations_uk_large;
                break;
            case CHINA:
                res = R.drawable.ic_nations_china_large;
                break;
            case JAPAN:
                res = R.drawable.ic_nations_japan_large;
                break;
            case ITALY:
                res = R.drawable.ic_nations_it_large;
                break;
            case POLAND:
                res = R.drawable.ic_nations_pl_large;
                break;
            case SWEDEN:
                res = R.drawable.ic_nations_swe_large;
                break;
            case CZECH:
                res = R.drawable.ic_nations_czech_large;
                break;
            default:
                ErrorLogger.debug("getNationDrawableLargeRes return 0");
                res = 0;
                break;
        }
        return res;
    }

    /**
     * Gets resource ID of vehicle's nation name string from resources.
     * 
     * @param nation nation for which string is requested
     * @return string resource id
     */
    public static int getNationStringRes(final VehicleNation nation) {
        // For example, CZECH gives vehicle_czech. Null handling and the 0 fallback are the same as
        // in getNationDrawableLargeRes.
        final int res;
        switch (nation) {
            case USSR:
                res = R.string.vehicle_ussr;
                break;
            case GERMANY:
                res = R.string.vehicle_germany;
                break;
            case USA:
                res = R.string.vehicle_usa;
                break;
            case FRANCE:
                res = R.string.vehicle_france;
                break;
            case UK:
                res = R.string.vehicle_uk;
                break;
            case CHINA:
                res = R.string.vehicle_china;
                break;
            case JAPAN:
                res = R.string.vehicle_japan;
                break;
            case ITALY:
                res = R.string.vehicle_italy;
                break;
            case POLAND:
                res = R.string.vehicle_poland;
                break;
            case SWEDEN:
                res = R.string.vehicle_sweden;
                break;
            case CZECH:
                res = R.string.vehicle_czech;
                break;
            default:
                ErrorLogger.debug("getNationStringRes return 0");
                res = 0;
                break;
        }
        return res;
    }

    /**
     * Helper method which maps VehicleClass to name of branch (in nominative case: Легкие
     * танки/СПГ/etc)
     * 
     * @param vehicleClass vehicle class
     * @return string resource id
     */
    public static int getBranchNameRes(VehicleClass vehicleClass) {
        // resId starts at 0, but every branch assigns it again. The default case logs and yields
        // 0, and a null class throws NullPointerException at the switch.
        int resId = 0;
        switch (vehicleClass) {
            case HEAVY:
                resId = R.string.branch_heavy_tanks;
                break;
            case MEDIUM:
                resId = R.string.branch_medium_tanks;
                break;
            case LIGHT:
                resId = R.string.branch_light_tanks;
                break;
            case ATSPG:
                resId = R.string.branch_tank_destroyers;
                break;
            case SPG:
                resId = R.string.branch_spgs;
                break;
            default:
                ErrorLogger.debug("getPersonalMissionRes return 0");
                resId = 0;
                break;
        }
        return resId;
    }

    /**
     * Gets resource ID of large image(drawable res) for vehicle's type.
     * 
     * @param vehicleClass vehicle class
     * @return drawable resource id
     */
    public static int getClassDrawableLargeNewRes(final VehicleClass vehicleClass) {
        // Returns the plain light, medium, heavy, td and sau drawables instead of the
        // ic_class_*_large icons from getClassDrawableLargeRes. Apart from that, it has the same
        // five cases, the same null behaviour and the same 0 fallback.
        final int res;
        switch (vehicleClass) {
            case LIGHT:
                res = R.drawable.light;
                break;
            case MEDIUM:
                res = R.drawable.medium;
                break;
            case HEAVY:
                res = R.drawable.heavy;
                break;
            case ATSPG:
                res = R.drawable.td;
                break;
            case SPG:
                res = R.drawable.sau;
                break;
            default:
                ErrorLogger.debug("getClassDrawableLargeResNew return 0");
                res = 0;
                break;
        }
        return res;
    }

    /**
     * Maps vehicle class to the resource id of its localized name.
     * 
     * @param vehicleClass vehicle class
     * @return string resource id
     */
    public static int getLocalizedVehicleClassRes(final VehicleClass vehicleClass) {
        // Same mapping as getClassStringRes, so both give the same ID for every class; only the
        // debug log text differs. A null class throws NullPointerException at the switch.
        final int res;
        switch (vehicleClass) {
            case LIGHT:
                res = R.string.vehicle_light;
                break;
            case MEDIUM:
                res = R.string.vehicle_medium;
                break;
            case HEAVY:
                res = R.string.vehicle_heavy;
                break;
            case ATSPG:
                res = R.string.vehicle_destroyer;
                break;
            case SPG:
                res = R.string.vehicle_spg;
                break;
            default:
                ErrorLogger.debug("getLocalizedVehicleClassRes return 0");
                res = 0;
                break;
        }
        return res;
    }

    /**
     * Gets resource id of the icon for the media source the given URL points to.
     * 
     * @param sourceUrl source URL
     * @return image resource id
     */
    public static int getSourceIconRes(final String sourceUrl) {
        final int res;
        if (sourceUrl.contains("youtube.com")) {
            res = R.drawable.ic_youtube;
        } else if (sourceUrl.contains("twitter.com")) {
            res = R.drawable.ic_twitter;
        } else if (sourceUrl.contains("coub.com")) {
            res = R.drawable.ic_coub;
        } else if (sourceUrl.contains("vk.com")) {
            res = R.drawable.ic_vk;
        } else if (sourceUrl.contains("facebook.com")) {
            res = R.drawable.ic_facebook;
        } else if (sourceUrl.contains("vimeo.com")) {
            res = R.drawable.ic_vimeo;
        } else if (sourceUrl.contains("vine.co")) {
            res = R.drawable.ic_vine;
        } else if (sourceUrl.contains("music.yandex.ru")) {
            res = R.drawable.ic_ya_music;
        } else if (sourceUrl.contains("soundcloud.com")) {
            res = R.drawable.ic_soundcloud;
        } else if (sourceUrl.contains("flickr.com")) {
            res = R.drawable.ic_flickr;
        } else if (sourceUrl.contains("instagram.com")) {
            res = R.drawable.ic_instagram;
        } else {
            res = R.drawable.ic_media;
        }
        return res;
    }

    /**
     * Matches exact, case-sensitive language codes. For example, "de" gives language_selection_de,
     * while "DE" or "de-AT" is logged and gives 0. "zh" maps to the zh_tw string, "zh-sg" to the
     * plain zh string, and "ko" to the kr string. A null code throws NullPointerException, because
     * a switch on a String calls hashCode.
     */
    public static int getLocaleRes(final String lang) {
        final int res;
        switch (lang) {
            case "ru":
                res = R.string.language_selection_ru;
                break;
            case "en":
                res = R.string.language_selection_en;
                break;
            case "es":
                res = R.string.language_selection_es;
                break;
            case "fr":
                res = R.string.language_selection_fr;
                break;
            case "de":
                res = R.string.language_selection_de;
                break;
            case "cs":
                res = R.string.language_selection_cs;
                break;
            case "pl":
                res = R.string.language_selection_pl;
                break;
            case "tr":
                res = R.string.language_selection_tr;
                break;
            case "pt":
                res = R.string.language_selection_pt;
                break;
            case "ja":
                res = R.string.language_selection_ja;
                break;
            case "zh":
                res = R.string.language_selection_zh_tw;
                break;
            case "zh-sg":
                res = R.string.language_selection_zh;
                break;
            case "th":
                res = R.string.language_selection_th;
                break;
            case "vi":
                res = R.string.language_selection_vi;
                break;
            case "nl":
                res = R.string.language_selection_nl;
                break;
            case "ko":
                res = R.string.language_selection_kr;
                break;
            default:
                ErrorLogger.debug("getLocaleRes return 0");
                res = 0;
                break;
        }
        return res;
    }

    /**
     * Returns resourceId of image of top badge for rating item for particular place In rating
     * list.
     * 
     * @param place - place of item.
     * @return Resource id of badge.
     */
    public static int getTopBadgeImageRes(int place) {
        // place is zero-based: 0, 1 and 2 give the first, second and third badges. The fourth item
        // (place 3), or any negative place, is logged and gets 0.
        int res;
        switch (place) {
            case 0:
                res = R.drawable.ic_clanplace_first;
                break;
            case 1:
                res = R.drawable.ic_clanplace_second;
                break;
            case 2:
                res = R.drawable.ic_clanplace_third;
                break;
            default:
                res = 0;
                ErrorLogger.debug("getTopBadgeImageRes return 0");
                break;
        }

        return res;
    }

    /**
     * Returns resourceId of item title for particular {@link RatingsType.RankField}.
     * 
     * @param field - {@link RatingsType.RankField}.
     * @return Resource id of item title.
     */
    public static int getRatingTitleRes(RatingsType.RankField field) {
        // Fifteen rank fields have a title, and getRatingAbbrRes covers the same fifteen with
        // short labels, so a field added to one needs adding to the other. A null field throws
        // NullPointerException at the switch.
        int res;

        switch (field) {
            case BATTLES_COUNT:
                res = R.string.battles_participated;
                break;
            case DAMAGE_AVG:
                res = R.string.damage_average;
                break;
            case DAMAGE_DEALT:
                res = R.string.damage_caused;
                break;
            case FRAGS_COUNT:
                res = R.string.targets_destroyed;
                break;
            case FRAGS_AVG:
                res = R.string.targets_destroyed_average;
                break;
            case HITS_RATIO:
                res = R.string.hits_ratio;
                break;
            case SPOTTED_COUNT:
                res = R.string.targets_detected;
                break;
            case SPOTTED_AVG:
                res = R.string.targets_detected_average;
                break;
            case SURVIVED_RATIO:
                res = R.string.survived_ratio;
                break;
            case WINS_RATIO:
                res = R.string.victories_battles;
                break;
            case XP_AMOUNT:
                res = R.string.total_experience;
                break;
            case XP_AVG:
                res = R.string.averagexp_battle;
                break;
            case XP_MAX:
                res = R.string.max_experience;
                break;
            case GLOBAL_RATING:
                res = R.string.personal_rating_long;
                break;
            case CAPTURE_POINTS:
                res = R.string.capture_points;
                break;
            default:
                res = 0;
                ErrorLogger.debug("getRatingTitleStringResId return 0");
                break;
        }

        return res;
    }

    /**
     * Returns resourceId of item image for particular {@link RatingsType.RankField}.
     * 
     * @param field - {@link RatingsType.RankField}.
     * @return Resource id of item image.
     */
    public static int getRatingImageRes(RatingsType.RankField field) {
        // Covers fourteen fields. CAPTURE_POINTS has a title and an abbreviation in the
        // neighbouring methods but no case here, so it is logged and yields 0, as does any other
        // unlisted field.
        int res;
        switch (field) {
            case BATTLES_COUNT:
                res = R.drawable.ic_battles;
                break;
            case DAMAGE_AVG:
                res = R.drawable.ic_damage_average;
                break;
            case DAMAGE_DEALT:
                res = R.drawable.ic_damage;
                break;
            case FRAGS_COUNT:
                res = R.drawable.ic_frags;
                break;
            case FRAGS_AVG:
                res = R.drawable.ic_frags_average;
                break;
            case HITS_RATIO:
                res = R.drawable.ic_hit;
                break;
            case SPOTTED_COUNT:
                res = R.drawable.ic_spoted;
                break;
            case SPOTTED_AVG:
                res = R.drawable.ic_spoted_average;
                break;
            case SURVIVED_RATIO:
                res = R.drawable.ic_servived;
                break;
            case WINS_RATIO:
                res = R.drawable.ic_victories;
                break;
            case XP_AMOUNT:
                res = R.drawable.ic_experiance;
                break;
            case XP_AVG:
                res = R.drawable.ic_experiance_average;
                break;
            case XP_MAX:
                res = R.drawable.ic_max_exp;
                break;
            case GLOBAL_RATING:
                res = R.drawable.ic_self_rating;
                break;
            default:
                res = 0;
                ErrorLogger.debug("getRatingImageResId return 0");
                break;
        }
        return res;
    }

    /**
     * Returns resourceId of abbr title for particular {@link RatingsType.RankField}.
     * 
     * @param field - {@link RatingsType.RankField}.
     * @return Resource id of abbr title.
     */
    public static int getRatingAbbrRes(RatingsType.RankField field) {
        // Gives short labels for the same fifteen fields as getRatingTitleRes; for example, XP_MAX
        // gives max_experience_short. Null throws at the switch, and unlisted fields are logged
        // and give 0.
        int res;
        switch (field) {
            case BATTLES_COUNT:
                res = R.string.battles_participated_short;
                break;
            case DAMAGE_AVG:
                res = R.string.damage_average_short;
                break;
            case DAMAGE_DEALT:
                res = R.string.damage_caused_short;
                break;
            case FRAGS_COUNT:
                res = R.string.targets_destroyed_short;
                break;
            case FRAGS_AVG:
                res = R.string.targets_destroyed_average_short;
                break;
            case HITS_RATIO:
                res = R.string.hits_ratio_short;
                break;
            case SPOTTED_COUNT:
                res = R.string.targets_detected_short;
                break;
            case SPOTTED_AVG:
                res = R.string.targets_detected_average_short;
                break;
            case SURVIVED_RATIO:
                res = R.string.survived_ratio_short;
                break;
            case WINS_RATIO:
                res = R.string.victories_battles_short;
                break;
            case XP_AMOUNT:
                res = R.string.total_experience_short;
                break;
            case XP_AVG:
                res = R.string.averagexp_battle_short;
                break;
            case XP_MAX:
                res = R.string.max_experience_short;
                break;
            case GLOBAL_RATING:
                res = R.string.personal_rating_short;
                break;
            case CAPTURE_POINTS:
                res = R.string.capture_points_short;
                break;
            default:
                res = 0;
                ErrorLogger.debug("getRatingAbbrStringResId return 0");
                break;
        }
        return res;
    }

    /**
     * Returns resourceId of string for particular {@link RatingScope}.
     * 
     * @param group {@link RatingScope}.
     * @return String resourceId.
     */
    public static int getRatingsGroupRes(RatingScope group) {
        // Handles three scopes: ALL, CLAN and FRIENDS. A null scope throws NullPointerException at
        // the switch, and any other scope is logged and gives 0.
        int res;
        switch (group) {
            case ALL:
                res = R.string.ratings_all;
                break;
            case CLAN:
                res = R.string.ratings_clan;
                break;
            case FRIENDS:
                res = R.string.ratings_friends;
                break;
            default:
                res = 0;
                ErrorLogger.debug("getRatingsGroupStringResId return 0");
                break;
        }
        return res;
    }

    /**
     * Returns resourceId of string for particular {@link RatingsType.RatingsPeriod}.
     * 
     * @param p - {@link RatingsType.RatingsPeriod}.
     * @return String resourceId.
     */
    public static int getRatingsPeriodRes(RatingsType.RatingsPeriod p) {
        // ALL gives the all-time label, and MONTH, WEEK and DAY each get their own label. Null
        // throws at the switch; unlisted periods are logged and yield 0.
        int res;
        switch (p) {
            case ALL:
                res = R.string.ratings_all_time;
                break;
            case MONTH:
                res = R.string.ratings_month;
                break;
            case WEEK:
                res = R.string.ratings_week;
                break;
            case DAY:
                res = R.string.ratings_day;
                break;
            default:
                res = 0;
                ErrorLogger.debug("getRatingsPeriodStringResId return 0");
                break;
        }
        return res;
    }

    /**
     * Nine clan rank fields each map to a label; for example, CLAN_RATING gives the efficiency
     * string. getClanRatingsRankImageRes covers the same nine with icons, so changes belong in
     * both. Null throws at the switch, and an unlisted field is logged and yields 0.
     */
    public static int getClanRatingsRankStringRes(ClanRankField rank) {
        int res;
        switch (rank) {
            case CLAN_RATING:
                res = R.string.efficiency;
                break;
            case GM_ELO_RATING:
                res = R.string.gm_elo_rating;
                break;
            case GM_ELO_RATING_10:
                res = R.string.gm_elo_rating_10;
                break;
            case GM_ELO_RATING_8:
                res = R.string.gm_elo_rating_8;
                break;
            case GM_ELO_RATING_6:
                res = R.string.gm_elo_rating_6;
                break;
            case V10L_AVG:
                res = R.string.v10l_avg;
                break;
            case FORT_RATING:
                res = R.string.fort_rating;
                break;
            case GLOBAL_RATING_WEIGHTED_AVG:
                res = R.string.global_rating_weighted_avg;
                break;
            case BATTLES_COUNT_AVG_DAILY:
                res = R.string.battles_count_avg_daily;
                break;
            default:
                res = 0;
                ErrorLogger.debug("getClansRatingsRankStringResId return 0");
                break;
        }
        return res;
    }

    /**
     * Icon counterpart of getClanRatingsRankStringRes, with the same nine cases; for example,
     * CLAN_RATING gives ic_efficiency. Null throws at the switch, and unlisted fields give 0 after
     * a log line.
     */
    public static int getClanRatingsRankImageRes(ClanRankField rank) {
        int res;
        switch (rank) {
            case CLAN_RATING:
                res = R.drawable.ic_efficiency;
                break;
            case GM_ELO_RATING:
                res = R.drawable.ic_gm_elo_rating;
                break;
            case GM_ELO_RATING_10:
                res = R.drawable.ic_gm_elo_rating_10;
                break;
            case GM_ELO_RATING_8:
                res = R.drawable.ic_gm_elo_rating_8;
                break;
            case GM_ELO_RATING_6:
                res = R.drawable.ic_gm_elo_rating_6;
                break;
            case V10L_AVG:
                res = R.drawable.ic_v10l_avg;
                break;
            case FORT_RATING:
                res = R.drawable.ic_fort_rating;
                break;
            case GLOBAL_RATING_WEIGHTED_AVG:
                res = R.drawable.ic_global_rating_weighted_avg;
                break;
            case BATTLES_COUNT_AVG_DAILY:
                res = R.drawable.ic_battles_count_avg_daily;
                break;
            default:
                res = 0;
                ErrorLogger.debug("getClansRatingsRankImageResId return 0");
                break;
        }

        return res;
    }

    /**
     * Maps clan rating periods to gw_clan_rating_* labels: MONTH uses the four-weeks label and
     * WEEK the seven-days label. Null throws at the switch, and unlisted periods yield 0 after a
     * log line.
     */
    public static int getClanRatingsPeriodRes(ClanRatingPeriod scope) {
        int res;

        switch (scope) {
            case ALL:
                res = R.string.gw_clan_rating_for_all_time;
                break;
            case MONTH:
                res = R.string.gw_clan_rating_for_four_weeks;
                break;
            case WEEK:
                res = R.string.gw_clan_rating_for_seven_days;
                break;
            case DAY:
                res = R.string.gw_clan_rating_for_one_day;
                break;
            default:
                res = 0;
                ErrorLogger.debug("getClansRatingsPeriodStringResId return 0");
                break;
        }
        return res;
    }

    /**
     * Unlike the unguarded switches above, null is checked first. A null landing type and a type
     * without a case both leave stringResId at 0, and that 0 is returned as it is.
     */
    public static int getGM2ProvinceLandingTypeRes(GM2ClanProvince.LandingType landingType) {
        int stringResId = 0;
        if (landingType != null) {
            switch (landingType) {
                case TOURNAMENT:
                    stringResId = R.string.tournament_province;
                    break;
                case AUCTION:
                    stringResId = R.string.auction_province;
                    break;
                case ALL:
                    stringResId = R.string.all_provinces;
                    break;
            }
        }
        // The log runs after the switch, so one check covers both the null case and the unmatched
        // case.
        if (stringResId == 0) {
            ErrorLogger.debug("getGM2ProvinceLandingTypeStringResId return 0");
        }
        return stringResId;
    }

    /**
     * Several chart types reuse rating labels: AVG_XP, AVG_DAMAGE, VICTORIES_PERC and
     * PERSONAL_RATING share the strings that getRatingTitleRes gives for XP_AVG, DAMAGE_AVG,
     * WINS_RATIO and GLOBAL_RATING. Null or unlisted types give 0 after a debug log.
     */
    public static int getGraphicTypeRes(GraphicValueType graphicType) {
        int stringRes = 0;
        if (graphicType != null) {
            switch (graphicType) {
                case BATTLES:
                    stringRes = R.string.battles_title;
                    break;

                case AVG_XP:
                    stringRes = R.string.averagexp_battle;
                    break;

                case AVG_DAMAGE:
                    stringRes = R.string.damage_average;
                    break;

                case VICTORIES_PERC:
                    stringRes = R.string.victories_battles;
                    break;

                case KILL_DEATH_RATIO:
                    stringRes = R.string.kill_death_title;
                    break;
                case PERSONAL_RATING:
                    stringRes = R.string.personal_rating_long;
                    break;
            }
        }
        if (stringRes == 0) {
            ErrorLogger.debug("getGraphicTypeRes return 0");
        }
        return stringRes;
    }

    /**
     * PICTURE, QUOTE and VIDEO get wargag_content_type_* labels, with VIDEO using the embedded
     * label, and ALL reuses compare_vehicles_filter_all. Null is guarded, and null or unlisted
     * types yield 0 after a log line.
     */
    public static int getWargagContentTypeRes(WargagContentType type) {
        int res = 0;

        if (type != null) {
            switch (type) {
                case PICTURE:
                    res = R.string.wargag_content_type_pictures;
                    break;
                case QUOTE:
                    res = R.string.wargag_content_type_quotes;
                    break;
                case VIDEO:
                    res = R.string.wargag_content_type_embedded;
                    break;
                case ALL:
                    res = R.string.compare_vehicles_filter_all;
                    break;
            }
        }

        if (res == 0) {
            ErrorLogger.debug("getWargagContentTypeRes return 0");
        }

        return res;
    }

    /**
     * Both directions of an order share one label; for example, DATE_ASC and DATE_DESC both give
     * sort_quotes_date_common_case, so the label does not show the direction. Null or unlisted
     * orders give 0 after a log line.
     */
    public static int getWargagContentOrderRes(WargagContentOrder order) {
        int res = 0;

        if (order != null) {
            switch (order) {
                case DATE_ASC:
                case DATE_DESC:
                    res = R.string.sort_quotes_date_common_case;
                    break;
                case RATING_ASC:
                case RATING_DESC:
                    res = R.string.rating_title;
                    break;
            }
        }

        if (res == 0) {
            ErrorLogger.debug("getWargagContentOrderRes return 0");
        }

        return res;
    }

    /**
     * Always returns a usable ID. ALL_REWARDS_GOTTEN gives status_done1, and MAIN_REWARD_GOTTEN
     * and NEED_GET_ADD_REWARD both give status_done. Null, or any other status, is logged and
     * falls back to status_not_done.
     */
    public static int getMissionStatusRes(final MissionStatus missionStatus) {
        if (missionStatus != null) {
            switch (missionStatus) {
                case ALL_REWARDS_GOTTEN:
                    return R.string.status_done1;
                case MAIN_REWARD_GOTTEN:
                case NEED_GET_ADD_REWARD:
                    return R.string.status_done;
                default:
                    break;
            }
        }
        // Reached for null and for every status not matched above.
        ErrorLogger.debug("getMissionStatusRes return 0");
        return R.string.status_not_done;
    }

    /**
     * Picks a title for a loading failure by converting the throwable with APIError.from. Only
     * SOURCE_NOT_AVAILABLE gets the temporarily-unavailable title; a null result and every other
     * error get data_loading_failed.
     */
    public static int getLoadingErrorRes(Throwable t) {
        final APIError error = APIError.from(t);
        if (error == null) {
            return R.string.data_loading_failed;
        } else if (error == APIError.SOURCE_NOT_AVAILABLE) {
            return R.string.data_temporarily_unavailable;
        } else {
            return R.string.data_loading_failed;
        }
    }

    /**
     * Message counterpart of getLoadingErrorRes. A null result from APIError.from gives
     * connection_problem_msg, while every non-null error, SOURCE_NOT_AVAILABLE included, gives
     * data_loading_failed_msg. Paired with the title method, a SOURCE_NOT_AVAILABLE failure shows
     * data_temporarily_unavailable above data_loading_failed_msg.
     */
    public static int getLoadingErrorMsgRes(Throwable t) {
        final APIError error = APIError.from(t);
        if (error == null) {
            return R.string.connection_problem_msg;
        } else if (error == APIError.SOURCE_NOT_AVAILABLE) {
            return R.string.data_loading_failed_msg;
        } else {
            return R.string.data_loading_failed_msg;
        }
    }
}
