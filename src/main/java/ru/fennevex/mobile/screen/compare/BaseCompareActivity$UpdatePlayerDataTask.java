package ru.fennevex.mobile.screen.compare;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import ru.fennevex.mobile.connection.ProfileRequest;

import unnamed.ProfileRequestCallback;

/**
 * Fetches profiles for several accounts in the background, then runs onDone on the UI thread only
 * if the result is true.
 */
public class BaseCompareActivity$UpdatePlayerDataTask extends AsyncTask<Object, Object, Object> {

	private Runnable onDone = null;
	private ArrayList<Long> accountIds = null;
	public final BaseCompareActivity activity;
	private CountDownLatch latch = null;
	private Context context = null;

	private boolean success = false;
	public BaseCompareActivity$UpdatePlayerDataTask(BaseCompareActivity activity, Context context, ArrayList<Long> ids, Runnable onDone) {
		this.activity = activity;
		this.context = context;
		this.accountIds = ids;
		this.onDone = onDone;
	}

	public static CountDownLatch getLatch(BaseCompareActivity$UpdatePlayerDataTask task) {
		return task.latch;
	}

	public static boolean setSuccess(BaseCompareActivity$UpdatePlayerDataTask task, boolean success) {
		task.success = success;
		return success;
	}

	public static Context getContext(BaseCompareActivity$UpdatePlayerDataTask task) {
		return task.context;
	}

	@Override
	protected void onPreExecute() {
		activity.startWaitingDialog();
	}

	@Override
	protected Object doInBackground(Object... result) {
		return fetchProfiles();
	}

	@Override
	protected void onPostExecute(Object obj) {
		this.activity.stopWaitingDialog();
		// A false result just closes the dialog; onDone does not run.
		if ((Boolean)obj) {
			this.onDone.run();
		}
	}

	private Boolean fetchProfiles() {
		// The latch counts one per account, and each request callback must count it down; a
		// callback that never counts down leaves this thread waiting forever.
		latch = new CountDownLatch(accountIds.size());
		for (long accountId : accountIds){
			new ProfileRequest(this.context, accountId, new ProfileRequestCallback(this, accountId)).getProfileInfo();
		}
		try {
			// Each profile request has to call back on a thread other than this one, or this wait
			// can never end.
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The latch is cleared so callbacks arriving later see null instead of a finished latch.
		latch = null;
		// success holds the value set last through setSuccess, not a combined result over all
		// accounts.
		return success;
	}
}
