/*
 * Loads several player profiles on a background thread behind a waiting dialog and runs a callback
 * when the load succeeds. One ProfileRequest per id is started with a listener built from this
 * task, then the background thread waits on a CountDownLatch sized to the number of ids. Static
 * accessors expose the latch, the result flag and the activity to code that holds the task.
 */
package ru.fennevex.mobile.screen.compare;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import ru.fennevex.mobile.connection.ProfileRequest;
import ru.fennevex.mobile.screen.BaseActivity;

import unnamed.ProfileListener;

public class OpenComparePlayersTask extends AsyncTask<Void, Void, Boolean> {
	
	private BaseActivity activity = null;
	private ArrayList<Long> playerIds = null;
	private boolean result = false;
	private Runnable callback = null;
	private CountDownLatch latch = null;
	
	public static CountDownLatch getLatch(OpenComparePlayersTask task) {
		return task.latch;
	}
	
	/**
	 * Stores the outcome that loadProfiles returns and echoes it back; the last call before the
	 * wait ends wins.
	 */
	public static boolean setResult(OpenComparePlayersTask task, boolean result) {
		task.result = result;
		return result;
	}
	
	public static BaseActivity getActivity(OpenComparePlayersTask task) {
		return task.activity;
	}
	
	public OpenComparePlayersTask(BaseActivity activity, ArrayList<Long> playerIds, Runnable callback) {
		this.activity = activity;
		this.playerIds = playerIds;
		this.callback = callback;
	}
	
	@Override
	protected void onPreExecute() {
		this.activity.startWaitingDialog();
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return loadProfiles();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		this.activity.stopWaitingDialog();
		// The dialog closes in every case, but the callback runs only on a true result.
		if(result) {
			this.callback.run();
		}
	}
	
	// Requests every profile and blocks until all listeners have counted down the latch
	private Boolean loadProfiles() {
		
		ProfileListener listener;
		// Each listener must count the latch down once. With an empty id list the count is 0, so
		// await returns at once and the result is false unless it was set earlier.
		this.latch = new CountDownLatch(this.playerIds.size());
		for(long playerId : this.playerIds) {
			listener = new ProfileListener(this, playerId);
			
			ProfileRequest request = new ProfileRequest(this.activity, playerId, listener);
			request.getProfileInfo();
		}
		
		try {
			// An interruption is printed, and the result as it stands is still returned.
			this.latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		this.latch = null;
		
		return this.result;
	}
}
