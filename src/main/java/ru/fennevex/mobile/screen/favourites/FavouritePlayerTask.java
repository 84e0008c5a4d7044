/*
 * Adds or removes a player from DataProvider's favourites on an AsyncTask worker thread and runs
 * the callback on the main thread only when the change succeeded. When adding a player that has
 * clan info, it first sends a ClanRequest with itself as listener and blocks the worker on a
 * CountDownLatch until onClanRequestFinishedExecution counts it down; the clanInfo field carries
 * the result between the two.
 */
package ru.fennevex.mobile.screen.favourites;

import android.os.AsyncTask;

import java.util.concurrent.CountDownLatch;

import ru.fennevex.mobile.connection.ClanRequest;
import ru.fennevex.mobile.connection.ClanRequest.Listener;
import ru.fennevex.mobile.objectmodel.clan.ClanInfo;
import ru.fennevex.mobile.objectmodel.user.UserInfo;
import ru.fennevex.mobile.screen.BaseActivity;
import ru.fennevex.mobile.storage.DataProvider;

public class FavouritePlayerTask extends AsyncTask implements Listener {

    private BaseActivity activity = null;
    private UserInfo user = null;
    private ClanInfo clanInfo = null;
    private Runnable callback = null;
    private CountDownLatch latch = null;

    @Override
    protected Object doInBackground(Object... params) {
        return updateFavourite((Boolean[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        boolean success = ((Boolean) result).booleanValue();

        if (success && callback != null) {
            callback.run();
        }
    }

    public FavouritePlayerTask(BaseActivity activity, UserInfo user, Runnable callback) {
        this.activity = activity;
        this.user = user;
        this.callback = callback;
    }

    private Boolean updateFavourite(Boolean... args) {
        // The first argument is the requested state: true adds, false removes.
        boolean selected = args[0].booleanValue();

        boolean success = false;
        DataProvider dataProvider = DataProvider.getInstance();

        if (selected == true) {
            if (user.getClanInfo() != null) {
                if (activity != null) {
                    activity.startWaitingDialog();
                }

                // Prepare latch to wait for request completion
                latch = new CountDownLatch(1);

                // The latch exists before the request is sent, so a listener call that comes
                // before await still counts it down and await then returns at once.
                ClanRequest clanRequest = new ClanRequest(activity, user.getClanInfo(), user.getAccountId(), this);
                clanRequest.getClanInfoRequest();

                // Wait for completion
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Cleared after the wait so a later listener call finds no latch to count down.
                latch = null;

                // When the request failed, clanInfo is null and the user's existing clan info is
                // kept.
                if (clanInfo != null) {
                    user.setClanInfo(clanInfo);
                }

                if (activity != null) {
                    activity.stopWaitingDialog();
                }
            }

            try {
            	dataProvider.addPlayerToFavorites(activity, user);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
            	dataProvider.removePlayerFromFavorites(activity, user);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    @Override
    public void onClanRequestFinishedExecution(ClanRequest request, int status) {
        // Status 0 takes the request's clan info, 1 and 2 clear it, and any other status leaves
        // clanInfo as it was; every status releases the waiting worker.
        switch (status) {
            // Request finished: take the loaded clan info
            case 0: {
                clanInfo = request.getClanInfo();
                break;
            }

            case 1:
            case 2: {
                clanInfo = null;
                break;
            }

            default: {
                break;
            }
        }

        if (latch != null) {
            latch.countDown();
        }
    }
}
