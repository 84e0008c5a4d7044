/*
 * Hosts a search screen with a SearchView, a suggestions list of past searches and a results list.
 * A saved search is taken from FavoritesCache in onCreate and removed there. When present, it
 * restores the query text and is resubmitted. Typing is handled by SearchQueryListener2, and
 * performSearch shows loading and starts SearchHistoryLoaderThread. Subclasses supply the views,
 * menu, validation, messages and history lookups.
 */
package net.galderex.mobile.screens.favorites;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.List;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.objectmodel.HistoryEntry;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.ViewUtils;

import ru.fennevex.mobile.R;

/**
 * Base class for all fragments which can show its own history of searches.
 */
@PresenterBinding(BaseSearchPresenter.class)
public abstract class BaseSearchFragment extends BaseFragment<BaseSearchPresenter> {

    protected ListView resultsListView;
    protected ListView suggestionsListView;
    protected LoadingLayout loadingLayout;
    protected SearchView searchView;
    private FrameLayout touchInterceptor;

    /**
     * Adapter for the search history suggestions.
     */
    protected SearchHintAdapter suggestionsAdapter;

    private SearchView.OnQueryTextListener queryTextListener = new SearchQueryListener2(this);
    protected String requestId;
    protected SearchHintCacheEntry savedSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The arguments must hold the request id under this key; the entry is read and then
        // removed, so each saved search is restored only once.
        requestId = getArguments().getString("EXTRA_KEY_SEARCH_RESULT");
        savedSearch = FavoritesCache.getInstance().getEntry(requestId);
        FavoritesCache.getInstance().entries.remove(requestId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_base_search, container, false);

        loadingLayout = (LoadingLayout) v.findViewById(R.id.result_loading);
        suggestionsListView = (ListView) v.findViewById(R.id.search_suggestions_list_view);
        resultsListView = (ListView) v.findViewById(R.id.search_results_list_view);
        touchInterceptor = (FrameLayout) v.findViewById(R.id.touch_interceptor);
        setupViews();

        touchInterceptor.setOnTouchListener(new SearchOutsideTouchListener(this));

        suggestionsAdapter = new SearchHintAdapter(getActivity());
        suggestionsListView.setAdapter(suggestionsAdapter);
        suggestionsListView.setOnItemClickListener(new SearchHintClickListener(this));
        // With no saved search, an info state shows and the query is cleared. Otherwise the
        // content shows and the saved title is submitted again, which rebuilds the results.
        if (savedSearch == null) {
            showInfo();
            // searchView is null if the options menu has not been created yet; onCreateOptionsMenu
            // sets the text in that case.
            if (searchView != null) {
                searchView.setQuery("", false);
            }
        } else {
            loadingLayout.showContent();
            if (searchView != null) {
                searchView.setQuery(savedSearch.title, true);
            }
        }
        // Lets the loading layout reuse views it already has when its state changes.
        loadingLayout.setReconfigExistent(true);
        return v;
    }

    protected abstract void setupViews();

    @Override
    public void onResume() {
        super.onResume();
        refreshHistory();
    }

    /**
     * Reload search history
     */
    protected abstract void refreshHistory();

    /**
     * Method will be called when user submit query
     */
    protected abstract void onQuerySubmitted(String query);

    /**
     *  @return True if query is valid and search can be started, false otherwise
     */
    protected abstract boolean isQueryValid(String query);

    /**
     * @return Message which will be displayed to user if no results were found
     */
    protected abstract int getNoMatchesMessageRes();

    protected abstract int getInfoMessageRes();

    protected abstract int getMenuRes();

    protected abstract List<HistoryEntry> findHistory(String requestId);

    protected abstract HistoryEntry getHistoryEntry(String requestId);

    /**
     * Optional hook; by default a query change does nothing.
     */
    protected void onQueryChanged(String query) {

    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        inflater.inflate(getMenuRes(), menu);
        final MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        ViewUtils.styleSearchView(getActivity(), searchView);
        searchView.setOnQueryTextListener(queryTextListener);
        // A non-null suggestionsAdapter means onCreateView already ran, so the query text is
        // restored here without submitting.
        if (suggestionsAdapter != null) {
            if (savedSearch == null) {
                searchView.setQuery("", false);
            } else {
                searchView.setQuery(savedSearch.title, false);
            }
        }
        // The search field opens expanded, so the user can type at once.
        searchItem.expandActionView();
        MenuItemCompat.setOnActionExpandListener(searchItem, new SearchCollapseListener2(this));
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        final int itemID = item.getItemId();
        if (itemID != R.id.search) {
            return super.onOptionsItemSelected(item);
        }
        getActivity().onSearchRequested();
        return true;
    }

    /**
     * Loading shows before the thread starts, so results only replace it afterward.
     */
    protected final void performSearch(String query, boolean addToHistory) {
        loadingLayout.showLoading();
        new SearchHistoryLoaderThread(this, addToHistory, query).start();
    }

    protected final void showSuggestions() {
        if (suggestionsListView != null) {
            suggestionsListView.setVisibility(View.VISIBLE);
        }
    }

    protected final void showError(Throwable throwable) {
        loadingLayout.showException(throwable, true, null);
    }
    protected final void showNoMatches() {
        loadingLayout.showStateWithButton(R.drawable.ic_no_item, R.string.no_matches_found_title, getNoMatchesMessageRes(), null, null);
    }

    protected final void showInfo() {
        loadingLayout.showStateWithButton(R.drawable.ic_info, getInfoMessageRes(), null, null, null);
    }

    /**
     * Requires onCreateView to have run; suggestionsListView is dereferenced without a check.
     */
    static void hideSuggestions(BaseSearchFragment fragment) {
        fragment.suggestionsListView.setVisibility(View.GONE);
    }

}
