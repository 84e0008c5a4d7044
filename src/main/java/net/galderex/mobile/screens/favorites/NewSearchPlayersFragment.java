/*
 * Player picker that lists known accounts and offers a live search. onActivityCreated builds the
 * adapter from the favorite ids and calls onReady. onReady gathers favorite, saved and own account
 * ids and starts two requests on them: account statistics through loadAccounts, and clan
 * membership. The query listener leads to searchPlayers, which fetches up to 100 matches. All
 * results arrive on the main thread in action classes that take this fragment and work on its
 * package-private fields, such as accounts and clanMembers. onResume reloads when the favorites
 * changed elsewhere.
 */
package net.galderex.mobile.screens.favorites;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.ViewUtils;
import net.galderex.mobile.util.account.AccountIdUtils;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.api.request.ApiRequestFactory;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;
import rx.android.schedulers.AndroidSchedulers;

@PresenterBinding(presenter = NewSearchPlayersPresenter.class)
public class NewSearchPlayersFragment extends BaseFragment<NewSearchPlayersPresenter> {

    LoadingLayout loadingLayout;
    private ListView listView;
    FavoritePlayersAdapter2 adapter;
    /**
     * Favorite ids the adapter was built with; onResume compares them with the current favorites.
     */
    Set<Long> friendIds;
    List<WotAccount> accounts;
    /**
     * Starts as an empty map so that result actions can add entries without a null check.
     */
    Map<Long, ClanMember> clanMembers = new HashMap<>();
    SearchView searchView;
    protected OnPlayerClickListener itemListener = new PlayerClickListener(this);
    private FavoritesChangeListener selectionListener = new DelayedSearchAction(this);
    /**
     * Set only through newInstance, not through fragment arguments.
     */
    PlayerSelectionListener callback;

    private SearchView.OnQueryTextListener queryListener = new SearchQueryListener(this);

    public static NewSearchPlayersFragment newInstance(PlayerSelectionListener listener) {
        final NewSearchPlayersFragment fragment = new NewSearchPlayersFragment();
        fragment.callback = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_live_search, container,
                false);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.list_loading);
        listView = (ListView) view.findViewById(R.id.list);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_search_players, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(queryListener);
        searchView.setQueryHint(getString(R.string.player_search_field));
        ViewUtils.styleSearchView(getActivity(), searchView);
        // Expands the search field right away. The listener registered below reacts when the user
        // collapses it.
        searchItem.expandActionView();
        MenuItemCompat.setOnActionExpandListener(searchItem, new SearchCollapseListener(this));
    }

    @Override
    public final void onReady() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Ids are added in this order: favorites, then saved ids, then the current account if it
        // has one. An id found in several sources appears more than once.
        List<Long> accountIds = new ArrayList<>();
        accountIds.addAll(FavoritesManager.getFavoritePlayerIds());
        accountIds.addAll(AccountIdUtils.loadAccountIds(activity));
        if (presenterDelegate.getPresenter().getAccount().hasAccountId()) {
            accountIds.add(presenterDelegate.getPresenter().getAccount().accountId);
        }
        // With no ids at all, an info state is shown and no request is made.
        if (accountIds.isEmpty()) {
            loadingLayout.showStateWithButton(Integer.valueOf(R.drawable.ic_info),
                    Integer.valueOf(R.string.search_player_message), null, null, null);
            return;
        }
        // The account request is issued with where set to true. The activity is checked again
        // before the second request is added.
        loadAccounts(accountIds, true);
        activity = getActivity();
        if (activity == null) {
            return;
        }
        // Clan membership is requested for the same id list, separately from the account data.
        addSubscription(ApiRequestFactory.clanMembershipInfo(activity, accountIds).getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClanMembersAction(this), new ErrorAction(this)));
    }

    void loadAccounts(List<Long> accountIds, final boolean where) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        List<String> fields = Arrays.asList("account_id", "nickname", "statistics.all.wins",
                "statistics.all.battles", "last_battle_time", "logout_at");
        // FavoriteAccountsAction receives the where flag unchanged.
        addSubscription(ApiRequestFactory.playerAccount(activity, accountIds, fields).getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoriteAccountsAction(this, where), new ErrorAction(this)));
    }

    protected final void searchPlayers(String query) {
        // With cache disabled, every query goes out as a new request. It returns at most 100
        // accounts and sends no access token.
        addSubscription(ApiBuilder.fromContext(AssistantApp.getContext())
                .language(LanguageUtils.getCurrentLanguage())
                .cache(false)
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveAccounts(query, 100)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlayersListAction(this), new SearchErrorAction(this)));
    }

    @Override
    public void onResume() {
        super.onResume();
        Set<Long> currentIds = FavoritesManager.getFavoritePlayerIds();
        // When the sets differ in either direction, the adapter gets the new favorites and the
        // lists are reloaded through onReady.
        if (!friendIds.containsAll(currentIds) || !currentIds.containsAll(friendIds)) {
            loadingLayout.showContent();
            friendIds = currentIds;
            adapter.setFavorites(friendIds);
            onReady();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        friendIds = FavoritesManager.getFavoritePlayerIds();
        // This set is read from Prefs under KEY_FRIEND_IDS and passed as the adapter's
        // blacklistIds argument.
        Set<Long> blacklistIds = Prefs.loadLongSet(getActivity(), null, "KEY_FRIEND_IDS");

        adapter = new FavoritePlayersAdapter2(getActivity(), itemListener, selectionListener,
                friendIds, blacklistIds, presenterDelegate.getPresenter().getAccount().accountId);
        listView.setAdapter(adapter);
        onReady();
    }

    /**
     * Keeps the input order and returns an empty list for an empty input.
     */
    static List<Long> toAccountIds(List<WotAccount> accounts) {
        List<Long> accountIds = new ArrayList<>();
        for (WotAccount account : accounts) {
            accountIds.add(Long.valueOf(account.getAccountId()));
        }
        return accountIds;
    }

    /**
     * Static so that result actions outside this class can show the no-matches state on the given
     * fragment.
     */
    static void showNoMatches(NewSearchPlayersFragment fragment) {
        fragment.loadingLayout.showStateWithButton(Integer.valueOf(R.drawable.ic_no_item),
                Integer.valueOf(R.string.no_matches_found_title),
                Integer.valueOf(R.string.no_matches_found_msg), null, null);
    }
}
