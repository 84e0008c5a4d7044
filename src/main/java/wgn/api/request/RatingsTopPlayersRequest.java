/*
 * Builds a top players ratings call from a ratings period, the field to rank by, a count and an
 * optional date.
 */
package wgn.api.request;

import java.text.SimpleDateFormat;
import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.RatingsType.RankField;

public class RatingsTopPlayersRequest extends RequestInfoBase
{
	private static final String PARAM_KEY_TYPE = "type";
	private static final String PARAM_KEY_RANK_FIELD = "rank_field";
	private static final String PARAM_KEY_LIMIT = "limit";

	private RatingsType mRatingsType;

	/** The date of the ratings, sent only when set */
	private Long mDate;

	private RankField mRankField;
	private int mCount;

	/**
	 * ratingsType and rankField must be non-null since both are read on every call; date is epoch
	 * milliseconds, or null to omit it.
	 */
	public RatingsTopPlayersRequest(RatingsType ratingsType, RankField rankField, int count, Long date)
	{
		mRatingsType = ratingsType;
		mRankField = rankField;
		mCount = count;
		mDate = date;
	}

	@Override
	public void addRequestParams(List<NameValuePair> parameters)
	{
		parameters.add(new NameValuePair(PARAM_KEY_TYPE, mRatingsType.getPeriod().getJsonKey()));
		parameters.add(new NameValuePair(PARAM_KEY_RANK_FIELD, mRankField.getJsonKey()));
		// The count is sent as given, with no range check.
		parameters.add(new NameValuePair(PARAM_KEY_LIMIT, String.valueOf(mCount)));
		if (mDate != null) {
			// Formatted as yyyy-MM-dd in the default time zone, so the day sent depends on that
			// zone.
			parameters.add(new NameValuePair("date", new SimpleDateFormat("yyyy-MM-dd").format(mDate)));
		}
	}

	@Override
	public String getMethodName()
	{
		return "wot/ratings/top/";
	}
}
