/*
 * Builds an accounts ratings call: the accounts' ids under account_id, the period key of the
 * ratings type, and a date only when one is given.
 */
package wgn.api.request;

import java.text.SimpleDateFormat;
import java.util.List;

import wgn.api.core.NameValuePair;
import wgn.api.wotobject.RatingsType;

public class AccountsRatingsRequest extends RequestInfoRegular
{
	/** The type of the ratings period */
	private RatingsType mRatingsType;
	
	/** The date of the ratings, sent only when set */
	private Long mDate;
	
    /**
     * date is epoch milliseconds, or null to leave it out.
     */
    public AccountsRatingsRequest(List<Long> idList, RatingsType ratingsType, Long date)
    {
        super(idList);
        mRatingsType = ratingsType;
        mDate = date;
    }
    
    @Override
    public void addRequestParams(List<NameValuePair> parameters)
    {
        super.addRequestParams(parameters);
        // mRatingsType must be non-null, as its period is read on every call.
        parameters.add(new NameValuePair("type", mRatingsType.getPeriod().getJsonKey()));
        // The date is formatted as yyyy-MM-dd in the default time zone, so the day sent depends on
        // that zone.
        if (mDate != null)
        	parameters.add(new NameValuePair("date", new SimpleDateFormat("yyyy-MM-dd").format(mDate)));
    }

    @Override
    public String getMethodName()
    {
        return "wot/ratings/accounts/";
    }
    
    @Override
    protected String getParamNameForIds()
    {
        return "account_id";
    }

}
