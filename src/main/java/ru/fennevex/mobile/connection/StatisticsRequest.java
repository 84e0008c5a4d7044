/*
 * Fetches statistics slices for the stored account from the cluster's statistics server and
 * reports them through one of two callback interfaces. getStatisticsSlice builds the query and
 * runs the GET on the calling thread. It then hands the body to parseStatistics when no fields are
 * requested, or to parseVehicleStatistics when the only field is vehicles. The first parser turns
 * each stats entry into dated PlayerData with chart values, and the second pairs each date with
 * its parsed vehicle list. Results and failures go only to listeners already set when the call
 * runs.
 */
package ru.fennevex.mobile.connection;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.connection.error.APIError;
import ru.fennevex.mobile.connection.error.ResponseStatus;
import ru.fennevex.mobile.connection.requester.RequestManager;
import ru.fennevex.mobile.objectmodel.Cluster;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.statswidget.ChartData;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.CustomPair;
import ru.fennevex.mobile.utils.D;

public class StatisticsRequest {

	/**
	 * Receives the parsed PlayerData list from a slice requested with no fields, or a localized
	 * error message.
	 */
	public interface Listener{
		void statisticRequestDidFail(String error);
        void statisticRequestDidFinishSuccess(ArrayList<PlayerData> array);
	}
	
	public interface VehiclesListener{
		void vehiclesStatisticRequestDidFail(String error);
		void vehiclesStatisticRequestDidFinishSuccess(ArrayList<CustomPair> pairs);
	}
	
	private Listener listener 	 					= null;
	private VehiclesListener vehiclesListener 	= null;
	private Context context  						= null;
		
	public StatisticsRequest(Context context){
		this.context = context;
	}
	
	/**
	 * Both setters return this so they can be chained after the constructor, as in new
	 * StatisticsRequest(ctx).setListener(l).
	 */
	public StatisticsRequest setVehiclesListener(VehiclesListener vehiclesListener){
		this.vehiclesListener = vehiclesListener;
		return this;
	}
	
	public StatisticsRequest setListener(Listener listener){
		this.listener = listener;
		return this;
	}
	
