/*
 * Lists the news items that pass the category filter, keeps the list in step with storage, and
 * lets the user refresh, choose categories, and open or mark an item. onResume clears the adapter
 * and runs refresh, which syncs storage, rebuilds the list and action bar, and may overlay help
 * hints. Updates arrive two ways: a broadcast named after NewsUpdater while the activity is
 * resumed, and the DataProvider observer callback, which posts refresh through the handler. The
 * title shows the unread count, and the refresh button appears only while that count is non-zero.
 */
package ru.fennevex.mobile.screen.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.Cluster;
import ru.fennevex.mobile.screen.BaseActivity;
import ru.fennevex.mobile.storage.DBAdapter.NewsChangesObserver;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBarMenuItem;
import ru.fennevex.mobile.uicomponents.help.NewsHelpBuilder;
import ru.fennevex.mobile.uicomponents.help.NewsHelpBuilder.Hint;
import ru.fennevex.mobile.utils.Analytics;

public class NewsListActivity extends BaseActivity implements NewsChangesObserver {
    private ListView newsList;
    private Handler handler;
    private View hintView;

    /**
     * Registered only between onResume and onPause. Dropping the adapter first makes
     * initializeAndSetAdapter build a new NewsAdapter with fresh listeners instead of updating the
     * old one.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            newsList.setAdapter(null);
            refresh();
        }
    };

    /**
     * An empty store shows the waiting dialog and forces an update; onNewsChanged closes the
     * dialog. This also ensures a "category_all" preference exists, created with true and false
     * for its two flags.
     */
    @Override
    public void init() {
        handler = new Handler();
        DataProvider.getInstance().registerNewsChangesObserver(this, this);

        boolean newsListIsEmpty = DataProvider.getInstance().getNews(this).size() == 0;
        if (newsListIsEmpty) {
            startWaitingDialog();
            NewsUpdater.forceUpdate(NewsListActivity.this);
        }

        if (!DataProvider.getInstance().getNewsCategoriesPreferences(this).containsKey("category_all")) {
            NewsCategoryPreference preferenceAll = new NewsCategoryPreference("category_all", true, false);
            DataProvider.getInstance().setNewsCategoryPreference(this, preferenceAll);
        }
    }

    @Override
    protected void loadFromXml() {
        newsList = (ListView) findViewById(R.id.activity_news_list);
        initializeAndSetAdapter();
    }

