/*
 * Shows the current account's favorite clans as a sortable list. onActivityCreated sets the action
 * bar title, logs how many favorites exist and calls onReady, which reads the favorite clan ids
 * and requests those clans in the background; ClansLoadAction and ClansErrorAction receive the
 * result on the main thread. onResume compares the ids the list was loaded for with the current
 * favorites and then reloads, removes clans locally, or just rebuilds. rebuildAdapter turns the
 * shared fields clans, clanRatings, clanIds and sortOrder into a new adapter and updates the sort
 * menu. The static showSortDialog lets listeners outside this class open the sort choice.
 */
package net.galderex.mobile.screens.favorites;

import com.badoo.mobile.util.WeakHandler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.clan.ClanFragment;
import net.galderex.mobile.screens.menu.MenuHost;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;
import rx.android.schedulers.AndroidSchedulers;

public class FavoriteClansFragment extends BaseFavoritesFragment {
    /**
     * Fields requested in onReady, which keeps the response to these attributes, including the
     * nested member account ids.
     */
    public static final List<String> clanFields = Arrays.asList("name", "color", "tag", "emblems",
            "clan_id", "members_count", "members.account_id");

    /**
     * Applied in rebuildAdapter, and its ordinal picks the preselected row of the sort dialog.
     */
    ClanSortOrder sortOrder = ClanSortOrder.NAME;

    private MenuItem sortMenuItem;
    private android.widget.ImageView sortButton;

    /**
     * Not assigned in this class; rebuildAdapter passes whatever it holds to the adapter's
     * setRatings.
     */
    Map<Long, Float> clanRatings;

    /**
     * Loaded clans. onResume treats null as not loaded yet and otherwise removes unfavorited clans
     * from this list in place.
     */
    List<Clan> clans;

    /**
     * Favorite ids that the current clans were requested for. It stays null until onReady first
     * runs, and onResume skips its comparison until then.
     */
    private Set<Long> clanIds;

    private ClanClickListener clanClickListener = clan -> {
        FavoriteClansFragment.this.openClan(clan);
    };

    private FavoriteClansChangedListener resultListener = (order, clanId) -> {
        FavoriteClansFragment.this.onSortResult(order, clanId);
    };

    private void openClan(Clan clan) {
        long clanId = clan.getClanId();
        AnalyticsBroadcaster.getInstance().logEventDetail("clanscreen", "source", "clans");
        getRouter().showScreen(Screen.ACTION_CLAN, ClanFragment.createArgs(clanId));
    }

