/*
 * Shows pulled notifications as dialogs and limits how often a new pull is started.
 * checkNotifications starts a PullNotificationsUpdateTask only when more than 30 minutes have
 * passed since a timestamp kept in default shared preferences. showMessages shows one dialog per
 * message and then records that timestamp, along with the highest message id seen so far.
 * cancelUpdatingIfRunning cancels the last task and zeros the timestamp, so the next check is not
 * held back. The single instance holds the reference to the most recently started task.
 */
package ru.fennevex.mobile.pullnotification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.D;

import unnamed.PullNotificationsUpdateTask;

public class PullNotificationsManager {
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static PullNotificationsManager instance = null;
	/**
	 * The task most recently started by checkNotifications; each start replaces it, and nothing
	 * here clears it after completion or cancel.
	 */
	private PullNotificationsUpdateTask task;
	
	private PullNotificationsManager() {
		
	}

	public static PullNotificationsManager getInstance() {
		if (instance == null) {
			instance = new PullNotificationsManager();
		}
		return instance;
	}
	
	/**
	 * Static; the manager argument is used only as the first argument to D.i. Each message gets
	 * its own non-cancelable dialog, so several messages open several dialogs. A failure on one
	 * message is caught inside the loop, so the remaining messages are still shown.
	 */
	public static void showMessages(PullNotificationsManager manager, final Context context, ArrayList list) {
		D.i(context, "Application got notification notify;");
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			final NotificationMessage notificationMessage = (NotificationMessage) iterator.next();
			D.i(manager, "message: " + notificationMessage.toString());
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				int lastId = notificationMessage.getLastId();
		    	
		    	if (notificationMessage.getTitle() != null) {
		    		builder.setTitle(notificationMessage.getTitle());
		    	}
		    	
		    	if (notificationMessage.getMessage() != null) {
		    		builder.setMessage(notificationMessage.getMessage());
		    	}
		    	
		    	builder.setCancelable(false);
		    	
		    	// The action button appears only when both the URI and the title are non-null.
		    	// Otherwise the dialog has a single dismiss button with the OK label instead of
		    	// the Cancel label.
		    	if (notificationMessage.getActionButtonUri() != null && notificationMessage.getActionButtonTitle() != null) {
			    	
			    	builder.setPositiveButton(notificationMessage.getActionButtonTitle(), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Parses the stored URI at click time and asks the system to view it.
							// Because this runs in the click handler, any exception it throws is
							// outside the surrounding try.
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notificationMessage.getActionButtonUri())));
						}
					});
			    	
		    		builder.setNegativeButton(context.getString(R.string.notification_alert_cancel_button_text), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
		    	} else {
		    		builder.setNegativeButton(context.getString(R.string.notification_alert_ok_button_text), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
		    	}
		    	
		    	AlertDialog alert = builder.create();
		    	alert.show();
		    	
				// Preferences are written only after show() returns. The stored id only goes up:
				// if 12 is stored, a message with id 9 leaves 12, and one with id 15 stores 15.
				// Writing the current time restarts the 30-minute wait in checkNotifications.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				int old = prefs.getInt("last_mes_id_key", 0);
				int newLastId = notificationMessage.getLastId();
				SharedPreferences.Editor edit = prefs.edit();
		    	edit.putLong("message_last_notif_time", new Date().getTime());
				if (newLastId > old) {
					edit.putInt("last_mes_id_key", newLastId);
				}
				edit.commit();
			} catch (Exception e) {
				e.printStackTrace();
				D.w(context, "Cant show notification");
			}
		}
	}
	
	public void checkNotifications(Context context) {
		
		// Nothing is pulled until DataProvider reports a defined cluster for this context.
		if (DataProvider.getInstance().isClusterDefined(context) == true) { 
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			long lastNotifTime = preferences.getLong("message_last_notif_time", 0);
			// 30 * 60 * 1000 is 1,800,000 ms. A stored 0 (nothing ever shown, or reset by cancel)
			// always passes. If 1,000,000 ms have passed since the last display the check is
			// skipped, and at 1,900,000 ms a new task starts. In this class the timestamp is
			// written only by showMessages and cancelUpdatingIfRunning.
			if (new Date().getTime() - lastNotifTime > 30 * 60 * 1000) {
				task = new PullNotificationsUpdateTask(this, context);
				task.execute();
			}
		}
	}
	
	/**
	 * Acts only after some task has been started. Because the task reference is kept, calling this
	 * again cancels the same task again and zeros the timestamp again.
	 */
	public void cancelUpdatingIfRunning(Context context) {
		if (task != null) {
			try {
				task.cancel(true);
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = preferences.edit();
				// Zeroing the timestamp lets the next checkNotifications call start a task
				// immediately instead of waiting out the 30 minutes.
				editor.putLong("message_last_notif_time", 0);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