    @Override
    protected final void configureActionBar() {
        ActionBarMenuItem refreshItem = new ActionBarMenuItem(this, R.drawable.ab_refresh, 0);
        refreshItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshNews(NewsListActivity.this);
            }
        });

        ActionBarMenuItem categoryItem = new ActionBarMenuItem(this, R.drawable.ab_news_categories, 0);
        categoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCategoryDialog(NewsListActivity.this);
            }
        });

        // Old items are cleared because refresh calls this method again each time.
        mActionBar.removeAllMenuItems();

        // The unread count comes from the filtered list, so items in hidden categories are not
        // counted.
        List<NewsItemData> listNewsItemData = DataProvider.getInstance().getNewsFilteredByCategory(this);
        int unreadNews = DataProvider.getInstance().getUnreadNewsCount(listNewsItemData);

        if (unreadNews != 0) {
            mActionBar.addMenuItem(refreshItem);
            mActionBar.setTitle(getString(R.string.news) + " (" + unreadNews + ")");
        } else {
            mActionBar.setTitle(getString(R.string.news));
        }

        mActionBar.addMenuItem(categoryItem);
    }

    /**
     * Runs the forced update off the main thread. The progress bar call in doInBackground goes
     * through handler because that code runs on a worker thread; onPostExecute already runs on the
     * main thread, so its post only defers the reset.
     */
    private void refreshNews(final Activity activity) {
        AsyncTask updateNewsTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                if (!activity.isFinishing()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mActionBar.prepareProgressBar();
                        }
                    });

                }
                NewsUpdater.forceUpdate(activity);
                return null;
            }

            @Override
            protected void onPostExecute(Void param) {
                if (!activity.isFinishing()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mActionBar.resetProgressBar();
                        }
                    });
                }
            }
        };
        updateNewsTask.execute();
    }

    /**
     * Snapshots every preference before opening the dialog, then on cancel compares the snapshot
     * with storage. Only if they differ is the list refreshed and the selection logged. No buttons
     * are set, so cancelling is the only exit that triggers the check.
     */
    public static void showCategoryDialog(final NewsListActivity activity) {
        Analytics.logScreenWasDisplayedEvent("news categories");

        final List<NewsCategoryPreference> initialCategoriesPreferences = new ArrayList<NewsCategoryPreference>();

        for (NewsCategoryPreference preference : DataProvider.getInstance().getNewsCategoriesPreferences(activity).values()) {
            initialCategoriesPreferences.add(preference.copy());
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_category, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.news_category_title));
        builder.setView(dialogView);
        ListView categoryListView = (ListView) dialogView.findViewById(R.id.dialog_category_list);
        categoryListView.setScrollbarFadingEnabled(false);
        categoryListView.setAdapter(new CategoryAdapter(activity, DataProvider.getInstance().getNewsCategoriesPreferences(activity), categoryListView));
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!DataProvider.getInstance().areCategoriesEqual(activity, initialCategoriesPreferences)) {
                    activity.refresh();
                    activity.logCategoriesEvent();
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Syncs the in-memory news with the database, updates the list and action bar, then adds the
     * help overlay at most once per activity instance, and only when the filtered list is
     * non-empty. The mark-as-read hint is dropped while nothing is unread. Categories are logged
     * here only if they have never been logged.
     */
    private void refresh() {
        DataProvider.getInstance().synchronizeNewsWithDB(this);
        initializeAndSetAdapter();
        configureActionBar();
        if (!DataProvider.getInstance().getNewsFilteredByCategory(this).isEmpty() && hintView == null) {
            ArrayList<NewsHelpBuilder.Hint> hints = NewsHelpBuilder.getNotShownHints(NewsListActivity.this);

            List<NewsItemData> unreadNewsItems = DataProvider.getInstance().getNewsFilteredByCategory(this);
            int unreadNews = DataProvider.getInstance().getUnreadNewsCount(unreadNewsItems);

            if (hints.contains(NewsHelpBuilder.Hint.NEWS_MARK_AS_READ) && unreadNews == 0) {
                hints.remove(NewsHelpBuilder.Hint.NEWS_MARK_AS_READ);
            }

            if (!hints.isEmpty()) {
                NewsHelpBuilder helpBuilder = new NewsHelpBuilder();
                helpBuilder.setListView(newsList);
                hintView = helpBuilder.create(this, hints);
                addContentView(hintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }

        if (!Analytics.hasNewsCategoriesEverBeenLogged(this)) {
            logCategoriesEvent();
        }
    }

    /**
     * Logs only when the filtered list has items. When "category_all" is shown in the list, it
     * logs just that key; otherwise it logs each category shown in the list, and skips the event
     * if there are none.
     */
    private void logCategoriesEvent() {
        List<NewsItemData> unreadNewsItems = DataProvider.getInstance().getNewsFilteredByCategory(this);

        if (unreadNewsItems != null && !unreadNewsItems.isEmpty()) {
            Map<String, NewsCategoryPreference> preferencesMap = DataProvider.getInstance().getNewsCategoriesPreferences(this);
            Cluster cluster = DataProvider.getInstance().getCluster(this);
            NewsCategoryPreference category = preferencesMap.get("category_all");

            if (category != null && category.isShowInList()) {
                Analytics.logNewsCategoriesSelectionDidChangeEvent(this, cluster, Arrays.asList("category_all"));
            } else {
                List<String> categoryTitles = new ArrayList<String>();

                for (NewsCategoryPreference categoryPreference : preferencesMap.values()) {
                    if (categoryPreference.isShowInList()) {
                        categoryTitles.add(categoryPreference.getCategory());
                    }
                }

                if (!categoryTitles.isEmpty()) {
                    Analytics.logNewsCategoriesSelectionDidChangeEvent(this, cluster, categoryTitles);
                }
            }
        }
    }

    /**
     * Reuses an existing NewsAdapter with fresh items, so click listeners are attached only when a
     * new adapter is created. A tap opens the article screen; a long press marks the item and
     * redraws the list, with no storage call here.
     */
    public void initializeAndSetAdapter() {
        if (newsList.getAdapter() != null && newsList.getAdapter() instanceof NewsAdapter) {
            NewsAdapter adapter = (NewsAdapter) newsList.getAdapter();
            adapter.updateWithItems(this, newsList, DataProvider.getInstance().getNewsFilteredByCategory(this));
        } else {
            NewsAdapter adapter = new NewsAdapter(this, DataProvider.getInstance().getNewsFilteredByCategory(this));
            newsList.setAdapter(adapter);

            newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    NewsItemData newsItem = (NewsItemData) adapterView.getAdapter().getItem(position);
                    Intent intent = NewsActivity.createIntent(NewsListActivity.this, newsItem);
                    startActivity(intent);
                }
            });

            final NewsAdapter finalAdapter = adapter;
            newsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                    NewsItemData newsItem = (NewsItemData) adapterView.getAdapter().getItem(position);
                    newsItem.setMarked(true);
                    finalAdapter.notifyDataSetChanged();
                    return true;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreenWasDisplayedEvent("news list");
        // Clearing the adapter makes refresh build a fresh NewsAdapter on every resume.
        newsList.setAdapter(null);
        refresh();
        // Paired with unregisterReceiver in onPause, so broadcasts refresh only a list that is on
        // screen.
        registerReceiver(updateReceiver, new IntentFilter(NewsUpdater.class.getCanonicalName()));
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NewsUpdater.WOTAS_NOTIFICATION_ID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataProvider.getInstance().unregisterNewsChangesObserver(this, this);
    }

    /**
     * stopWaitingDialog runs on whichever thread delivers the change; refresh is posted to the
     * handler created in init, so it runs on that handler's thread.
     */
    @Override
    public void onNewsChanged() {
        stopWaitingDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(updateReceiver);
    }

    /**
     * While the hint overlay is visible, Back is consumed so the activity stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (hintView != null && hintView.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
