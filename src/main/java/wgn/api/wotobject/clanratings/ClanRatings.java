package wgn.api.wotobject.clanratings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * The ratings of one clan: one value per {@link ClanRankField}. In a top list the entry also names
 * the rank field the list is ordered by.
 */
public class ClanRatings implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("clan_id")
    private Long mClanId;
    @SerializedName("clan_name")
    private String mClanName;
    @SerializedName("clan_tag")
    private String mClanTag;
    @SerializedName("rank_field")
    private String mRankField;

    @SerializedName("efficiency")
    private ClanRating mEfficiency;
    @SerializedName("battles_count_avg_daily")
    private ClanRating mBattlesCountAvgDaily;
    @SerializedName("v10l_avg")
    private ClanRating mV10lAvg;
    /**
     * Gson reads either JSON name into this field.
     */
    @SerializedName(value = "fort_rating", alternate = {"rating_fort"})
    private ClanRating mFortRating;
    @SerializedName("gm_elo_rating")
    private ClanRating mGmEloRating;
    @SerializedName("gm_elo_rating_10")
    private ClanRating mGmEloRating10;
    @SerializedName("gm_elo_rating_8")
    private ClanRating mGmEloRating8;
    @SerializedName("gm_elo_rating_6")
    private ClanRating mGmEloRating6;
    @SerializedName("global_rating_weighted_avg")
    private ClanRating mGlobalRatingWeightedAvg;

    public Long getClanId() {
        return mClanId;
    }

    public String getClanName() {
        return mClanName;
    }

    public String getClanTag() {
        return mClanTag;
    }

    /** The field a top list is ordered by; the clan rating when the entry names none. */
    public ClanRankField getRatingRankField() {
        // An entry that names no rank field is treated as the clan rating.
        if (mRankField != null) {
            ClanRankField field = ClanRankField.fromJsonKey(mRankField);
            // "rating_fort" is the alternate JSON name of the fort rating. It is mapped even when
            // fromJsonKey does not know it.
            if (field == null && "rating_fort".equals(mRankField)) {
                field = ClanRankField.FORT_RATING;
            }
            if (field != null) {
                return field;
            }
        }
        // An unknown or missing rank field falls back to the clan rating.
        return ClanRankField.CLAN_RATING;
    }

    /** The rating of {@link #getRatingRankField()}. */
    public ClanRating getRating() {
        // Null when the clan has no value for its rank field.
        return getRatings().get(getRatingRankField());
    }

    /** Every rating the clan has, by field; fields without a value are left out. */
    public Map<ClanRankField, ClanRating> getRatings() {
        // A new map is built on every call, so changing it does not touch this object. EnumMap
        // iterates in ClanRankField declaration order.
        Map<ClanRankField, ClanRating> ratings = new EnumMap<>(ClanRankField.class);
        // The efficiency JSON field is what counts as the clan rating.
        put(ratings, ClanRankField.CLAN_RATING, mEfficiency);
        put(ratings, ClanRankField.BATTLES_COUNT_AVG_DAILY, mBattlesCountAvgDaily);
        put(ratings, ClanRankField.V10L_AVG, mV10lAvg);
        put(ratings, ClanRankField.FORT_RATING, mFortRating);
        put(ratings, ClanRankField.GM_ELO_RATING, mGmEloRating);
        put(ratings, ClanRankField.GM_ELO_RATING_10, mGmEloRating10);
        put(ratings, ClanRankField.GM_ELO_RATING_8, mGmEloRating8);
        put(ratings, ClanRankField.GM_ELO_RATING_6, mGmEloRating6);
        put(ratings, ClanRankField.GLOBAL_RATING_WEIGHTED_AVG, mGlobalRatingWeightedAvg);
        return ratings;
    }

    private static void put(Map<ClanRankField, ClanRating> ratings, ClanRankField field, ClanRating rating) {
        // Absent ratings are skipped, so the map never holds null values.
        if (rating != null) {
            ratings.put(field, rating);
        }
    }
}
