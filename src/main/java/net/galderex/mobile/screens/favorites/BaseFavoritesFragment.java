/*
 * Base fragment for favorites lists. It inflates a loading layout around a list view, turns on the
 * options menu and then either loads the list or resumes a pending search. It decides this by
 * looking up its request id in FavoritesCache. Error and empty-state displays are posted through
 * the WeakHandler set in onCreateView, so they run on the handler rather than inline.
 */
package net.galderex.mobile.screens.favorites;

import com.badoo.mobile.util.WeakHandler;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Date;
import java.util.Random;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.uicomponents.LoadingLayout;

import ru.fennevex.mobile.R;

@PresenterBinding(BaseFavoritePresenter.class)
public abstract class BaseFavoritesFragment extends BaseFragment<BaseFavoritePresenter> {

    protected LoadingLayout loadingLayout;
    protected ListView listView;

    /**
     * Date text plus a random int makes a per-instance key for FavoritesCache lookups.
     */
    String requestId = new Date().toString() + new Random().nextInt();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup f = (ViewGroup) inflater.inflate(R.layout.fragment_base_favorites, null);
        // The handler must be set before onReady or startSearch, because either may post runnables
        // through showError or showEmptyState.
        setHandler(new WeakHandler());
        loadingLayout = (LoadingLayout) f.findViewById(R.id.list_loading);
        listView = (ListView) f.findViewById(R.id.list);

        loadingLayout.showLoading();
        SearchHintCacheEntry search = FavoritesCache.getInstance().getEntry(requestId);

        // A cache entry for this id means a search is pending, so it is restarted instead of
        // loading the list.
        if (search == null) {
            onReady();
        } else {
            startSearch(requestId);
        }
        return f;
    }

    protected abstract void startSearch(String requestId);

    @Override
    public abstract void onReady();

    protected final void showError(final Throwable throwable) {
        postRunnable(new ErrorDisplayRunnable(this, throwable));
    }

    protected final void showEmptyState() {
        postRunnable(new InfoDialogRunnable(this));
    }

    protected abstract int getEmptyTitleRes();
    protected abstract int getEmptyMessageRes();

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_favorites, menu);
        MenuItem searchFavorites = menu.findItem(R.id.menu_search);
        View icon = searchFavorites.getActionView();
        // The search icon's action view takes clicks directly, so taps on it reach
        // RefreshClickListener.
        icon.setOnClickListener(new RefreshClickListener(this));
    }
}
