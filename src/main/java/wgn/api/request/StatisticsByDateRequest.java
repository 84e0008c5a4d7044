/*
 * Requests one account's statistics by date from wot/stats/accountbydate/, using a start time, an
 * optional end time and an optional interval count. Each time is sent as its local date and local
 * time joined by T.
 */
package wgn.api.request;



import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import wgn.api.core.NameValuePair;

public class StatisticsByDateRequest
extends RequestInfoBase {
    private static final String DATE_AND_TIME_DELIMITER = "T";
    private Long mAccountId;
    private Date mFromDate;
    private Date mToDate;
    private Integer mIntervals;

    public StatisticsByDateRequest(Long accountId, Date fromDate, Date toDate, Integer amount) {
        super(null);
        this.mAccountId = accountId;
        this.mFromDate = fromDate;
        this.mToDate = toDate;
        this.mIntervals = amount;
    }

    @Override
    public String getMethodName() {
        return "wot/stats/accountbydate/";
    }

    @Override
    public void addRequestParams(List<NameValuePair> paramsList) {
        super.addRequestParams(paramsList);
        // Fresh formatters are made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared; joined with T they give yyyy-MM-ddTHH:mm:ss in the device's
        // default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        // account_id and from_date are always sent, so mFromDate must be non-null; interval and
        // to_date are added only when set.
        paramsList.add(new NameValuePair("account_id", String.valueOf(this.mAccountId)));
        paramsList.add(new NameValuePair("from_date", dateFormat.format(this.mFromDate) + "T" + timeFormat.format(this.mFromDate)));
        if (this.mIntervals != null) {
            paramsList.add(new NameValuePair("interval", String.valueOf(this.mIntervals)));
        }
        if (this.mToDate != null) {
            paramsList.add(new NameValuePair("to_date", dateFormat.format(this.mToDate) + "T" + timeFormat.format(this.mToDate)));
        }
    }
}
