/*
 * Displays the news article list in a pull-to-refresh fragment, with action-bar items to mark
 * every article read and to filter by category. Setup runs in lifecycle order: onCreateView
 * inflates and wires the list and the UI handler, onActivityCreated builds the ArticleAdapter and
 * starts ArticlesInitTask, and onResume registers updateReceiver and starts ArticlesLoadTask.
 * Tasks, listeners and popups in this package read and write the package-private fields through
 * the static helpers, and hand results back to the main thread through postOnUiHandler. A refresh
 * asks NewsUpdater for an update, and the finishing broadcast reaches updateReceiver only while
 * the fragment is resumed.
 */
package net.galderex.mobile.screens.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.common.ImageLoader;
import net.galderex.mobile.common.ScreenTracker;
import net.galderex.mobile.customwidget.animation.AnimationAdapter;
import net.galderex.mobile.customwidget.animation.BaseAnimationAdapter;
import net.galderex.mobile.data.DataManager;
import net.galderex.mobile.objectmodel.Article;
import net.galderex.mobile.objectmodel.Category;
import net.galderex.mobile.screens.ActionBarHost;
import net.galderex.mobile.screens.BasePullToRefreshFragment;
import net.galderex.mobile.screens.profile.Refreshable;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.PopupFactory;

import ru.fennevex.mobile.R;

/**
 * News screen fragment. Shows latest news and updates.
 */
public class NewsFragment extends BasePullToRefreshFragment implements Refreshable {

    public static NewsFragment newInstance() {
        NewsFragment newsFragment = new NewsFragment();
        return newsFragment;
    }

    /** Listview id. */
    @Override
    protected final int getListViewId() {
        return R.id.list_view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and neither the mark-read item nor the
        // filter item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_state);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        // The listeners are field initializers built when the fragment is constructed, so they
        // already exist when the list view is found here.
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        // The Handler binds to the looper of the thread running onCreateView, which is the main
        // thread. It is set here, before onActivityCreated starts ArticlesInitTask, so that
        // postOnUiHandler has a handler to post to.
        setUiHandler(new Handler());
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final FragmentActivity activity = getActivity();

        if (activity instanceof ActionBarHost) {
            ((ActionBarHost) activity).useDefaultCustomView();
            ((ActionBarHost) activity).setActionBarTitle(getResources().getString(R.string.news_screen_title));
        }

        final String clusterCode = DataManager.getInstance().getCluster(AssistantApp.getAppContext()).getCode();

        articleAdapter = new ArticleAdapter(activity, clusterCode, ImageLoader.getInstance());

        // From API 14 the adapter is wrapped so rows animate in. On older versions
        // animationAdapter stays null, and refreshContent checks for that.
        if (Build.VERSION.SDK_INT >= 14) {
            animationAdapter = new AnimationAdapter(listView, articleAdapter);
            listView.setAdapter(animationAdapter);
        } else {
            listView.setAdapter(articleAdapter);
        }

        // Takes the fragment itself, so the task can reach its fields through the static helpers
        // below.
        new ArticlesInitTask(NewsFragment.this).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action matches the broadcast sent by NewsUpdaterService and
        // RemoveNotificationReceiver. Every resume also reloads the articles with the loading
        // indicator shown.
        getActivity().registerReceiver(updateReceiver, new IntentFilter("net.galderex.mobile.1.5.NewsUpdater"));
        loadArticles(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay balanced.
        getActivity().unregisterReceiver(updateReceiver);
    }

    /** {@inheritDoc} */
    @Override
    public final void onRefresh() {
        super.onRefresh();
        refreshContent();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the refresh state when the screen stops, because an update started by
        // refreshContent may still be waiting for its broadcast.
        setRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared ImageLoader that onActivityCreated passed to the adapter.
        ImageLoader.release();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_news, menu);

        markAllReadItem = menu.findItem(R.id.menu_mark_all_as_read);
        // A null allArticlesRead means the articles are not known yet, so the item is hidden.
        // Otherwise, when articles exist, the flag is recomputed as true when at least one article
        // is unread, and the item shows only then. Example: 3 articles with one unread gives
        // areAllRead false, the flag true, and a visible item.
        if (allArticlesRead != null) {
            if (articles != null) {
                allArticlesRead = !areAllRead(articles);
            }
            markAllReadItem.setVisible(allArticlesRead);
        } else {
            markAllReadItem.setVisible(false);
        }
        // The items use custom action views, so the clicks are caught on those views rather than
        // through menu item selection.
        MenuItemCompat.getActionView(markAllReadItem).setOnClickListener(markAllReadClickListener);

        filterItem = menu.findItem(R.id.menu_filter_categories);
        updateFilterVisibility(categories);
        MenuItemCompat.getActionView(filterItem).setOnClickListener(filterClickListener);
    }

    private void updateFilterVisibility(final Map<String, Category> categories) {
        // filterItem is null until the menu is created. Once categories load,
        // refreshFilterVisibility calls this method again.
        if (filterItem != null) {
            filterItem.setVisible(categories != null && !categories.isEmpty());
        }
    }

