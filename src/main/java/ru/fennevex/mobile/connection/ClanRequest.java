/*
 * Fetches one clan's data from the current cluster's community API and parses it either into a new
 * ResponseObject or into a caller-supplied ClanInfo. The id constructor builds the URL from a clan
 * id and sets byId; the ClanInfo constructor takes the id from that object and also keeps the
 * account whose membership details are wanted. getClanInfoRequest stores the RequestManager
 * singleton and starts a ClanRequestTask on a new thread, handing it this request. Both parse
 * methods end by calling the listener with 0 on success or 1 on an API error, storing a localized
 * message for getError.
 */
package ru.fennevex.mobile.connection;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.fennevex.mobile.connection.error.APIError;
import ru.fennevex.mobile.connection.error.ResponseStatus;
import ru.fennevex.mobile.connection.requester.RequestManager;
import ru.fennevex.mobile.objectmodel.clan.ClanInfo;
import ru.fennevex.mobile.objectmodel.clan.ClanMember;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.AssistantHelper;

import unnamed.ClanRequestTask;

/**
 * 
 * Class represent request to get information about a clan
 *
 * 1) Set context
 * 2) Set available listener
 * 3) Call method getClanInfoRequest() to run request in separate thread
 * 
 */

public class ClanRequest {
	
	/**
	 * Stays null until getClanInfoRequest runs, so getRequestManager returns null if asked
	 * earlier.
	 */
	private RequestManager requestManager = null;
	private Listener listener;	
	/**
	 * Only the id constructor sets this; a request built from a ClanInfo keeps -1, which
	 * parseClanResponse copies into ResponseObject.id.
	 */
	private long clanId = -1;
	private String url;

	/**
	 * Filled only by parseClanResponse; members holds ClanMember objects whose dates are scaled to
	 * milliseconds, while the clan's own updated_at and created_at are stored exactly as the
	 * server sends them.
	 */
	public class ResponseObject {
	    
	    public long id;
	    public String name;
	    public String abbreviation;
	    public String leader_id;
	    public String color;
	    
	    public String motto;
	    public String description;
	    public String description_html;
	    
	    public int member_count;
	    public ArrayList members;
	    
	    public long updated_at;
	    public long created_at;
	    
	    /**
	     * Keys are "large", "medium", "small" and "bw_tank"; each value is "" when the server
	     * omits it.
	     */
	    public HashMap clan_emblems_urls;

	}

	public interface Listener {
		/**
		 * The code is 0 when the API reported no error and 1 otherwise, in which case getError
		 * holds the message.
		 */
		public void onClanRequestFinishedExecution(ClanRequest clanRequest, final int clanQuestResultCode);
	}

	/**
	 * True for the id constructor and false for the ClanInfo one; exposed through isById.
	 */
	private boolean byId = false; 
	
	private Context 	context = null;
	private String 		errorMessage;
	private ResponseObject loadedData;
	
	private ClanInfo clanInfo;
	private long accountId;
	
	/**
	 * 
	 * @param context Context of current activity
	 * @param clanId Id of a requested clan
	 * @param listener Clan request listener
	 */
	public ClanRequest(Context context, long clanId, Listener listener) {
		
		this.listener = listener;
		this.clanId = clanId;
		this.context = context;
		
		byId = true;
		
		String server = DataProvider.getInstance().getCluster(context).getServer();
		
		this.url = "https://"+server+"/community/clans/"+this.clanId+"/api/1.1/?source_token=" + AssistantHelper.getSourceToken(context);
	
	}
	
	public ClanRequest( Context context, 
						ClanInfo  requestedClanInfo, 
						long 	  accountId,
						Listener  listener) {
		
		//TODO: probably need to perform null check to ensure getId() won't crash	
		
		this.clanInfo  = requestedClanInfo;
		this.accountId = accountId;
		
		this.context = context;
		this.listener = listener;
		
		byId = false;
		
		String server = DataProvider.getInstance().getCluster(context).getServer();
		this.url = "https://"+server+"/community/clans/"+requestedClanInfo.getId()+"/api/1.1/?source_token=" + AssistantHelper.getSourceToken(context);
		
		
	}
	
	// Accessors for the background request task
	public static String getUrl(ClanRequest request) {
		return request.url;
	}
	
	public static ResponseObject parseResponse(ClanRequest request, String responseString) throws JSONException {
		// Delegates to the private parser, so calling this also fires the listener callback.
		return request.parseClanResponse(responseString);
	}
	
	public static Context getContext(ClanRequest request) {
		return request.context;
	}
	
	public static RequestManager getRequestManager(ClanRequest request) {
		return request.requestManager;
	}
	
	public static boolean isById(ClanRequest request) {
		return request.byId;
	}
	
	public static Listener getListener(ClanRequest request) {
		return request.listener;
	}
	
	/**
	 * Perform clan info request
	 */
	public void getClanInfoRequest() {
		
		// Assigned before the thread starts, so the task sees a non-null manager.
		requestManager = (RequestManager.getInstance());
		
		Thread newThread = new Thread (new ClanRequestTask(this));
		
		newThread.start();
		
	}
	
