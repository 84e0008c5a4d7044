/*
 * Fetches one account's public profile from the current cluster's server and turns it into
 * PlayerData through ProfilePublicParser, reporting to an optional Listener. getProfileInfo builds
 * the URL, runs the GET through RequestManager, which returns the body as a String, and hands the
 * body to parse. parse checks the API status, fills in the account id and the request time,
 * notifies the listener and returns the result.
 */
package ru.fennevex.mobile.connection;

import android.content.Context;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import ru.fennevex.mobile.connection.error.APIError;
import ru.fennevex.mobile.connection.error.ResponseStatus;
import ru.fennevex.mobile.connection.requester.RequestManager;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.D;

public class ProfileRequest {
	
	private long accountId = 0;
	private Listener listener = null;
	private Context context = null;
	private PlayerData playerData = null;
	
	
	/**
	 * With this constructor context and listener stay null, so results come back only through
	 * parse's return value.
	 */
	public ProfileRequest(long clientID){
		this.accountId = clientID;
	}
	
	public ProfileRequest(Context context, long clientID, Listener listener){
		this.context = context;
		this.accountId = clientID;
		this.listener = listener;
	}
	
	/**
	 * Requests the public profile of the account and parses the response.
	 */
	public void getProfileInfo(){
		String result = "";
		try {
			// The account id and a fixed API version are part of the path, and the source token
			// goes in the query string.
			String endpoint = "http://"+DataProvider.getInstance().getCluster(context).getServer()+"/community/accounts/" + accountId + "/api/1.9/?source_token="+ AssistantHelper.getSourceToken(context);
			result = RequestManager.getInstance().executeGetRequest(context, endpoint);
			
			// parse notifies the listener itself; its return value is not used here.
			parse(result);			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from the request or from parsing is reported through
			// profileRequestDidFail with one of two localized messages.
			if (listener != null){
				String message = null;
				if (e.getMessage()=="Connection error") {
					message = context.getString(2131296353);
				}else {
					message = context.getString(2131296398);
				}
				listener.profileRequestDidFail(message);
			}
		}

	}
	
	/**
	 * Throws JSONException when the body is not a JSON object. On an API error it returns null
	 * after passing a localized reason to the listener. The playerData field is replaced on every
	 * call.
	 */
	public PlayerData parse(String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		APIError status = ResponseStatus.getError(jsonObject);
		
			if(APIError.NO_ERROR == status){
				JSONObject data = jsonObject.getJSONObject("data");
				
				playerData = new PlayerData();
		
				ProfilePublicParser profile = new ProfilePublicParser(context,data);
				
				playerData = profile.getPlayerData();
				// The account id is not taken from the response; it is copied from the request.
				playerData.getUserInfo().setAccountId(accountId);
				
				Calendar calendar = Calendar.getInstance();
				
				calendar.setTimeZone(TimeZone.getTimeZone(""));
				playerData.setDate(calendar.getTime());  // Время запроса сервера профиля в текущей  UTC
				
				if(listener!=null){
					listener.profileRequestDidFinishSuccess(playerData);
				}
				
			} else {
				playerData = null;
				
				String reason = ResponseStatus.getLocalizedError(context, status);
				D.i(this, reason);

				if(listener!= null){
					listener.profileRequestDidFail(reason);					
				}
			}	
		
		// Return null if couldnt parse request because of error.
		return playerData;
	}
		
			
	/**
	 * parse calls exactly one of these per response it can read; getProfileInfo also uses
	 * profileRequestDidFail when the request or parsing throws.
	 */
	public interface Listener {
		public void profileRequestDidFinishSuccess(PlayerData playerData);
		public void profileRequestDidFail(String message);
	}

}
