/*
 * Shows the news list in a pull-to-refresh RecyclerView and drives NewsPresenter. Loading starts
 * when the view is created and on each refresh. The presenter answers through showArticles, which
 * drops repeated dates, diffs against the displayed rows and updates the adapter. The options menu
 * holds mark-all-read and category-filter items whose dialogs report back through
 * MarkAllReadListener and CategoriesConfirmListener. Menu visibility and the no-categories state
 * are recomputed each time the menu is invalidated.
 */
package net.galderex.mobile.screens.news.list;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.news.model.Article;
import net.galderex.mobile.news.model.Category;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BasePullToRefreshFragment;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.FormatUtils;

import ru.fennevex.mobile.R;

/**
 * Encapsulates the news list.
 * By interacting with controls presenter's {@link #loadNews(boolean)},
 * {@link #refresh()} methods are called.
 * {@link #showArticles(ArrayList)} method is called by presenter as a response.
 */
@PresenterBinding(presenter = NewsPresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_news)
public class NewsFragment extends BasePullToRefreshFragment<NewsPresenter>
        implements ArticleListView {
    @BindView(R.id.list_view)
    RecyclerView newsView;
    @BindView(R.id.loading_state)
    LoadingLayout loadingLayout;
    /**
     * Shared with ArticleClickListener, which looks up a tapped article's position in it.
     */
    io.meldavo.celladapter.CellAdapter cellAdapter;
    private MenuItem markAllReadItem;
    private MenuItem filterItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        AnalyticsBroadcaster.getInstance().logScreen("news");
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        // The fragment may be detached by the time refresh fires; without an activity there is
        // nothing to update.
        if (getActivity() == null) {
            return;
        }

        // Offline, no request is made. With no stored articles a full-screen error replaces the
        // list; otherwise the list stays and a snackbar reports the problem.
        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            if (presenterDelegate.getPresenter().getArticles().isEmpty()) {
                loadingLayout.showException(null, true, null);
            } else {
                Snackbar.make(newsView, R.string.connection_problem_msg,
                        Snackbar.LENGTH_LONG).show();
            }
            // Stopped here because no fetch runs that would reach showArticles, which stops it
            // otherwise.
            stopRefreshing();
            return;
        }

        // force keeps the current list on screen instead of switching to the loading state.
        loadNews(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ActionBarController) {
            ActionBarController controller = ((ActionBarController)activity);
            controller.useDefaultCustomView();
            controller.setActionBarTitle(getResources().getString(R.string.news_screen_title));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_news, menu);

        markAllReadItem = menu.findItem(R.id.menu_mark_all_as_read);
        // Taps are handled on the item's action view through this listener.
        markAllReadItem.getActionView().setOnClickListener(this::onMarkAllReadClicked);

        filterItem = menu.findItem(R.id.menu_filter_categories);
        filterItem.getActionView().setOnClickListener(this::onFilterClicked);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (markAllReadItem != null) {
            // Mark-all-read shows only while the stored unread count is above zero; showArticles
            // and MarkAllReadListener invalidate the menu so that this check runs again.
            markAllReadItem.setVisible(presenterDelegate.getPresenter().getUnreadCount() > 0);
        }
        if (filterItem != null) {
            filterItem.setVisible(false);
        }

        /** When no categories told that they need to be displayed, it means we need
         *      to inform user that category selection is required.
         */
        boolean showCategories = true;
        // showCategories stays true only if no category is enabled, which includes an empty
        // category list.
        for (Category cat: presenterDelegate.getPresenter().getCategories()) {
            if (cat.enabled) {
                showCategories = false;
            }
        }

        if (showCategories) {
            if (filterItem != null) {
                filterItem.setVisible(true);
            }

            // With no categories selected, users who are online see a prompt to choose categories,
            // and users who are offline see the connection error.
            if (DeviceUtils.isNetworkAvailable(AssistantApp.getContext())) {
                loadingLayout.showErrorState(R.drawable.ic_info,
                        R.string.news_no_categories_selected_title,
                        R.string.news_categories_not_selected_msg,
                        null);
            } else {
                loadingLayout.showException(null, true, null);
            }

        } else {
            if (filterItem != null) {
                filterItem.setVisible(true);
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cellAdapter = new io.meldavo.celladapter.CellAdapter();
        // Article rows are bound by ArticleCell, and taps go to ArticleClickListener.
        cellAdapter.registerCell(Article.class, ArticleCell.class, new ArticleClickListener(this));
        newsView.setLayoutManager(new LinearLayoutManager(getContext()));
        newsView.setAdapter(cellAdapter);

        // The first load shows the loading state until the presenter answers.
        loadNews(false);
    }

    @Override
    public final int getContentViewId() {
        return R.id.list_view;
    }

    /**
     * Asks the presenter to fetch the news.
     * @param force when false, the loading state is shown first
     */
    private void loadNews(boolean force) {
        if (!force) {
            loadingLayout.showLoading();
        }
        presenterDelegate.getPresenter().fetchNews();
    }

    /**
     * Replaces current dataset in the itemlist and displays it.
     * @param articles the new list.
     */
    @Override
    public final void showArticles(ArrayList<Article> articles) {
        /**
         An Activity's options menu has been invalidated, will call onPrepareOptionsMenu
         on the next opportunity to create the options menu.
         */
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        stopRefreshing();

        // Offline with nothing to show, the error state is shown and the list is left unchanged.
        if(!DeviceUtils.isNetworkAvailable(getActivity())) {
            if(articles.isEmpty()) {
                loadingLayout.showException(null, true, null);
                /**
                 Mostly nothing to do here.
                 1. If it an initial start then LoadingLayout will be shown.
                 2. If other case, it is handled in refresh method.
                 */
                return;
            }
        }

        // An empty list while online leaves the previous rows and state as they were.
        if (articles.isEmpty()) {
            return; /** Nothing to do here **/
        }

        int articlesCount = articles.size();
        List<Article> displayList = new ArrayList<>(articlesCount);

        // Each article is copied, and an article whose relative date text equals the previous
        // article's loses its date, so one date heads each run. E.g. dates reading "Today",
        // "Today", "Yesterday" give a dated row, an undated row, then a dated row.
        Date prevArticleDate = articles.get(0).pubDate;
        displayList.add(Article.copy(articles.get(0)));
        for (int i = 1; i < articlesCount; i++) {
            if (FormatUtils.formatRelativeDate(getContext(), prevArticleDate)
                    .equals(FormatUtils.formatRelativeDate(getContext(), articles.get(i).pubDate))) {
                displayList.add(Article.copyWithoutDate(articles.get(i)));
            } else {
              displayList.add(Article.copy(articles.get(i)));
            }
            // The comparison uses the original article's date rather than the copy's, so every row
            // in a run is matched against real dates.
            prevArticleDate = articles.get(i).pubDate;
        }

        loadingLayout.showContent();

        // Old items are read before setItems replaces them, and updates are dispatched afterwards,
        // so the adapter animates from the old rows to the new ones. Rows count as the same by
        // equals and as unchanged when their read flags match.
        ArticleDiffCallback diffCallback = new ArticleDiffCallback(cellAdapter.getItems(), displayList);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        cellAdapter.setItems(displayList);
        diffResult.dispatchUpdatesTo(cellAdapter);
    }

    private void onMarkAllReadClicked(View view) {
        DialogUtils.showConfirmDialog(getActivity(), view, getString(R.string.mark_as_read_title),
                    getString(R.string.mark_as_read), new MarkAllReadListener(this))
                .show();
    }

    private void onFilterClicked(View view) {
        // The adapter gets the presenter's categories; CategoriesConfirmListener reads the
        // adapter's list back on confirm.
        CategoryFilterAdapter adapter = new CategoryFilterAdapter(getActivity(), presenterDelegate.getPresenter().getCategories());
        DialogUtils.showAdapterDialog(getActivity(), view, getString(R.string.categories_list_title), adapter, true,
                new CategoriesConfirmListener(this, adapter))
                .show();
    }
}
