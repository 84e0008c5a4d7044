/*
 * Paged search against the community API. Subclasses give the endpoint path, API version, extra
 * query parameters and item parser. search() builds the query from the source token, search text,
 * current offset, page size 15 and the extras, runs the GET and reports the parsed page or a
 * failure to the Listener. offset and filteredCount persist between calls, so calling search()
 * again fetches the next page, and isMoreItemsAvailable compares the two.
 */
package ru.fennevex.mobile.connection;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.fennevex.mobile.connection.error.APIError;
import ru.fennevex.mobile.connection.error.ResponseStatus;
import ru.fennevex.mobile.connection.requester.RequestManager;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.D;

abstract public class SearchRequest {
	
	
	protected Listener listener = null;
	private Context context = null;
	/**
	 * Count of items received so far; it starts at 0 and grows by each page's raw item count.
	 */
	private int offset = 0;
	private String searchText = null;
	/**
	 * Total matches the server reported in the latest response.
	 */
	private int filteredCount = 0;
	
	public SearchRequest(Context context, String searchText){
		this.context = context;
		this.searchText = searchText;
	}
	
	public void setListener (Listener listener){
		this.listener = listener;
	}
	
	abstract protected String getEndpoint();
	abstract protected String getApiVersion();
	abstract protected ArrayList parseItems(JSONArray jsonArray) throws JSONException;
	
	protected Map getExtraParams(){
		return new HashMap<String, String>();
	}
	
	/**
	 * Runs synchronously and reports through the listener only. Error code 2 means no response or
	 * an unreadable one, and code 1 means the API returned an error, with a localized message.
	 * E.g. with filtered_count 40, two calls bring offset to 30, and a third returns 10 items,
	 * reaching 40.
	 */
	public void search(){
		String apiResponse = null;
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("source_token", AssistantHelper.getSourceToken(context)));
		qparams.add(new BasicNameValuePair("search", searchText));
		qparams.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		qparams.add(new BasicNameValuePair("limit", String.valueOf(15)));
		//some extra parameters if needed - override getExtraParams method
		Set<Map.Entry<String,String>> entrySet = getExtraParams().entrySet();
		for (Map.Entry<String, String> entry:entrySet){
			qparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		// Percent-encodes all parameters as UTF-8, so spaces and non-ASCII search text survive in
		// the query string.
		String params = URLEncodedUtils.format(qparams, "utf-8");
		
		// The URL is server + endpoint + version + "/?" + query, e.g. for clans
		// .../community/clans/api/1.1/?source_token=...
		String url = "http://"+ DataProvider.getInstance().getCluster(context).getServer() + getEndpoint() + getApiVersion() + "/?" + params;
		try {
			apiResponse = RequestManager.getInstance().executeGetRequest(context, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// An exception from the request was printed above and left apiResponse null, so it is
		// treated the same as having no connection.
		if (apiResponse == null){
			// No connection
			if (listener!=null) listener.searchRequestDidFail(this, 2, null);
			return;
		} else {
			//parse the answer
			try{
				JSONObject response = new JSONObject(apiResponse);
				APIError errorResponse = ResponseStatus.getError(response);

				if (errorResponse == APIError.NO_ERROR){
					JSONObject data = response.getJSONObject("data");
					
					//filtered_count in response
					filteredCount = data.getInt("filtered_count");
					
					JSONArray jsonArray = data.getJSONArray("items");
					// The offset moves before parsing and by the raw array length, so items
					// dropped by parseItems still count toward paging.
					offset += jsonArray.length();
					
					// This success callback is used by every subclass, not only for user searches.
					if (listener!=null) listener.searchUsersRequestDidFinishLoading(this, this.parseItems(jsonArray));
					
				} else{

					String errorString = ResponseStatus.getLocalizedError(context, errorResponse); 
					D.i(this,errorString);
					if (listener!=null) listener.searchRequestDidFail(this, 1, errorString);
				}
				
			}catch(Exception e){
				e.printStackTrace();
				// Also catches exceptions from parseItems and from the success callback, and then
				// reports code 2.
				if (listener!=null) listener.searchRequestDidFail(this, 2, null);
			}
		}
	}
	
	/**
	 * False before the first successful search, since both counters start at 0.
	 */
	public boolean isMoreItemsAvailable(){
		return offset < filteredCount;
	}
	
	
	/**
	 * Listener for search requests.
	 */
	public interface Listener {

		public void searchUsersRequestDidFinishLoading(SearchRequest request, ArrayList result);
		public void searchRequestDidFail(SearchRequest request, int error, String errorMessage);

	}	
}
