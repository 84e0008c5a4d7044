/*
 * Builds a top-clans ratings request that sends only the period, rank field and limit it was
 * given, after the base class parameters.
 */
package wgn.api.request.clansratings;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.request.RequestInfoBase;

public class BestClansRequest extends RequestInfoBase {
	
	private String mPeriod;
	
	private String mRankField;
	
	private Integer mLimit;
	
	public BestClansRequest(String period, String rankField, Integer limit) {
		super(null);
		
		mPeriod = period;
		mRankField = rankField;
		mLimit = limit;
	}

	@Override
	public void addRequestParams(List<NameValuePair> params) {
		super.addRequestParams(params);
		
		// Each filter is optional: a null field adds no parameter, and the period goes out under
		// the name "type".
		if (mPeriod != null) params.add(new NameValuePair("type", mPeriod));
		if (mRankField != null) params.add(new NameValuePair("rank_field", mRankField));
		if (mLimit != null) params.add(new NameValuePair("limit", String.valueOf(mLimit)));
	}

	@Override
    public String getMethodName() {
        return "wot/clanratings/top/";
    }
}