	/**
	 * Parse JSON and load data into ResponseObject
	 * @param responseString JSON response of the server
	 * @throws JSONException 
	 */
	private ResponseObject parseClanResponse(final String responseString) throws JSONException {
		
		int errorCode = 0;
		
        JSONObject clanResponse = new JSONObject(responseString);
		         
		APIError error = ResponseStatus.getError(clanResponse);
		 
        if (APIError.NO_ERROR == error) {
        	 
            JSONObject data = clanResponse.getJSONObject("data");
            loadedData = new ResponseObject();
            
            // The id comes from this request, not from the response data.
            loadedData.id = this.clanId;
            // getString throws JSONException for a missing key, which aborts parsing before the
            // listener is called; the optString fields below fall back to "" instead.
            loadedData.name = data.getString("name");
            loadedData.leader_id = data.getString("leader_id");
            loadedData.abbreviation = data.getString("abbreviation");
            loadedData.color = data.getString("color");
            loadedData.motto = data.getString("motto");
            loadedData.description = data.optString("description");
            loadedData.description_html = data.optString("description_html");
            
            // Falls back to 0 when absent, and is not checked against the number of parsed
            // members.
            loadedData.member_count = data.optInt("members_count");
            loadedData.members = new ArrayList();
            
            JSONArray members = data.optJSONArray("members");
            
            for( int i=0; i<members.length(); i++ ) {
            	JSONObject conv = members.getJSONObject(i);
            	 
    			// A malformed member is logged and skipped so the remaining members still load.
    			try {
    				
    				ClanMember clanMember = new ClanMember();
    				
    				clanMember.setAccountId(conv.getLong("account_id"));
    				clanMember.setAccountName(conv.getString("account_name"));
    				// Server seconds become milliseconds, so 1400000000 becomes 1400000000000.
    				clanMember.setCreatedAt(conv.getLong("created_at")  * 1000L);
    				clanMember.setUpdatedAt(conv.getLong("updated_at")  * 1000L);
    				clanMember.setRole(conv.getString("role"));
    				
            		loadedData.members.add(clanMember);
            		
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            	
            }
            
            loadedData.updated_at = data.optLong("updated_at");
            loadedData.created_at = data.optLong("created_at");
            
            // getJSONObject throws when "emblems" is missing, after the members are already
            // parsed, and the listener is then not called.
            JSONObject emblems = data.getJSONObject("emblems");
            
            loadedData.clan_emblems_urls = new HashMap();
            loadedData.clan_emblems_urls.put("large", emblems.optString("large"));
            loadedData.clan_emblems_urls.put("medium", emblems.optString("medium"));
            loadedData.clan_emblems_urls.put("small", emblems.optString("small"));
            loadedData.clan_emblems_urls.put("bw_tank", emblems.optString("bw_tank"));
            
        } else {
        	
        	// Cleared so getLoadedData returns null after an API error.
        	loadedData = null;
            errorCode = 1;           
        	errorMessage = ResponseStatus.getLocalizedError(context, error);
        	
        }
        
    	// Runs on whichever thread called the parser, before the result is returned.
    	if (listener != null) {listener.onClanRequestFinishedExecution(this, errorCode);}
        
		return loadedData;
		
	}
	
	/**
	 * Parse JSON and load data into ClanInfo object
	 * @param responseString JSON response of the server
	 * @throws JSONException 
	 */
	public void parse(final String responseString) throws JSONException {
		
		// Fills the ClanInfo passed to the second constructor instead of building a
		// ResponseObject.
		int errorCode = 0;
		
        JSONObject clanResponse = new JSONObject(responseString);
		         
		APIError error = ResponseStatus.getError(clanResponse);
		 
        if (APIError.NO_ERROR == error) {
        	 
            JSONObject data = clanResponse.getJSONObject("data");
            
            // The medium emblem path is appended to the cluster's base URL.
            String iconUrl = DataProvider.getInstance().getCluster(context).getBaseUrl() + data.getJSONObject("emblems").getString("medium");
            clanInfo.setIconURL(iconUrl);
            clanInfo.setClanCreationDate(data.getLong("created_at") * 1000L);
            
            JSONArray membersData = data.getJSONArray("members");
            JSONObject memberData = null;
            
            for (int i = 0; i < membersData.length(); i++) {
            	
            	memberData = membersData.getJSONObject(i);
            	            	
            	// The ids are compared as strings, so an accountId of 1001 matches "1001"; if no
            	// member matches, the entry date and position are left untouched.
            	if (memberData.getString("account_id").equals(String.valueOf(accountId))) {
            		clanInfo.setClanEntryDate(memberData.getLong("created_at") * 1000L);
            		clanInfo.setPositionKey(memberData.getString("role"));
            		break;
            	}
            	
            }
            
        } else {
        	// Unlike parseClanResponse, the ClanInfo is left as it was on an API error.
        	errorCode = 1;           
        	errorMessage = ResponseStatus.getLocalizedError(context, error);
        }
        
    	if (listener != null) {listener.onClanRequestFinishedExecution(this, errorCode);}
		
	}
	
	public ClanInfo getClanInfo() {
		return clanInfo;
	}
	
	public ResponseObject getLoadedData() {
		return loadedData;
	}
	
	public String getError() {
		return errorMessage;
	}
	
}
