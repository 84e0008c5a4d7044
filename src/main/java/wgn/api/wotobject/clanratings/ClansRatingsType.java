/*
 * Pairs a rating period with the rank fields listed for it. Both are filled by Gson from type and
 * rank_fields, or through the setters.
 */
package wgn.api.wotobject.clanratings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ClansRatingsType implements Serializable {

	private static final long serialVersionUID = 4553636823259723014L;

	@SerializedName("type")
	private ClanRatingPeriod mPeriod;

	@SerializedName("rank_fields")
	private ArrayList<ClanRankField> mRankFields;

	public ClanRatingPeriod getPeriod() {
		return mPeriod;
	}

	public void setPeriod(ClanRatingPeriod mPeriod) {
		this.mPeriod = mPeriod;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this object, and
	 * setRankFields keeps the caller's list.
	 */
	public ArrayList<ClanRankField> getRankFields() {
		return mRankFields;
	}

	public void setRankFields(ArrayList<ClanRankField> mRankFields) {
		this.mRankFields = mRankFields;
	}
}
