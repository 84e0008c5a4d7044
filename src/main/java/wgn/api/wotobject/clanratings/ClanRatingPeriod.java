/*
 * Maps rating periods to their JSON keys: day counts 1, 7 and 28, or all.
 */
package wgn.api.wotobject.clanratings;

import java.io.Serializable;

public enum ClanRatingPeriod implements Serializable {

	DAY("1"),

	WEEK("7"),

	MONTH("28"),

	ALL("all");

	private String mJsonKey;

	private ClanRatingPeriod(String jsonKey) {
		mJsonKey = jsonKey;
	}

	public final String getJsonKey() {
		return mJsonKey;
	}

	public static ClanRatingPeriod fromJsonKey(String jsonKey) {
		for (ClanRatingPeriod period : values()) {
			// Calling equals on the stored key means a null input matches nothing and returns null
			// without throwing. An unlisted key such as 30 also returns null.
			if (period.getJsonKey().equals(jsonKey)) {
				return period;
			}
		}
		return null;
	}
}