    @Override
    public final void refreshContent() {
        ScreenTracker.trackScreen("news list");
        // The fetch runs in NewsUpdaterService. The list is updated when its broadcast arrives,
        // not here.
        NewsUpdater.triggerUpdate(getActivity().getApplicationContext());
        if (animationAdapter != null) {
            // restart the list item animations
            BaseAnimationAdapter adapter = animationAdapter;
            adapter.animators.clear();
            adapter.firstAnimatedPosition = -1;
            adapter.lastAnimatedPosition = -1;
            adapter.animationStartMillis = -1L;
        }
    }

    private void loadArticles(final boolean withLoader) {
        // withLoader is true when called from onResume and false when called from reloadArticles.
        setRefreshComplete();
        new ArticlesLoadTask(NewsFragment.this, withLoader).start();
    }

    /**
     * An empty list counts as all read and returns true.
     */
    private static boolean areAllRead(final List<Article> articles) {
        for (Article article : articles) {
            if (!article.isRead()) {
                return false;
            }
        }
        return true;
    }

    static void saveScrollPosition(NewsFragment fragment) {
        // Saves the index of the first visible row and the pixel top of its view, which is
        // negative when the row is partly scrolled off. With no child view, the offset is 0.
        fragment.scrollPosition = fragment.listView.getFirstVisiblePosition();
        View childAt = fragment.listView.getChildAt(0);
        fragment.scrollOffset = childAt != null ? childAt.getTop() : 0;
    }

    static void showCategoriesPopup(NewsFragment fragment, View view) {
        // categories must be non-null here, because its values are copied into a list for the
        // adapter.
        CategoriesAdapter categoriesAdapter = new CategoriesAdapter(fragment.getActivity(),
                new ArrayList<>(fragment.categories.values()));
        PopupFactory.createListPopup(fragment.getActivity(), view, fragment.getString(R.string.categories_list_title),
                categoriesAdapter, true, new CategorySelectionListener(fragment, categoriesAdapter)).show();
        ScreenTracker.trackEvent("news categories");
    }

    static void showMarkAsReadPopup(NewsFragment fragment, Runnable runnable, View view) {
        PopupFactory.createConfirmPopup(fragment.getActivity(), view, fragment.getString(R.string.mark_as_read_title),
                fragment.getString(R.string.mark_as_read), new MarkAsReadConfirmListener(fragment, runnable)).show();
    }

    static void refreshFilterVisibility(NewsFragment fragment, Map map) {
        fragment.updateFilterVisibility(map);
    }

    static boolean hasOnlyReadArticles(List list) {
        return areAllRead(list);
    }

    /** Returns true when there are no categories or none of them is displayed. */
    static boolean isNoCategoryEnabled(Map map) {
        if (map != null) {
            Iterator iterator = map.values().iterator();
            while (iterator.hasNext()) {
                if (((Category) iterator.next()).isDisplayingEnabled()) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    static void reloadArticles(NewsFragment fragment) {
        fragment.loadArticles(false);
    }

    static void loadCategories(NewsFragment fragment) {
        // The categories are stored on the fragment, and ScreenTracker is initialized only on the
        // first call, with the cluster and these categories. The finished load reaches the UI
        // through CategoriesLoadedAction.
        fragment.categories = DataManager.getInstance().getCategories(fragment.getActivity(), 0);
        if (!ScreenTracker.isInitialized()) {
            Context context = AssistantApp.getAppContext();
            ScreenTracker.initialize(context, DataManager.getInstance().getCluster(context),
                    fragment.categories.values());
        }
        fragment.postOnUiHandler(new CategoriesLoadedAction(fragment));
    }

    static void markAllAsRead(NewsFragment fragment) {
        List<Article> list = fragment.articleAdapter.getArticles();
        // With no articles nothing happens. Otherwise the in-memory articles are marked read
        // first, so the adapter's objects change right away, and SaveReadStateTask then persists
        // them.
        if (list.size() > 0) {
            for (Article article : list) {
                article.setRead(true);
            }
            new SaveReadStateTask(fragment, list).start();
        }
    }

    static void restoreScrollPosition(NewsFragment fragment) {
        // Replays the values from saveScrollPosition. Example: row 12 with top -40 scrolls back to
        // row 12, shifted up 40 px. Both values are then zeroed, so a later restore lands at the
        // top.
        fragment.listView.setSelectionFromTop(fragment.scrollPosition, fragment.scrollOffset);
        fragment.scrollPosition = 0;
        fragment.scrollOffset = 0;
    }

    static void postArticlesUpdate(NewsFragment fragment) {
        fragment.postOnUiHandler(new ArticlesRefreshAction(fragment));
    }

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

    private BroadcastReceiver updateReceiver = new UpdateReceiver(this);

    private View.OnClickListener filterClickListener = new FilterClickListener(this);

    private View.OnClickListener markAllReadClickListener = new MarkAllReadClickListener(this);

    ArticleAdapter articleAdapter;

    public AnimationAdapter animationAdapter;
    Map<String, Category> categories;
    List<Article> articles;

    int scrollPosition;
    int scrollOffset;

    /**
     * Three states: null means not computed yet, and otherwise the value is as set in
     * onCreateOptionsMenu and by the tasks.
     */
    Boolean allArticlesRead;

    ListView listView;
    LoadingLayout loadingLayout;
    MenuItem markAllReadItem;
    private MenuItem filterItem;
}
