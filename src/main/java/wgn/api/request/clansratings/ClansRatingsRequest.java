/*
 * Builds a clan ratings request keyed by clan IDs, sent as "clan_id", with an optional period and
 * date.
 */
package wgn.api.request.clansratings;

import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.request.RequestInfoRegular;

public class ClansRatingsRequest extends RequestInfoRegular {
	
	private String mPeriod;
	
	private Long mDate;
	
	public ClansRatingsRequest(String period, List<Long> clanId, Long date) {
		super(clanId);
		
		mPeriod = period;
		mDate = date;
	}

	@Override
	public void addRequestParams(List<NameValuePair> params) {
		super.addRequestParams(params);
		
		if (mPeriod != null) params.add(new NameValuePair("type", mPeriod));
		// The date is sent as its decimal text, so 42L becomes "42"; a null date or period is left
		// out.
		if (mDate != null) params.add(new NameValuePair("date", String.valueOf(mDate)));
	}

	@Override
    public String getMethodName() {
        return "wot/clanratings/clans/";
    }

	@Override
	public String getParamNameForIds() {
		return "clan_id";
	}
}
