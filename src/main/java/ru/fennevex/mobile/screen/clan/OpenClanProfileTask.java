/*
 * Loads one clan from the server off the UI thread, stores it in DataProvider, and runs a
 * caller-supplied action on success. onPreExecute shows the owning activity's waiting dialog and
 * onPostExecute hides it. doInBackground sends a ClanRequest and blocks on a CountDownLatch until
 * the listener callback stores the response and counts down. The Boolean result decides whether
 * the success action runs.
 */
package ru.fennevex.mobile.screen.clan;

import android.os.AsyncTask;

import java.util.concurrent.CountDownLatch;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.connection.ClanRequest;
import ru.fennevex.mobile.connection.requester.RequestManager;
import ru.fennevex.mobile.objectmodel.clan.Clan;
import ru.fennevex.mobile.screen.BaseActivity;
import ru.fennevex.mobile.storage.DataProvider;

public class OpenClanProfileTask extends AsyncTask implements ClanRequest.Listener {

    /**
     * With 0 no request is sent, responseObject stays null, and the load reports failure.
     */
    private long clanId = 0L;
    private ClanRequest.ResponseObject responseObject = null;
    /**
     * ClanProfileActivity reads the clan id from its intent extras under this key.
     */
    public static final String EXTRA_CLAN_ID_KEY = "clan_id";
    private Runnable successAction = null;
    /**
     * Non-null only while loadClanData is waiting for the callback.
     */
    private CountDownLatch latch = null;
    private BaseActivity activity = null;

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadClanData();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The Boolean returned by loadClanData, unboxed in the check below.
        Boolean success = (Boolean) result;
        activity.stopWaitingDialog();

        if (success) {
            // Runs only on success; on failure the user has seen either a no-connection toast or
            // nothing.
            this.successAction.run();
        }
    }

    public OpenClanProfileTask(BaseActivity activity, long clanId, Runnable successAction) {
        this.clanId = clanId;
        this.successAction = successAction;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.startWaitingDialog();
    }

    private Boolean loadClanData() {
        Boolean result = true;

        // 1. Checking for connection
        if (!RequestManager.isConnected(this.activity)) {
            // toast posts to the UI thread, so it can be called here on the worker thread.
            this.activity.toast(this.activity.getResources().getString(R.string.gt_player_no_connection));
            result = false;
        } else {

            // 2. Initializing storage and clan object
            DataProvider dp = DataProvider.getInstance();
            Clan clan = new Clan();
            clan.setCluster(DataProvider.getInstance().getCluster(this.activity));

            // 3. Loading info about the selected clan
            if (clanId != 0L) {
                // A latch of count 1 turns the callback-based request into a blocking call on this
                // worker thread.
                this.latch = new CountDownLatch(1);
                ClanRequest request = new ClanRequest(activity, clanId, this);
                request.getClanInfoRequest();

                try {
                    this.latch.await();
                } catch (InterruptedException e) {
                    // After an interrupt the code carries on with whatever responseObject holds.
                    e.printStackTrace();
                }

                this.latch = null;

                if (this.responseObject != null) {
                    // Fills a new Clan, already tagged with the cluster, from the response.
                    clan.updateWithClanRequestResonceObject(this.responseObject);
                }
            }

            // 4. Writing clan profile into the storage for next using.
            try {
                if (this.responseObject != null) {
                    // Stored under clanId, where ClanProfileActivity's getClanData call looks it
                    // up.
                    dp.setClanData(this.activity, clanId, clan);
                } else {
                    result = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while storing turns the result into false.
                result = false;
            }
        }

        return result;
    }

    /**
     * Handler of event, which raises when loading of information from server is completed.
     */
    @Override
    public void onClanRequestFinishedExecution(ClanRequest clanRequest, int requestResult) {
        // Code 0 keeps the loaded data, codes 1 and 2 clear it, and any other value leaves
        // responseObject unchanged.
        switch (requestResult) {
            case 0:
                this.responseObject = clanRequest.getLoadedData();
                break;
            case 1:
            case 2:
                this.responseObject = null;
                break;
        }

        // The latch is null when no loadClanData call is waiting, so the countdown only runs while
        // one is.
        if(latch != null) {
            this.latch.countDown();
        }
    }
}
