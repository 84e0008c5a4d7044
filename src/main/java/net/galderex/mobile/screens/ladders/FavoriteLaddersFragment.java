/*
 * Shows the user's favorite ladders in a list and fetches their data from the API whenever the
 * stored set of favorite ids differs from the ids last loaded. onCreateView builds a fresh adapter
 * and resets the remembered id list, so the following onResume compares the store against an empty
 * list and requests the ladders again; the request runs in the background and its result reaches
 * the main thread through success and error listeners that hold this fragment. With no favorites,
 * the loading layout shows an empty view. That view's button, like the search menu item, opens the
 * search screen, which receives the ladders currently held by the adapter.
 */
package net.galderex.mobile.screens.ladders;

import rx.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.analytics.Analytics;
import net.galderex.mobile.api.ApiRequestBuilder;
import net.galderex.mobile.loadingservice.logger.RequestLogger;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.storage.FavoriteIdsStore;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.LanguageUtils;

import ru.fennevex.mobile.R;

public class FavoriteLaddersFragment extends BaseFragment {
    /**
     * Field names passed to the ladder request in onResume.
     */
    public static final List<String> requestedFields =
            Arrays.asList("team_id", "members_count", "name", "ladder", "emblems", "tag");
    LoadingLayout loadingLayout;
    LadderListAdapter ladderAdapter;
    ViewGroup emptyView;
    /**
     * Ids whose ladders were last requested; onResume compares this list with the store to decide
     * whether a reload is needed.
     */
    private List<Long> favoriteLadderIds = new ArrayList<>();
    private LadderSelectionListener selectionListener = new FavoriteSelectionListener(this);
    private LadderItemListener itemListener = new FavoriteItemListener(this);

    // Opens the ladder search screen, handing over the ladders currently shown.
    static void openSearch(FavoriteLaddersFragment fragment) {
        String event = fragment.getString(R.string.mixpanel_event_teams_search);
        Analytics.getInstance().trackEvent(AssistantApp.getAppContext(), event);
        Intent intent = new Intent(fragment.getActivity(), SearchLadderActivity.class);
        // The adapter's ladders are copied into an ArrayList, which is Serializable, so they can
        // travel as an intent extra; SearchLadderActivity reads them back under the same key.
        intent.putExtra("EXTRA_FAVORITE_LADDERS", new ArrayList(fragment.ladderAdapter.ladders));
        fragment.startActivity(intent);
    }

    public static FavoriteLaddersFragment newInstance() {
        FavoriteLaddersFragment fragment = new FavoriteLaddersFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search action never gets its
        // click listener.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ladders, container, false);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.addHeaderView(getActivity().getLayoutInflater().inflate(
                     R.layout.list_header_favorite_ladders, listView, false));
        Set<Long> favoriteLaddersIds = FavoriteIdsStore.getFavoriteLadderIds();
        ladderAdapter = new LadderListAdapter(getActivity(), selectionListener, itemListener, favoriteLaddersIds);
        ladderAdapter.favoritesMode = true;
        listView.setAdapter(ladderAdapter);
        // The new adapter is empty, so the next onResume must load it again.
        favoriteLadderIds = new ArrayList<>();
        emptyView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_no_favorite_ladders,
                listView, false);
        // The empty view must be set here. With no stored ids, onResume finds the reset list and
        // the store equal, both empty, so it neither requests data nor touches the layout.
        if (favoriteLaddersIds.size() == 0) {
            loadingLayout.setCustomView(emptyView);
        }
        emptyView.findViewById(R.id.find_ladder).setOnClickListener(new FavoriteAddClickListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Only hosts that implement ActionBarController get the custom view and the title; any
        // other activity keeps its action bar unchanged.
        if (activity != null && activity instanceof ActionBarController) {
            ((ActionBarController) activity).useDefaultCustomView();
            ((ActionBarController) activity).setActionBarTitle(getString(R.string.menu_teams));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Set<Long> latestFavoriteIds = FavoriteIdsStore.getFavoriteLadderIds();
        // Example: ladders 1 and 2 were loaded. If the store holds {1,2,3}, containsAll fails and
        // a reload follows. If it holds {1}, containsAll passes, but the sizes 2 and 1 differ.
        if (!favoriteLadderIds.containsAll(latestFavoriteIds)
                || favoriteLadderIds.size() != latestFavoriteIds.size()) { // Size check catches ladders removed from favorites
            favoriteLadderIds.clear();
            favoriteLadderIds.addAll(latestFavoriteIds);
            // The adapter takes the new id set at once, before the ladder response arrives.
            ladderAdapter.favoriteIds = latestFavoriteIds;
            if (favoriteLadderIds.size() > 0) {
                // This is the field list itself, not a copy.
                List<Long> ladderIds = favoriteLadderIds;
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // The request skips the cache, runs on the background scheduler and delivers
                    // to the main thread; it is registered through addSubscription.
                    addSubscription(ApiRequestBuilder.create(activity).language(LanguageUtils.getLanguage())
                            .cache(false)
                            .fields(requestedFields)
                            .logger(new RequestLogger())
                            .asLadder()
                            .retrieveLadder(ladderIds).getData()
                            .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new LadderLoadSuccessListener(this), new LadderLoadErrorListener(this)));
                }
            } else {
                // All favorites were removed since the last load, so the empty view replaces the
                // list and no request is made.
                loadingLayout.setCustomView(emptyView);
            }
        }
        // Tracked on every resume, even when nothing was reloaded; the property is the size of the
        // id list, as a string.
        Analytics.getInstance().trackEventWithProperty(AssistantApp.getAppContext(),
                getString(R.string.mixpanel_event_teams), "teams", String.valueOf(favoriteLadderIds.size()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_clans_ratings, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        View view = MenuItemCompat.getActionView(searchItem);
        // The search item uses an action view, so the click is handled by a listener on that view
        // rather than by onOptionsItemSelected.
        view.setOnClickListener(new SearchMenuClickListener(this));
    }
}
