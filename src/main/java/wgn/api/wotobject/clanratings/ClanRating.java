/*
 * Carries one rating's value with its rank and rank change. Gson fills it from value, rank and
 * rank_delta, since no setters exist.
 */
package wgn.api.wotobject.clanratings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClanRating implements Serializable {

	private static final long serialVersionUID = 8348335776701790942L;

	@SerializedName("value")
	private Float mValue;

	/**
	 * The JSON rank is stored as mPlace and read through getPlace.
	 */
	@SerializedName("rank")
	private Long mPlace;

	@SerializedName("rank_delta")
	private Long mPlaceDelta;

	public Float getValue() {
		return mValue;
	}

	public Long getPlace() {
		return mPlace;
	}

	public Long getPlaceDelta() {
		return mPlaceDelta;
	}
}
