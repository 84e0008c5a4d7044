/*
 * Clan search built on SearchRequest: it supplies the clan endpoint, API version 1.1 and ordering
 * by name, and turns each returned item into a ResponseObject. SearchRequest.search builds the URL
 * from these parts and passes the "items" array of each page to parseItems.
 */
package ru.fennevex.mobile.connection;

import android.content.Context;
import android.text.Html;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchClansRequest extends SearchRequest {

	public SearchClansRequest(Context context, String searchString) {
		super(context, searchString);
	}
	
	@Override
	protected final String getEndpoint(){
		return "/community/clans/api/";
	}

	@Override
	protected final String getApiVersion() {
		return "1.1";
	}
	
	@Override
	protected final Map getExtraParams(){
		// Adds order_by=name to the shared query parameters, so clans come back sorted by name.
		HashMap<String, String> extraParams = new HashMap<String, String>();
		extraParams.put("order_by", "name");
		return extraParams;
	}
	
	@Override
	protected final ArrayList parseItems(JSONArray jsonArray) throws JSONException {
		ArrayList<ResponseObject> itemsArray = new ArrayList<SearchClansRequest.ResponseObject>();
		
		for(int i=0;i<jsonArray.length();i++){
			JSONObject jSONObject = (JSONObject)jsonArray.get(i);
			ResponseObject item = new ResponseObject();
			try {
				item.id = jSONObject.getLong("id");
				item.name = jSONObject.getString("name");
				item.abbreviation = jSONObject.getString("abbreviation");
				// motto is optional and may hold HTML; Html.fromHtml turns it into plain text, and
				// an absent motto becomes "".
				item.motto = Html.fromHtml(jSONObject.optString("motto")).toString();
				item.createdAt = jSONObject.getLong("created_at");
				item.owner = jSONObject.getString("owner");
				item.clanColor = jSONObject.getString("clan_color");
				item.memberCount = jSONObject.getInt("member_count");
				item.clanEmblemUrl = jSONObject.getString("clan_emblem_url");
				
				itemsArray.add(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return itemsArray;
	}
	
	/**
	 * Inner (non-static) class, so each instance is tied to the SearchClansRequest that built it;
	 * only fully parsed items reach callers.
	 */
	public class ResponseObject {
		public long id = 0;								//number	·	Clan id.
		
		public String name = null;                      //string	·	Clan name.
		public String abbreviation = null;              //string	·	Clan abbreviation.
		public String motto = null;                     //string	·	Clan motto.
		public long createdAt = 0;                  //number	·	Clan creation date.
		public String owner = null;                     //string	·	Clan owner.
		public String clanColor = null;            //string	·	Clan color.
		public int memberCount = 0;                        //number	·	Clan number of members.
		public String clanEmblemUrl = null;             //string	·	Clan emblem url.
	}
}
