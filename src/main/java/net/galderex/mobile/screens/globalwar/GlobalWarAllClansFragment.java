/*
 * Shows the clans taking part in one clan-wars map. The map id comes from the arguments in
 * onCreate. onActivityCreated sets the action bar title, clears the subtitle and starts loadData;
 * callbacks fill clanIds and fetch clan details in batches through loadClansDetails. The detail
 * request runs on the RxJava io scheduler and its results come back on the main thread. The sort
 * menu item appears only after dataLoaded is set. onPause reports how much of the clan list was
 * loaded, and onResume refreshes the favourite marks.
 */
package net.galderex.mobile.screens.globalwar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Context;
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

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.ApiRequestBuilder;
import net.galderex.mobile.data.AccountManager;
import net.galderex.mobile.data.FavoritesManager;
import net.galderex.mobile.helpers.SortPopupFactory;
import net.galderex.mobile.loadingservice.logging.ClansRequestLogger;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.favorites.ClanSortOrder;
import net.galderex.mobile.screens.favorites.ClanSorter;
import net.galderex.mobile.screens.favorites.FavoritesListener;
import net.galderex.mobile.screens.menu.MenuHost;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.AnalyticsUtils;
import net.galderex.mobile.util.ClanWarsFormatter;
import net.galderex.mobile.util.LanguageUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;

/**
 * Displays the list of clans participating in the clan wars.
 */
public class GlobalWarAllClansFragment extends BaseFragment {
    
    /**
     * Read from the arguments in onCreate. It is sent with the clan request and the subtitle text.
     * onPause and the analytics compare it case-insensitively with "globalmap" and "eventmap", and
     * any other value logs nothing.
     */
    String mapId;
    /**
     * Final, so its contents are changed in place. Its size is the denominator of the loaded-clans
     * percentage in onPause.
     */
    final List<Long> clanIds = new ArrayList<>();
    LoadingLayout loadingLayout;
    LoadingLayout footerLoadingLayout;
    int savedScrollPosition;
    
    ListView clansList;
    ClanAdapter clanAdapter;
    MenuItem sortMenuItem;
  
    /**
     * Its ordinal selects the item that is highlighted when the sort popup opens.
     */
    ClanSortOrder sortType = ClanSortOrder.PROVINCES_COUNT;
    /**
     * Stays false until data arrives, and keeps the sort item hidden in onPrepareOptionsMenu until
     * then.
     */
    boolean dataLoaded = false;

    // Returns the clan ids ordered by the number of provinces each clan owns.
    static List<Long> sortClanIdsByProvincesCount(Map<Long, ? extends List<?>> clanProvinces) {
        // Entries with a null province list are left out of the result. Each remaining entry
        // becomes a temporary Clan that holds only its id and its province count. For example,
        // {5:[a,b,c], 7:[a]} gives Clan(5,3) and Clan(7,1), and ClanSorter decides their order. An
        // empty map gives an empty list.
        List<Clan> clans = new ArrayList<>();
        for (Long clanId : clanProvinces.keySet()) {
            List<?> provinces = clanProvinces.get(clanId);
            if (provinces != null) {
                Clan clan = new Clan();
                clan.setClanId(clanId);
                clan.setProvincesCount(provinces.size());
                clans.add(clan);
            }
        }
        ClanSorter.sortClans(clans, ClanSortOrder.PROVINCES_COUNT);
        List<Long> sortedIds = new ArrayList<>();
        for (Clan clan : clans) {
            sortedIds.add(clan.getClanId());
        }
        return sortedIds;
    }

    /**
     * Does nothing when the fragment has no activity. Otherwise it opens the sort popup at the
     * given anchor with the current sort type highlighted.
     */
    void showSortDialog(View anchor) {
        Context context = getActivity();
        if (context != null) {
            // The item order must match ClanSortOrder ordinals, because the selected index passed
            // to the popup is the sort type's ordinal.
            List<String> items = new ArrayList<>();
            items.add(context.getResources().getString(R.string.sort_clans_name));
            items.add(context.getResources().getString(R.string.sort_clans_personnel_count));
            items.add(context.getResources().getString(R.string.sort_clans_tag));
            items.add(context.getResources().getString(R.string.gw_sort_clans_by_provinces_count));
            // If ClanSortOrder has more constants than the four items, an out-of-range ordinal
            // falls back to the first item.
            int ordinal = sortType.ordinal();
            SortPopupFactory.create(getActivity(), anchor, getString(R.string.sort_players_title),
                    items, ordinal >= items.size() ? 0 : ordinal, new AllClansSortSelectedListener(this)).show();
        }
    }

