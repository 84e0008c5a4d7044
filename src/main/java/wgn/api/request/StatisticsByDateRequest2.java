/*
 * Builds an account statistics by date call: one account id, a start time, and an optional end
 * time and interval.
 */
package wgn.api.request;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import wgn.api.core.NameValuePair;

public class StatisticsByDateRequest2 extends RequestInfoBase
{
	private static final String DATE_AND_TIME_DELIMITER = "T";

	private Long mAccountId;

	private Date mFromDate;
	private Date mToDate;
	private Integer mIntervals;

	public StatisticsByDateRequest2(Long accountId, Date aFromDate, Date aToDate, Integer aIntervals)
	{
		mAccountId = accountId;

		mFromDate = aFromDate;
		mToDate = aToDate;
		mIntervals = aIntervals;
	}

	@Override
	public void addRequestParams(List<NameValuePair> parameters)
	{
		DateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat timeFormater = new SimpleDateFormat("HH:mm:ss");

		parameters.add(new NameValuePair("account_id", String.valueOf(mAccountId)));

		// Both dates use the default time zone and join the date and 24-hour time with T, so a
		// time of 14:05:09 gives the form yyyy-MM-ddT14:05:09; mFromDate must be non-null.
		parameters.add(new NameValuePair("from_date", (dateFormater.format(mFromDate) + DATE_AND_TIME_DELIMITER + timeFormater.format(mFromDate))));
		// The interval and the end date are each optional and left out when null.
		if (mIntervals != null) {
			parameters.add(new NameValuePair("interval", String.valueOf(mIntervals)));
		}
		if (mToDate != null) {
			parameters.add(new NameValuePair("to_date", (dateFormater.format(mToDate) + DATE_AND_TIME_DELIMITER + timeFormater.format(mToDate))));
		}
	}

	@Override
	public String getMethodName()
	{
		return "wot/stats/account2bydate/";
	}
}
