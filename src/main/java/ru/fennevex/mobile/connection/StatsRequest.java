/*
 * Downloads per-interval summary statistics for an account between two dates and delivers them as
 * ContentValues rows. getStatistics builds the query on the caller's thread. A new thread then
 * performs the GET, parses each stats entry into a row keyed timestamp, battles_count, wins_count
 * and survivals_count, and keeps only rows whose battle count grew. The listener passed to the
 * constructor receives either the rows or a failure code with a localized message, and it is
 * called on that background thread, not the caller's.
 */
package ru.fennevex.mobile.connection;

import android.content.ContentValues;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.connection.error.APIError;
import ru.fennevex.mobile.connection.error.ResponseStatus;
import ru.fennevex.mobile.connection.requester.RequestManager;
import ru.fennevex.mobile.objectmodel.Cluster;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.D;

public class StatsRequest {

    private Listener 	 listener 	= null;
    private Context		 context  	= null;

    /**
     * onRequestFailed gets action type 1 when an exception was thrown and 2 when the server
     * answered with an API error.
     */
    public interface Listener{
        public void	    onRequestSucceed(ArrayList<ContentValues> values);
        public void	    onRequestFailed(int actionType, String msg);
    }

    public StatsRequest(Context context, Listener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * sinceDays is sent as the interval parameter, and startDate and endDate are formatted with
     * the pattern below before the request starts.
     */
    public void getStatistics(long accountId, Date startDate, Date endDate, int sinceDays, ArrayList<String> fields)
    {
        Cluster cluster = DataProvider.getInstance().getCluster(context);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone(""));
        params.add(new BasicNameValuePair("server",      cluster.getServerShort()));
        params.add(new BasicNameValuePair("platform",    "android"));
        params.add(new BasicNameValuePair("account_id",  String.valueOf(accountId)));
        params.add(new BasicNameValuePair("from_date",   format.format(startDate)));
        params.add(new BasicNameValuePair("to_date",     format.format(endDate)));
        params.add(new BasicNameValuePair("interval",    String.valueOf(sinceDays)));
        // Public field names are translated to the server's summary paths, so for example
        // wins_count is sent as field=summary.wins.
        if(fields!=null)
        {
            for (String field : fields)
            {
                String _field = null;
                if ("battles_count".equals(field))
                    _field = "summary.battles_count";
                else if ("wins_count".equals(field))
                    _field = "summary.wins";
                else if ("survivals_count".equals(field))
                    _field = "summary.survived_battles";
                params.add(new BasicNameValuePair("field",_field));
            }
        }
        String paramString = URLEncodedUtils.format(params, "utf-8");
        final String url = cluster.getServerStatistic()+"/userstats/2/stats/?"+paramString;

        // The request and parsing run off the calling thread, so getStatistics returns before any
        // callback; the runnable captures context and the final url.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    RequestManager r = RequestManager.getInstance();
                    String json = r.executeGetRequest(context, url);

                    JSONObject data = null;
                    APIError error 	= null;
                    JSONArray	ja	= null;
                    SimpleDateFormat format = null;

                    data 	= new JSONObject(json);
                    error 	= ResponseStatus.getError(data);
                    format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    // Response dates are read as GMT, so the timestamp stored below is epoch
                    // milliseconds for that GMT time.
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));

                    if(APIError.NO_ERROR == error)
                    {
                        ja = data.getJSONArray("stats");
                        ArrayList<ContentValues> values = new ArrayList<ContentValues>();

                        for(int i=0; i<ja.length(); i++) {

                            JSONObject js       = ja.getJSONObject(i);
                            String date			= js.getString("date");
                            JSONObject stats 	= js.getJSONObject("stats");

                            Date d = format.parse(date.substring(0, 18));
                            ContentValues value = new ContentValues();

                            // Rows use the app's names rather than the server's: wins becomes
                            // wins_count and survived_battles becomes survivals_count, matching
                            // the names accepted in fields.
                            value.put("timestamp", d.getTime());

                            JSONObject summary = stats.optJSONObject("summary");
                            // A missing summary, or a key absent from it, just leaves that column
                            // out of the row; optInt is reached only after has confirms the key.
                            if(summary != null) {
                                if (summary.has("battles_count"))
                                    value.put("battles_count", summary.optInt("battles_count"));
                                if (summary.has("wins"))
                                    value.put("wins_count", summary.optInt("wins"));
                                if (summary.has("survived_battles"))
                                    value.put("survivals_count", summary.optInt("survived_battles"));
                            }

                            // only keep entries in which the battle count has grown since the previous one
                            ContentValues old = null;
                            if (values.size() > 0)
                                old = values.get(values.size() - 1);

                            if (old != null) {
                                // A later entry without battles_count is skipped; one with it is
                                // kept if the last kept entry lacks it. Only the
                                // first entry is always kept, and each later one is compared with
                                // the last kept entry, so e.g. counts 5, 5, 7 keep 5 and 7.
                                Integer oldCount = old.getAsInteger("battles_count");
                                Integer newCount = value.getAsInteger("battles_count");
                                if (newCount != null && (oldCount == null || oldCount < newCount))
                                    values.add(value);
                            }
                            else
                                values.add(value);

                        }
                        // All kept rows are delivered in one call, in the order the server listed
                        // them.
                        if(listener!=null)
                            listener.onRequestSucceed(values);
                    }
                    else {
                        String error_msg = ResponseStatus.getLocalizedError(context, error);
                        D.i(StatsRequest.this, error_msg);
                        if(listener != null)
                            listener.onRequestFailed(2, error_msg);

                    }
                } catch (Exception e) {
                    // Any exception from the network, JSON parsing or date parsing ends the run
                    // with action type 1, and rows collected so far are not delivered.
                    if(listener!=null)
                    {
                        String error="";
                        if(e.getMessage()=="Connection error")
                        {
                            error=context.getString(R.string.connection_error);
                        }
                        else
                        {
                            error=context.getString(R.string.unknown_error);
                        }
                        listener.onRequestFailed(1, error);
                    }

                    e.printStackTrace();
                }
            }
        }).start();
    }

}
