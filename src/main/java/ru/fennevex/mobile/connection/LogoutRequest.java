/*
 * Ends the user's session. logout stores the RequestManager singleton and an empty parameter list,
 * then starts a LogoutRequestTask on a new thread, handing it this request. The static accessors
 * return the URL, parameters, manager, listener and context, and parseResponse maps the response's
 * API status to 0 or 1 for the callback, storing a localized message for getError on failure.
 */
package ru.fennevex.mobile.connection;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.fennevex.mobile.connection.error.APIError;
import ru.fennevex.mobile.connection.error.ResponseStatus;
import ru.fennevex.mobile.connection.requester.RequestManager;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.AssistantHelper;

import unnamed.LogoutRequestTask;

/**
 * Logout request
 * 
 * 1) Set context
 * 2) Set listener
 * 3) call logout() to execute request in separate thread
 *
 */

public class LogoutRequest {

	/**
	 * Null until logout runs; afterwards an empty list, since logout sends no parameters.
	 */
	private List 			requestParams = null;
	private RequestManager 	requestManager = null;
	private Listener 		listener;
	private Context 		context = null;
	private String 			errorMessage = null;

	public interface Listener {
		/**
		 * statusCode is 0 when the API reported no error and 1 otherwise.
		 */
		public void LogoutRequest_callback(LogoutRequest sender, int statusCode);
	}

	public LogoutRequest(Context context, Listener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	// Accessors for the background request task
	public static Context getContext(LogoutRequest request) {
		return request.context;
	}
	
	/**
	 * Parse the logout response and notify the listener
	 */
	public static void parseResponse(LogoutRequest request, String responseString) throws JSONException {
		
		// Malformed response text throws JSONException to the caller, and the listener is then not
		// called.
		APIError error = ResponseStatus.getError(new JSONObject(responseString));
		int statusCode;
		
		if (APIError.NO_ERROR == error) {
			statusCode = 0;
		} else {
			statusCode = 1;
			// Only set on failure, so a message from an earlier failed call stays readable after a
			// later success.
			request.errorMessage = ResponseStatus.getLocalizedError(request.context, error);
		}
		
		if (request.listener != null) {request.listener.LogoutRequest_callback(request, statusCode);}
		
	}
	
	public static String getUrl(LogoutRequest request) {
		String server = DataProvider.getInstance().getCluster(request.context).getServer();
		// Built on each call from the cluster current at that time, and uses API version 1.0 where
		// the login request uses 1.1.
		return "https://"+server+"/auth/delete/api/1.0/?source_token=" + AssistantHelper.getSourceToken(request.context);
	}
	
	public static List getRequestParams(LogoutRequest request) {
		return request.requestParams;
	}
	
	public static RequestManager getRequestManager(LogoutRequest request) {
		return request.requestManager;
	}
	
	public static Listener getListener(LogoutRequest request) {
		return request.listener;
	}
	
	/**
	 * Log out from a game
	 */
	public void logout() {
		
		// Both fields are assigned before the thread starts, so the task sees non-null values.
		requestManager = (RequestManager.getInstance());
		requestParams = new ArrayList();
		
		Thread newThread = new Thread (new LogoutRequestTask(this));
		
		newThread.start();
		
	}
	
		
	public String getError() {
		return errorMessage;
	}
}