	public void getStatisticsSlice(ArrayList<Integer> hours,ArrayList<String> statFields)
	{
		
		
		Cluster cluster = DataProvider.getInstance().getCluster(context);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone(""));
		long accountId = DataProvider.getInstance().getAccountId(context);
		params.add(new BasicNameValuePair("platform",    "android"));
		params.add(new BasicNameValuePair("server",      cluster.getServerShort()));
		params.add(new BasicNameValuePair("account_id",  String.valueOf(accountId)));
		// Repeated keys are allowed: hours [0, 24] with fields [vehicles] and account 42 end the
		// query as account_id=42&hours_ago=0&hours_ago=24&field=vehicles once URL-encoded.
		if(hours!=null)
		{
			for (Integer importantHour : hours)
			{
				params.add(new BasicNameValuePair("hours_ago",String.valueOf(importantHour)));
			}
		}
		if(statFields!=null)
		{
			for (String statD : statFields)
			{
				params.add(new BasicNameValuePair("field",statD));
			}
		}
		String paramString = URLEncodedUtils.format(params, "utf-8");
		String url = cluster.getServerStatistic()+"/userstats/2/stats/slice/?"+paramString;
		try {
			RequestManager r = RequestManager.getInstance();
			String json = r.executeGetRequest(context, url);
			// A null field list means full player statistics, and a list holding exactly the
			// single field vehicles selects the vehicle parser.
			if(statFields==null)
				parseStatistics(json);
			else if(statFields.size()==1 && statFields.get(0).equals("vehicles"))
				parseVehicleStatistics(json);
		} catch (Exception e) {
			// Network errors and any exception thrown out of either parser end up here, and the
			// same localized message goes to whichever of the two listeners is set.
			if(listener!=null||vehiclesListener!=null)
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
				if(listener!=null)
					listener.statisticRequestDidFail(error);
				if(vehiclesListener!=null)
					vehiclesListener.vehiclesStatisticRequestDidFail(error);
			}
			e.printStackTrace();
		}
		
	}
	


	private void parseStatistics(final String result) throws ParseException, JSONException {
        ArrayList<PlayerData> array = new ArrayList<PlayerData>();
		JSONObject data = null;
		APIError error 	= null;
		JSONArray	ja	= null;
		SimpleDateFormat format = null;
		// A body that is not JSON is caught here and leaves error unset, so the NO_ERROR check
		// below fails instead of stats being read.
		try {
			data = new JSONObject(result);
			error = ResponseStatus.getError(data);
			format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone(""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(APIError.NO_ERROR == error){
			ja = data.getJSONArray("stats");		
			for(int i=0; i<ja.length(); i++){		
				JSONObject js       = ja.getJSONObject(i);
				String date			= js.getString("date");
				JSONObject jsonStats = js.getJSONObject("stats");
                // Each entry's stats object is parsed by ProfilePublicParser, then the entry date,
                // the chart numbers and the stored account id are attached to the resulting
                // PlayerData.
                ProfilePublicParser pr = new ProfilePublicParser(context,jsonStats);
                PlayerData playerData = pr.getPlayerData();
                Date d = format.parse(date.substring(0, 18));
				playerData.setDate(d);
                // ChartData takes battles, wins, survived battles and hit percentage read by key
                // from the general data, in that order, together with the date set just above.
                int battlesCount = playerData.getGeneralData().get("battles_count").getValue(),
                        wins = playerData.getGeneralData().get("wins").getValue(),
                        deaths = playerData.getGeneralData().get("survived_battles").getValue();
                int	dpb = playerData.getGeneralData().get("hits_percents").getValue();
                playerData.setChartData(new ChartData(battlesCount, wins, deaths, dpb, playerData.getDate()));
                playerData.getUserInfo().setAccountId(DataProvider.getInstance().getAccountId(context));
                array.add(playerData);
			}
            // The listener is called once with every entry, only after the whole loop has finished
            // without throwing.
            if(listener!=null)
                listener.statisticRequestDidFinishSuccess(array);
		} else{
			String error_msq = ResponseStatus.getLocalizedError(context, error);
			D.i(this, error_msq);
			if(listener!=null)
				listener.statisticRequestDidFail(error_msq);
		}
	}
	
	private void parseVehicleStatistics(final String result) throws ParseException, JSONException {
		ArrayList<CustomPair> array = new ArrayList<CustomPair>();
		JSONObject data = null;
		APIError error 	= null;
		JSONArray	ja	= null;
		SimpleDateFormat format = null;
		try {
			data = new JSONObject(result);
			error = ResponseStatus.getError(data);
			format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone(""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(APIError.NO_ERROR == error){
			// Each stats entry yields one CustomPair made of its parsed date and the list
			// ProfilePublicParser builds from that entry's vehicles array.
			ja = data.getJSONArray("stats");
			
			for(int i=0; i<ja.length(); i++){
				
				JSONObject js       = ja.getJSONObject(i);
				String date			= js.getString("date");
				JSONObject stats 	= js.getJSONObject("stats");
				
				JSONArray vehicles  = null;
				ArrayList vehiclesArray = null;
				vehicles = stats.getJSONArray("vehicles");
				
				Date d = format.parse(date.substring(0, 18));
				
				vehiclesArray =  ProfilePublicParser.parseVehicles(context, vehicles);
				
				array.add(new CustomPair(d,vehiclesArray));
				
			}
			
			if(vehiclesListener!=null)
				vehiclesListener.vehiclesStatisticRequestDidFinishSuccess(array);
			
		}else{
			String error_msq = ResponseStatus.getLocalizedError(context, error);
			D.i(this, error_msq);
			if(vehiclesListener!=null)
				vehiclesListener.vehiclesStatisticRequestDidFail(error_msq);
		}
	}
}