    private void onSortResult(int order, int clanId) {
        // A reload is only reached through onResume. Here, only order 1 together with clan id 0
        // switches to the empty state, and every other result is ignored.
        if (order == 1 && clanId == 0) {
            showEmptyState();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        sortMenuItem = menu.findItem(R.id.menu_sort);
        // The cast needs the inflated menu_sort item to have an ImageView action view; any other
        // view type throws ClassCastException here.
        sortButton = (android.widget.ImageView) sortMenuItem.getActionView();
        sortButton.setOnClickListener(new SortButtonClickListener(this));

        updateSortMenu();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        updateSortMenu();
    }

    private void updateSortMenu() {
        // The menu callbacks and rebuildAdapter both call this, so it does nothing until both the
        // menu item and the list view exist.
        if (sortMenuItem == null || listView == null)
            return;
        boolean menuOpened = false;
        FragmentActivity activity = getActivity();
        if (activity instanceof MenuHost) {
            menuOpened = ((MenuHost) activity).isMenuOpened();
        }
        // Sorting is hidden when there is nothing to sort or the host reports its menu open. For
        // example, no adapter, or an adapter with a count of 0, hides the item even when the menu
        // is closed.
        if (listView.getAdapter() == null || listView.getAdapter().getCount() <= 0 || menuOpened) {
            sortMenuItem.setVisible(false);
            return;
        }
        sortMenuItem.setVisible(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof ActionBarController) {
            ActionBarController controller = (ActionBarController) activity;
            controller.useDefaultCustomView();
            controller.setActionBarTitle(getResources().getString(R.string.clans_screen_title));
        }
        // The event value is the number of favorite clan ids for the presenter's account.
        AnalyticsBroadcaster.getInstance().logEventValue("clans", "clans", FavoritesManager.getFavoriteClanIds(presenterDelegate.getPresenter()
                .getAccount().accountId).size());
        onReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setHandler(new WeakHandler());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onReady() {
        // Takes a snapshot of the favorites before the request so that onResume can later compare
        // against the set that was actually loaded.
        clanIds = FavoritesManager.getFavoriteClanIds(presenterDelegate.getPresenter().getAccount().accountId);
        // The id set is copied into a list for the request. The subscription is registered through
        // addSubscription.
        addSubscription(ApiBuilder.fromContext(AssistantApp.getContext())
                .accessToken(presenterDelegate.getPresenter().getAccount().chatState.accessToken)
                .language(LanguageUtils.getCurrentLanguage())
                .fields(clanFields)
                .logger(new ApiExceptionLogger())
                .asClan()
                .retrieveClan(new ArrayList<>(clanIds))
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClansLoadAction(this), new ClansErrorAction(this)));
    }

    @Override
    protected final void startSearch(String query) {
        startActivity(new Intent(getActivity(), SearchClansActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until onReady has stored ids and the view has its loading layout.
        if (clanIds == null || loadingLayout == null) {
            return;
        }

        Set<Long> currentIds = FavoritesManager.getFavoriteClanIds(presenterDelegate.getPresenter().getAccount().accountId);
        // With no favorites left, the empty state is shown and no request is made.
        if (currentIds.isEmpty()) {
            showEmptyState();
            return;
        }
        // True when the two sets differ in either direction, for example through additions,
        // removals or both.
        if (!clanIds.containsAll(currentIds) || !currentIds.containsAll(clanIds)) {
            // A reload is needed when no clans are loaded yet or a new favorite is missing from
            // the loaded set. Example: loaded {1,2} and current {1,2,3} means a reload; loaded
            // {1,2,3} and current {1,3} means clan 2 is removed locally.
            if (clans == null || !clanIds.containsAll(currentIds)) {
                loadingLayout.showLoading();
                onReady();
                return;
            }
            // Only removals happened: drop the unfavorited clans from the loaded list
            for (Iterator<Long> it = clanIds.iterator(); it.hasNext();) {
                long id = it.next();
                if (!currentIds.contains(id)) {
                    // Removing through the Iterator avoids ConcurrentModificationException, and
                    // every clan with a matching id is removed, duplicates included.
                    Iterator<Clan> iterator = clans.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getClanId().longValue() == id) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        // Adopting the current set makes the next onResume compare against what is now shown.
        clanIds = currentIds;
        rebuildAdapter();
    }

    final void rebuildAdapter() {
        FragmentActivity activity = getActivity();
        // Returns early when the fragment is detached, because the adapter needs an activity
        // context.
        if (activity == null) {
            return;
        }

        // A fresh adapter is built on every call from the current fields, together with the
        // account's lastSync and accountId from the presenter.
        ClanListAdapter adapter = new ClanListAdapter(activity, clanClickListener, resultListener,
                presenterDelegate.getPresenter().getAccount().lastSync, clanIds,
                presenterDelegate.getPresenter().getAccount().accountId);
        // Set to true here, while SearchClansFragment sets the same flag to false.
        adapter.removeOnUnfavorite = true;
        adapter.setClans(clans);
        adapter.setRatings(clanRatings);

        // Sorting runs after the clans and ratings are set, so the chosen order applies to the new
        // data.
        adapter.sortBy(sortOrder);

        listView.setAdapter(adapter);
        loadingLayout.showContent();
        // The adapter count just changed, so the sort item's visibility is recomputed.
        updateSortMenu();
    }

    /**
     * The dialog titles and sortKeys are in the same order, since the chosen index picks from both.
     */
    static void showSortDialog(FavoriteClansFragment fragment, View view) {
        Context activity = fragment.getActivity();
        if (activity != null) {
            List<String> titles = new ArrayList<>();
            titles.add(activity.getResources().getString(R.string.sort_clans_name));
            titles.add(activity.getResources().getString(R.string.sort_clans_personnel_count));
            titles.add(activity.getResources().getString(R.string.sort_clans_tag));
            List<String> sortKeys = new ArrayList<>();
            sortKeys.add("name");
            sortKeys.add("military");
            sortKeys.add("tag");
            // If the enum ordinal is outside the three titles, the first row is preselected
            // instead. For example, ordinal 3 falls back to 0.
            int ordinal = fragment.sortOrder.ordinal();
            DialogUtils.showListDialog(fragment.getActivity(), view, fragment.getString(R.string.sort_players_title),
                    titles, ordinal < titles.size() ? ordinal : 0, new SortChoiceListener(fragment, sortKeys)).show();
        }
    }

    @Override
    protected final int getEmptyTitleRes() {
        return R.string.no_clans_title;
    }

    @Override
    protected final int getEmptyMessageRes() {
        return R.string.no_clans_msg;
    }
}
