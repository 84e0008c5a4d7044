/*
 * Signs a user in with login and password against the cluster's auth endpoint, synchronously on
 * the calling thread, and hands the account id and nickname to the listener. login builds the form
 * parameters, posts them through RequestManager.executeRequest with the auth token and the server
 * root as referrer, then reads the JSON status. An API error, a network failure and a parse
 * failure each end in loginRequestDidFail with a localized message.
 */
package ru.fennevex.mobile.connection;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.connection.error.APIError;
import ru.fennevex.mobile.connection.error.ResponseStatus;
import ru.fennevex.mobile.connection.requester.RequestManager;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.D;

/**
 * This class represent mechanism for Login to World Of Tanks server 
 * and receive first information about user such as account id and nickname
 * 
 * 1) Set Context
 * 2) Set Listener
 * 3) call login() method
 *
 * Actual data will be proposed to listener's callback
 * 
 */

public class LoginRequest {

	/**
	 * Rebuilt on every login call, so a second call does not reuse the earlier password.
	 */
	private List 		requestParams	= null;
	private String 		login 			= null;
	private Context 	context			= null;
	private Listener 	listener;
	private long 		accountId;
	private String 		nickname;

	public interface Listener {
		public void loginRequestDidFinishSuccess(String login, long accountId, String nickname);
		public void loginRequestDidFail(String error);
	}

	public LoginRequest(Context context, Listener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void login(String authToken, String login, String password) {

		// Kept so the success callback can report which login succeeded.
		this.login = login;
		requestParams = new ArrayList();
		requestParams.add(new BasicNameValuePair("login", login));
		requestParams.add(new BasicNameValuePair("password", password));
		requestParams.add(new BasicNameValuePair("remember", "true"));
		
		try {
			
			String server = DataProvider.getInstance().getCluster(context).getServer();
			String url = "https://"+server+"/auth/create/api/1.1/?source_token=" + AssistantHelper.getSourceToken(context);
			String referrer = "https://" + server +"/";
			
			RequestManager requestManager = RequestManager.getInstance();	
			
			String json = requestManager.executeRequest( context, url, 
														 requestParams,
														 authToken,
														 referrer
			);
			
			JSONObject jObj = new JSONObject(json);
			
			APIError error = ResponseStatus.getError(jObj);
			
			if (APIError.NO_ERROR == error) {
								
				JSONObject responseData = jObj.getJSONObject("data");
				accountId 	= responseData.getLong("account_id");
	            nickname 	= responseData.getString("nick");

	    		if (listener != null) {
	    			listener.loginRequestDidFinishSuccess(this.login, accountId, nickname);
	    		}
	    		
			} else {
				
				String error_msg = ResponseStatus.getLocalizedError(context, error);
				D.i(this, error_msg);
				
				if (listener != null) {
					listener.loginRequestDidFail(error_msg);
				}
				
			}

		} catch (Exception e) {
			
			// An exception thrown by the success callback itself is also caught here, so the
			// listener may then receive a failure after a success.
			String unknownError = null;
			
			if (listener != null) {
				
				// Only an exception whose message is exactly "Connection error" maps to the
				// connection string; any other exception gives the generic unknown-error text.
				if ("Connection error".equals(e.getMessage())) {
									
					unknownError = context.getString(R.string.connection_error);
					
				} else {
					
					unknownError = context.getString(R.string.unknown_error);
					
				}

				listener.loginRequestDidFail(unknownError);
				
			}
			
			// The stack trace is printed even when no listener is set and nothing else is
			// reported.
			e.printStackTrace();
			
		}
		
	}

}
