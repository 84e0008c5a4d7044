/*
 * Lists the clan rating fields, each tied to a JSON key. fromJsonKey maps a key back to its
 * constant, and getTopClanJsonKey gives the key used for top-clan data.
 */
package wgn.api.wotobject.clanratings;

import java.io.Serializable;

public enum ClanRankField implements Serializable {

	CLAN_RATING("efficiency"),

	BATTLES_COUNT_AVG_DAILY("battles_count_avg_daily"),

	V10L_AVG("v10l_avg"),

	FORT_RATING("fort_rating"),

	GM_ELO_RATING("gm_elo_rating"),

	GM_ELO_RATING_10("gm_elo_rating_10"),

	GM_ELO_RATING_8("gm_elo_rating_8"),

	GM_ELO_RATING_6("gm_elo_rating_6"),

	GLOBAL_RATING_WEIGHTED_AVG("global_rating_weighted_avg");

	private String mJsonKey;

	private ClanRankField(String jsonKey) {
		mJsonKey = jsonKey;
	}

	public final String getTopClanJsonKey() {
		// Only FORT_RATING differs here: it returns rating_fort instead of its stored fort_rating.
		if (this == FORT_RATING) {
			return "rating_fort";
		} else {
			return mJsonKey;
		}
	}

	public static ClanRankField fromJsonKey(String jsonKey) {
		for (ClanRankField field : values()) {
			// This matches only stored keys, so rating_fort returns null. A null jsonKey throws
			// NullPointerException.
			if (jsonKey.equals(field.getJsonKey1())) {
				return field;
			}
		}
		return null;
	}

	public final String getJsonKey1() {
		return mJsonKey;
	}
}
