/*
 * Plain holder for one pulled notification: the message text, a title, an optional action button
 * label and target URI, and the last id that came with it. The five-argument constructor fills
 * every field at once. The setters can also fill fields one by one, but their underscore names do
 * not match the getters.
 */
package ru.fennevex.mobile.pullnotification;

public class NotificationMessage {
	
	private String message			= null;	
	private String title			= null;	
	private String actionButtonTitle	= null;
	private String actionButtonUri		= null;
	/**
	 * Stays 0 when the empty constructor is used and setLast_id is never called.
	 */
	private int lastId;
	
	public NotificationMessage() {
		
	}
	
	public NotificationMessage(String message, String title, String actionBtnTitle,
			String actionBtnUri, int lastMesId) {
		
		this.message = message;
		this.title = title;
		this.actionButtonTitle = actionBtnTitle;
		this.actionButtonUri = actionBtnUri;
		this.lastId = lastMesId;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getActionButtonTitle() {
		return actionButtonTitle;
	}
	
	public void setAction_button_title(String actionButtonTitle) {
		this.actionButtonTitle = actionButtonTitle;
	}
	
	public String getActionButtonUri() {
		return actionButtonUri;
	}
	
	public void setAction_button_uri(String actionButtonUri) {
		this.actionButtonUri = actionButtonUri;
	}
	
	public int getLastId() {
		return lastId;
	}
	
	public void setLast_id(int lastId) {
		this.lastId = lastId;
	}

	@Override
	public String toString() {
		// Labels fields with the underscore names used by the setters and the JSON keys;
		// showMessages passes this string to D.i.
		return "NotificationMessage [message=" + message + ", title=" + title
				+ ", action_button_title=" + actionButtonTitle
				+ ", action_button_uri=" + actionButtonUri + ", last_id="
				+ lastId + "]";
	}

}
