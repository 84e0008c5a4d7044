/*
 * Fetches a CSRF token from the current cluster's server, sending the app's source token in the
 * query, and reports the token to the listener. getToken runs the GET on the calling thread. An
 * API error or any exception is turned into a localized failure message instead.
 */
package ru.fennevex.mobile.connection;

import android.content.Context;

import org.json.JSONObject;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.connection.error.APIError;
import ru.fennevex.mobile.connection.error.ResponseStatus;
import ru.fennevex.mobile.connection.requester.RequestManager;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.D;

public class TokenRequest {

	public interface Listener{
		void tokenRequestDidFinishSuccess(String message);		
		void tokenRequestDidFail(String error);	
	}
	
	private Context 		context	 	= null;
	private Listener		listener	= null;
	
	public TokenRequest(Context conext, Listener listener){
		this.context 	= conext;
		this.listener 	= listener;
	}
	
	public void getToken(){
	   
		try {
			final String url 		= "https://"+DataProvider.getInstance().getCluster(context).getServer()+
									  "/utils/csrf/api/1.0/?source_token="+AssistantHelper.getSourceToken(context);
			
		    final RequestManager r 	= RequestManager.getInstance();
		    final String json = r.executeGetRequest(context, url);
		    
			final JSONObject data 	= new JSONObject(json);
		    final APIError error 	= ResponseStatus.getError(data);
		    
		    // Success is reported only when the response carries a non-null csrf_token, and the
		    // token string itself is what tokenRequestDidFinishSuccess receives.
		    if(APIError.NO_ERROR == error){
		    	
		    	if(!data.isNull("csrf_token")){
		    		if(listener!=null)
		    			listener.tokenRequestDidFinishSuccess(data.getString("csrf_token"));
		    	}
		    	
		    } else {
		    	String error_msg = ResponseStatus.getLocalizedError(context, error);
	    		D.i(this, error_msg);
	    		if(listener!=null)
	    			listener.tokenRequestDidFail(error_msg);
		    }
		} catch (Exception e) {
			// Network and JSON exceptions alike end here, where the exception message picks
			// between the connection-error and unknown-error strings before tokenRequestDidFail.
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
				listener.tokenRequestDidFail(error);
				
			}
			e.printStackTrace();
		}
	}
}
