/*
 * Background task that gets a GCM instance-ID token and stores it on the activity. It then sends
 * the token to the backend, subscribes it to each topic in BaseActivity.TOPICS, persists it, and
 * asks the presenter to subscribe to notifications. All steps run in doInBackground. Any exception
 * stops the remaining steps and becomes the returned message, which onPostExecute ignores.
 */
package net.galderex.mobile.screens;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import logging.core.ErrorLogger;

final class RegistrationTask extends AsyncTask<Object, Object, String> {

	final BaseActivity activity;

	RegistrationTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Object[] params) {
		return registerDevice();
	}

	private String registerDevice() {
		String msg = "";
		try {
			InstanceID instanceID = InstanceID.getInstance(activity.context);
			
			activity.token = instanceID.getToken("YOUR_GCM_SENDER_ID",
					"GCM", null);

			msg = "Device registered, registration TOKEN=" + activity.token;

			activity.sendRegistrationIdToBackend();

			GcmPubSub gcmPubSub = GcmPubSub.getInstance(activity.context);
			for (String topic : BaseActivity.TOPICS) {
				// subscribe the token to the topic
				String token = activity.token;
				String topicName = "/topics/" + topic;
				// When TOPICS is not empty, a null or empty token throws here. Control then jumps
				// to the catch, so storeRegistrationId and subscribeNotifications are skipped.
				if (token == null || token.isEmpty()) {
					throw new IllegalArgumentException("Invalid appInstanceToken: " + token);
				}
				// GcmPubSub checks the topic name against its pattern before subscribing.
				gcmPubSub.subscribe(token, topicName, null);
			}

			ErrorLogger.info("registration Id received");

			activity.storeRegistrationId(activity.context, activity.token);

			((BasePresenter) activity.getPresenter()).subscribeNotifications();
		} catch (Exception ex) {
			msg = "Error :" + ex.getMessage();
		}
		return msg;
	}

	@Override
	protected void onPostExecute(String msg) {
	}
}
