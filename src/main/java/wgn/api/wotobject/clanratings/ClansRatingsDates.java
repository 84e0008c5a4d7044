/*
 * Wraps the list Gson reads from the dates key. getDates returns that same list, or null if the
 * key is absent.
 */
package wgn.api.wotobject.clanratings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClansRatingsDates implements Serializable {

	@SerializedName("dates")
	private List<Long> mDates;

	public List<Long> getDates() {
		return mDates;
	}
}
