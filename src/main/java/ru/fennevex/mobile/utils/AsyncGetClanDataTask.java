/*
 * Loads one clan's data off the main thread and reports the outcome to every registered listener
 * on the main thread. doInBackground starts a ClanRequest with this task as its callback, then
 * blocks on a one-count latch until onClanRequestFinishedExecution stores the response and counts
 * down. A non-null response fills a new Clan, which is saved through DataProvider. onPostExecute
 * then calls the finished or failed callback on each listener.
 */
package ru.fennevex.mobile.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import ru.fennevex.mobile.connection.ClanRequest;
import ru.fennevex.mobile.objectmodel.clan.Clan;
import ru.fennevex.mobile.storage.DataProvider;

public class AsyncGetClanDataTask extends AsyncTask<Boolean, Integer, Boolean> implements
        ClanRequest.Listener {

    public static interface Listener {
        /**
         * Данные о клане успешно загружены.
         */
        public void onClanDataLoadingDidFinished(Clan clan);

        /**
         * Загрузка данных о клане не удалась; передаётся идентификатор клана.
         */
        public void onClanDataLoadingDidFailed(Integer clanId);
    }

    /**
     * 0 means no clan, and loadClanData fails at once for it.
     */
    private long clanId = 0;
    private ClanRequest.ResponseObject responseObject = null;
    /**
     * Non-null only while loadClanData waits, so a callback that arrives outside that wait does
     * not count down.
     */
    private CountDownLatch latch = null;
    private ArrayList<Listener> listeners = null;
    private Clan clan = null;
    private Context context = null;

    /**
     * The first listener is given here; more can be added with addListener before onPostExecute
     * runs.
     */
    public AsyncGetClanDataTask(Context context, long clanId, AsyncGetClanDataTask.Listener listener) {
        this.context = context;
        this.clanId = clanId;
        listeners = new ArrayList<Listener>();
        listeners.add(listener);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(Boolean... args) {
        return loadClanData();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        for (Listener listener : listeners) {
            if (result) {
                listener.onClanDataLoadingDidFinished(clan);
            } else {
                // The clan id is cast to int for the failed callback.
                listener.onClanDataLoadingDidFailed((int) clanId);
            }
        }
    }

    private Boolean loadClanData() {
        // A new Clan is made on every load, so listeners get a fresh object rather than an earlier
        // result.
        clan = new Clan();
        boolean result = true;
        if (clanId != 0) {

            latch = new CountDownLatch(1);
            new ClanRequest(context, clanId, this).getClanInfoRequest();
            try {
                // Blocks the background thread until the request callback counts down. If the wait
                // is interrupted, the stack trace is printed and the code goes on with whatever
                // responseObject holds.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            latch = null;

            if (responseObject != null) {
                clan.updateWithClanRequestResonceObject(responseObject);

                try {
                    // Any exception while storing turns the whole load into a failure, although
                    // clan already holds the data.
                    DataProvider.getInstance().setClanData(context, clanId, clan);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
            } else {
                result = false;
            }

        } else {
            result = false;
        }

        return result;
    }

    /**
     * Обрабатывает сообщение о завершении выполнения запроса на получение
     * данных о клане
     */
    @Override
    public void onClanRequestFinishedExecution(ClanRequest request, int resultCode) {
        // Only result code 0 keeps the loaded data. Any other code leaves responseObject
        // unchanged, normally null, which loadClanData treats as failure.
        switch (resultCode) {
            case 0:
                responseObject = request.getLoadedData();
                break;

            default:
                break;
        }
        // The count-down runs for every result code, so the waiting thread wakes on error as well
        // as on success.
        if (latch != null) {
            latch.countDown();
        }
    }
}
