/*
 * Loads a player's profile on a background thread, and for the signed-in account also the
 * statistics, then runs onFinished on the UI thread only when the load succeeded. loadProfile
 * starts each request and blocks on a one-count CountDownLatch until a listener callback records
 * the outcome in succeeded and counts the latch down. The profile request is skipped, and counted
 * as success, when DataProvider reports that no update is needed. A failed statistics request
 * still leaves succeeded true, so only a profile failure or an accountId of 0 stops onFinished.
 */
package ru.fennevex.mobile.screen.profile;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.connection.ProfileRequest;
import ru.fennevex.mobile.connection.StatisticsRequest;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.screen.BaseActivity;
import ru.fennevex.mobile.storage.DataProvider;

public class OpenProfileTask extends AsyncTask implements ProfileRequest.Listener, StatisticsRequest.Listener {
	
	public static final int TANK_STAT_DAYS = 7;
	
	private long accountId = 0;
	private Runnable onFinished = null;
	private CountDownLatch latch = null;
	private BaseActivity activity = null;
	private boolean succeeded = false;
	
	public OpenProfileTask(BaseActivity activity, long accountId, Runnable onFinished) {
		this.accountId = accountId;
		this.onFinished = onFinished;
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return loadProfile();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// result is the Boolean from loadProfile; false skips onFinished, and any failure toast
		// came from profileRequestDidFail.
		if ((Boolean)result) {
			onFinished.run();
		}
	}
	
	private Boolean loadProfile() {
		if (accountId != 0) {
			if (DataProvider.getInstance().needRequestUpdateForPlayer(activity, accountId)) {
				activity.startWaitingDialog();
				
				// The latch exists before the request starts, so a callback that fires before
				// await still releases it. Resetting it to null afterwards makes later callbacks
				// skip the countDown.
				latch = new CountDownLatch(1);
				new ProfileRequest(activity, accountId, this).getProfileInfo();
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                latch = null;
			}
			else {
				succeeded = true;
			}
			
			if (succeeded) {
				if (accountId == DataProvider.getInstance().getAccountId(activity)){
					boolean needLoadStats = true;
					
					// Statistics are fetched unless DataProvider both says they are current and
					// already holds them; they are also fetched when it separately reports that a
					// tank statistics request is needed.
					if (!DataProvider.getInstance().needRequestUpdateForPlayerStatistic(activity, accountId) && (DataProvider.getInstance().getStats(activity) != null)) {
						needLoadStats = false;
					}
					
					if (needLoadStats || DataProvider.getInstance().isTankStatRequestNeeded()) {
						if (activity.getWaitingDialog().getVisibility() != View.VISIBLE) {
							activity.startWaitingDialog();
						}
						
						ArrayList times = new ArrayList();
				        times.add(24);
				        times.add(168);
				        times.add(336);
						
						latch = new CountDownLatch(1);
						new StatisticsRequest(activity).setListener(this).getStatisticsSlice(times, null);
		                try {
		                    latch.await();
		                } catch (InterruptedException e) {
		                    e.printStackTrace();
		                }
		                latch = null;
					}
				}
			}
			
			if (activity.getWaitingDialog().getVisibility() == View.VISIBLE) {
				activity.stopWaitingDialog();
			}
		}
		
		return succeeded;
	}
	
	@Override
	public void profileRequestDidFinishSuccess(PlayerData player) {
		succeeded = true;

		DataProvider.getInstance().setPlayerData(activity, accountId, player);        
		DataProvider.getInstance().updateFavouriteUserClanStateIfNeeded(activity, player.getUserInfo());

		if (latch != null) {
			latch.countDown();
		}
	}
	
	@Override
	public void statisticRequestDidFinishSuccess(ArrayList items) {
		succeeded = true;
		
		if (latch != null) {
			latch.countDown();
		}
		
		DataProvider.getInstance().setPlayerDataStats(activity, items);
	}
	
	@Override
	public void statisticRequestDidFail(String message) {
		// The flag is set on failure too, so a statistics failure does not stop onFinished after a
		// successful profile load.
		succeeded = true;
		
		if (latch != null) {
			latch.countDown();
		}
	}
	
	@Override
	public void profileRequestDidFail(String message) {
		succeeded = false;
    	activity.toast(activity.getApplicationContext().getString(R.string.server_not_response));
		
		if (latch != null) {
			latch.countDown();
		}
	}
}
