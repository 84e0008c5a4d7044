/*
 * Fetches the signed-in account's private data through a synchronous GET on the calling thread and
 * hands the result to the listener as a PrivateData. The constructor fixes the URL from the
 * cluster and source token current at that moment. getPrivateInfo parses premium status, account
 * type, balances, premium expiry and ban info when the API reports no error. Otherwise, or on any
 * exception, the listener gets a localized failure message.
 */
package ru.fennevex.mobile.connection;

import android.content.Context;

import org.json.JSONObject;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.connection.error.APIError;
import ru.fennevex.mobile.connection.error.ResponseStatus;
import ru.fennevex.mobile.connection.requester.RequestManager;
import ru.fennevex.mobile.objectmodel.user.PrivateData;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.D;

/**
 * Private information request class
 * 
 * 1) Set context
 * 2) Set listener
 * 3) call getPrivateInfo() method
 * 
 * Response will be returned to fired listener
 *
 */

public class PrivateInfoRequest {
	
	private String url;
	private Listener listener;
	private Context context = null;

	public interface Listener {
		public void privateInfoRequestDidFinishSuccess(PrivateData privateData);
		public void privateInfoRequestDidFail(String error);
	}

	public PrivateInfoRequest(Context context, Listener listener) {
		
		this.context = context;
		
		String server = DataProvider.getInstance().getCluster(context).getServer();
		
		// Built once, so a cluster change after construction does not affect this request.
		this.url = "https://"+server+"/personal/api/1.0/?source_token=" + AssistantHelper.getSourceToken(context);
		this.listener = listener;
		
	}
	
	/**
	 * Perform private information request
	 */
	public void getPrivateInfo() {
		
		String json;	
		
		try {
			
			RequestManager requestManager = RequestManager.getInstance();			
			
			// Blocks the calling thread until the response arrives.
			json = requestManager.executeGetRequest(this.context, this.url);
			
			JSONObject jObj = new JSONObject(json);
			
			APIError error = ResponseStatus.getError(jObj);
			
			if (APIError.NO_ERROR == error) {
				
				JSONObject responseData = jObj.getJSONObject("data");
				
				D.d(this, responseData.toString());
				
				PrivateData privateData = new PrivateData();
				
				// optBoolean falls back to false, while getString on account_type throws for a
				// missing key and sends the flow to the unknown-error path.
				privateData.setPremium(responseData.optBoolean("is_premium"));
				privateData.setAccountType(responseData.getString("account_type"));

				// optDouble yields NaN for a missing balance rather than 0.
				privateData.setGold(responseData.optDouble("gold"));
				privateData.setFreeXP(responseData.optDouble("free_xp"));
				privateData.setCredits(responseData.optDouble("credits"));
				
				// org.json's getString turns a JSON null into the text "null", so a null expiry
				// becomes a null expiration; a missing key throws and leads to the unknown-error
				// path.
				if ("null".equals(responseData.getString("premium_expires_at"))) {
					privateData.setPremiumExpiration(null);
				} else {
					// The value is passed on as received, with no seconds-to-milliseconds scaling
					// as the clan dates get.
					privateData.setPremiumExpiration(responseData.getLong("premium_expires_at"));
				}
				
				// Falls back to "" when absent.
				privateData.setBanInfo(responseData.optString("ban_info"));
				
				if (listener != null) {listener.privateInfoRequestDidFinishSuccess(privateData);}
				
			} else {
				
				String error_msg = ResponseStatus.getLocalizedError(this.context, error);
				D.i(this, error_msg);
				
				if (listener != null) {listener.privateInfoRequestDidFail(error_msg);}
				
			}
			
		} catch (Exception e) {
			
			String unknownError = null;
			if (listener != null) {
				
				// Only an exception whose message is exactly "Connection error" maps to the
				// connection string; any other exception, including one thrown by the success
				// callback, gives the generic unknown-error text.
				if ("Connection error".equals(e.getMessage())) {
					
					unknownError = context.getString(R.string.connection_error);
					
				} else {
					
					unknownError = context.getString(R.string.unknown_error);					
				}
				
				listener.privateInfoRequestDidFail(unknownError);
				
			}
			
			e.printStackTrace();		
			
		}
		
	}
	
}