    /**
     * Asks only for the listed clan fields for the given ids. The network call runs on the io
     * scheduler, and the detail and error actions run on the main thread. Nothing is requested
     * while the fragment is detached.
     */
    void loadClansDetails(List<Long> ids) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            addSubscription(ApiRequestBuilder.create(activity).language(LanguageUtils.getLanguage())
                    .logger(new ClansRequestLogger())
                    .fields(Arrays.asList(new String[]{"name", "color", "tag", "emblems", "members_count", "clan_id"}))
                    .asClan().retrieveClan(ids).getData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AllClansDetailsLoadedAction(this), new AllClansDetailsErrorAction(this)));
        }
    }

    /**
     * Builds the subtitle from the clan count and mapId. It is skipped without an attached
     * ActionBarController host.
     */
    void updateSubtitle(int clansCount) {
        FragmentActivity activity = getActivity();
        // Without an ActionBarController activity the subtitle is silently left unchanged.
        if (activity != null && activity instanceof ActionBarController) {
            ((ActionBarController) activity)
                    .setActionBarSubtitle(ClanWarsFormatter.formatClansSubtitle(activity, clansCount, mapId));
        }
    }

    /**
     * onCreate reads KEY_MAP_ID from these arguments, so the fragment must be created through this
     * factory.
     */
    public static GlobalWarAllClansFragment newInstance(String mapId) {
        GlobalWarAllClansFragment fragment = new GlobalWarAllClansFragment();
        Bundle args = new Bundle();
        args.putString("KEY_MAP_ID", mapId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mapId = args.getString("KEY_MAP_ID");
        j();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_clans, container, false);

        loadingLayout = (LoadingLayout) v.findViewById(R.id.loading);
        clansList = (ListView) v.findViewById(R.id.list);
        // The footer is inflated against the list for its layout params but not attached. It is
        // added before setAdapter, which older platform ListViews require. It starts hidden.
        footerLoadingLayout = (LoadingLayout) getActivity().getLayoutInflater().inflate(R.layout.list_footer_loading, clansList, false);
        clansList.addFooterView(footerLoadingLayout);
        footerLoadingLayout.setVisibility(View.GONE);

        long accountId = AccountManager.getInstance().getAccountId(AssistantApp.getInstance());
        // clanSelectListener is a field initializer, so it already exists when the view is built.
        clanAdapter = new ClanAdapter(getActivity(), accountId, clanSelectListener);
        clansList.setAdapter(clanAdapter);
        clansList.setOnScrollListener(new AllClansScrollListener(this));

        return v;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity act = getActivity();
        if (act != null && act instanceof ActionBarController) {
            ((ActionBarController) act).useDefaultCustomView();
            ((ActionBarController) act).setActionBarTitle(getString(R.string.gw_clans_in_clan_wars_title));
            ((ActionBarController) act).setActionBarSubtitle("");
        }
        // The subtitle starts empty. updateSubtitle is the shown method that later fills it with
        // the count text.
        loadData();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_sort, menu);
        sortMenuItem = menu.findItem(R.id.menu_sort);
        View menuItemClickZone = MenuItemCompat.getActionView(sortMenuItem);
        // The sort item uses a custom action view, which does not route clicks to
        // onOptionsItemSelected, so the click is handled on the view itself.
        menuItemClickZone.setOnClickListener(new AllClansSortClickListener(this));
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        FragmentActivity act = getActivity();
        boolean menuOpened = act instanceof MenuHost
                && ((MenuHost) act).isMenuOpened();
        // The sort item is hidden until data has loaded and while the host's menu is open. A host
        // that is not a MenuHost counts as closed. sortMenuItem must already be set by
        // onCreateOptionsMenu.
        boolean shouldEnableMenu = dataLoaded && !menuOpened;
        sortMenuItem.setVisible(shouldEnableMenu);
    }

    @Override
    protected final void loadData() {
        // Uses the inherited loadClanWarsClans for this map, and results return through
        // AllClansLoadCallback.
        loadClanWarsClans(1, mapId, new AllClansLoadCallback(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Integer percentage of the clan ids shown by the adapter. For example, 37 of 150 gives
        // 3700/150 = 24. With no ids it stays 0, which avoids a division by zero.
        int percent = 0;
        if (clanIds.size() != 0) {
            percent = clanAdapter.getCount() * 100 / clanIds.size();
        }
        if (mapId.equalsIgnoreCase("globalmap"))
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("percent of loaded clans", AnalyticsUtils.percentToString(percent)); 
            // The final true flag logs this as a timed Flurry event.
            FlurryAgent.logEvent("nScreenOptions:GlobalMapParticipants", params, true);
        } else if (mapId.equalsIgnoreCase("eventmap"))
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("percent of loaded clans", AnalyticsUtils.percentToString(percent)); 
            FlurryAgent.logEvent("nScreenOptions:EventMapParticipants", params, true);
        }
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        if (clanAdapter != null) {
            // Favourites are read again on every resume so that changes made on other screens
            // appear. This is skipped if the view was never created.
            Set<Long> newFavs = FavoritesManager.getFavoriteClanIds();
            clanAdapter.favoriteClanIds = newFavs;
            clanAdapter.notifyDataSetChanged();
        }
    }

    private FavoritesListener clanSelectListener = new AllClansFavoritesListener(this);
}
