/*
 * Fetches pending notifications for this device from a remote endpoint and hands the parsed
 * messages to a Listener. checkNotifications builds a URL-encoded GET query from the server,
 * platform, Android ID, app identity and version, and the from id. It then calls RequestManager
 * synchronously for the response body and passes that body to handleResponse. When a listener is
 * set, it is called with a result code: 0 when the status is ok, 1 for any other status, and 2
 * when the request or the parsing throws.
 */
package ru.fennevex.mobile.pullnotification;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.fennevex.mobile.connection.requester.RequestManager;
import ru.fennevex.mobile.utils.AssistantHelper;

public class NotificationsRequest {
	private Context context = null;
	private Listener listener = null;
	private String fromId = null;
	private String server = null;
	
	public interface Listener {
		/**
		 * messages holds NotificationMessage objects; for codes 1 and 2 it is an empty list, never
		 * null.
		 */
		public void NotificationsRequestDidFinish(ArrayList messages, int resultCode);
	}
	
	public NotificationsRequest(Context context, String fId, String svr, Listener listener) {
		this.context = context;
		this.listener = listener;
		fromId = fId;
		server = svr;
		
	}
	
	public void checkNotifications() {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		values.add(new BasicNameValuePair("server", server));
		values.add(new BasicNameValuePair("device_platform", "android"));
		values.add(new BasicNameValuePair("device_id", deviceId));
		values.add(new BasicNameValuePair("app_company", "ExampleCo"));
		values.add(new BasicNameValuePair("app_product", "WoT_Assistant"));
		values.add(new BasicNameValuePair("app_version", AssistantHelper.getVersionName(context)));
		values.add(new BasicNameValuePair("from_id", fromId));
		
		// UTF-8 percent-encoding keeps spaces and non-ASCII characters in server or fromId valid
		// inside the query string.
		String paramString = URLEncodedUtils.format(values, "utf-8");
		
		String url = "http://notify.example/notify/messages/?" + paramString;
		
		try {
			String respStr = RequestManager.getInstance().executeGetRequest(context, url);
			handleResponse(respStr);
		} catch (Exception e) {
			if (listener != null) {
		    	listener.NotificationsRequestDidFinish(new ArrayList(), 2);
		    	}
			e.printStackTrace();
		}
				 
	}

	private void handleResponse(String text) throws JSONException {
	    JSONObject json = null;
	    String status = null;
	    ArrayList messages = new ArrayList<NotificationMessage>();
	    int resCode = 0;
	    json = new JSONObject(text);
	    status = json.getString("status");
	    // The status comparison is exact and case-sensitive, so any value other than "ok" produces
	    // code 1 and an empty list.
	    if ("ok".equals(status)) {
	    	JSONArray data = json.getJSONArray("messages");
	    	for (int i = 0; i < data.length(); i++) {
	    		JSONObject info = data.getJSONObject(i);
	    		// optString returns an empty string for an absent key. Empty action fields become
	    		// null so that the dialog leaves out its action button, while a missing message or
	    		// title stays an empty string. last_id is read from the top-level object, not from
	    		// each entry, so every message in one response carries the same id.
	    		NotificationMessage mes = new NotificationMessage(info.optString("message"), info.optString("title"), (info.optString("action_button_title").length() == 0 ? null : info.optString("action_button_title")), (info.optString("action_button_uri").length() == 0 ? null : info.optString("action_button_uri")), json.optInt("last_id"));
	    		messages.add(mes);
	    	}	
	    	resCode = 0;
	    }
	    else {
	    	resCode = 1;
	    }
	    
	    if (listener != null) {
	    	listener.NotificationsRequestDidFinish(messages, resCode);
	    }
	}
}
