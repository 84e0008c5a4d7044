/*
 * Provinces screen for one clan-wars map. It holds three ProvincesListFragment lists: all
 * provinces, START and MUTINY. These sit in a paged view with tabs, plus a region drop-down,
 * search and sort in the action bar. onCreate reads the map id and tab and logs the first
 * analytics events. onCreateView builds the pager. onActivityCreated creates the three lists, so
 * selectRegion, applySortType and the search-mode methods require onActivityCreated to have run
 * first. Region, sort and search changes are sent to the lists, and user choices are logged to
 * Flurry under the current map.
 */
package net.galderex.mobile.screens.globalwar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.uicomponents.TabPageIndicator2;
import net.galderex.mobile.helpers.SearchViewStyler;
import net.galderex.mobile.helpers.SortPopupFactory;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.menu.MenuHost;
import net.galderex.mobile.uicomponents.DropDownMenu;
import net.galderex.mobile.uicomponents.TopGradientViewPager;
import net.galderex.mobile.util.AnalyticsUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.ClanProvinceType;
import wgn.api.wotobject.GlobalWarRegion;

public class ProvincesContainerFragment extends BaseFragment {
    
    TopGradientViewPager pager;
    TabPageIndicator2 tabIndicator;
    ProvincesListFragment regionsFragment; 
    ProvincesListFragment startProvincesFragment;
    ProvincesListFragment mutinyProvincesFragment;
    
    private int initialTab;
    /**
     * Its ordinal highlights an item in the sort popup, and trackSortingEvent logs its lowercase
     * name.
     */
    ProvinceSortType sortType = ProvinceSorting.getDefaultSortType();
    /**
     * Remembered here so that exitSearchMode can put the region back on the first list.
     */
    GlobalWarRegion selectedRegion;
    
    String mapId;
    /**
     * Read in onPrepareOptionsMenu. It is false by default, so search and sort start hidden.
     */
    boolean menuEnabled;
    /**
     * The tab to return to when search ends.
     */
    int savedTab;
    
    MenuItem searchMenuItem;
    MenuItem sortMenuItem;
    SearchView searchView;

    /**
     * The popup passes sortType.ordinal() as the selected index, so the three items must follow
     * ProvinceSortType order. An ordinal beyond the list falls back to 0.
     */
    void showSortDialog(View anchor) {
        Context context = getActivity();
        if (context != null) {
            List<String> items = new ArrayList<>();
            items.add(context.getResources().getString(R.string.sort_vehicle_name));
            items.add(context.getResources().getString(R.string.gw_sort_provinces_by_income));
            items.add(context.getResources().getString(R.string.gw_sort_provinces_by_prime_time));
            int ordinal = sortType.ordinal();
            SortPopupFactory.create(getActivity(), anchor, getString(R.string.sort_players_title),
                    items, ordinal >= items.size() ? 0 : ordinal, new ProvincesSortSelectedListener(this)).show();
        }
    }

    /**
     * Logs only the length bucket from AnalyticsUtils, never the query text. Map ids other than
     * the two known maps log nothing.
     */
    void trackSearchQuery(String query) {
        if (mapId.equalsIgnoreCase("globalmap"))
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("search query length", AnalyticsUtils.queryLengthToString(query));
            FlurryAgent.logEvent("nScreenOptions:GlobalMapProvinces", params, true);
        } else if (mapId.equalsIgnoreCase("eventmap"))
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("search query length", AnalyticsUtils.queryLengthToString(query));
            FlurryAgent.logEvent("nScreenOptions:EventMapProvinces", params, true);
        }
    }

    // Puts a region drop-down into the action bar.
    void setupRegionsDropDown(List<GlobalWarRegion> regions) {
        // Does nothing without an activity. Item id 0 stands for all regions, and each region uses
        // its hashCode as its item id. RegionSelectedListener gets the same region list and the
        // header view.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.spinner_dropdown, (ViewGroup) getView(), false);
            ((TextView) view.findViewById(R.id.vehicle_name))
                    .setText(getString(R.string.tab_bar_provinces_title));
            ((TextView) view.findViewById(R.id.configuration))
                    .setText(getString(R.string.gw_all_regions_title));
            DropDownMenu dropDown = new DropDownMenu(activity, view);
            dropDown.itemHeight = f().getDimensionPixelSize(R.dimen.widget_title_height_large);
            dropDown.addItem(0, R.string.gw_all_regions_title);
            for (GlobalWarRegion region : regions) {
                dropDown.addItem(region.hashCode(), region.getLocalizedName());
            }
            view.setOnClickListener(new RegionsDropDownClickListener(this, dropDown));
            dropDown.onItemSelectedListener = new RegionSelectedListener(this, view, regions);
            // Only an ActionBarController host shows the drop-down.
            if (activity instanceof ActionBarController) {
                ((ActionBarController) activity).setActionBarCustomView(view);
            }
        }
    }

    /**
     * Stores the region for exitSearchMode and applies it to all three lists.
     */
    void selectRegion(GlobalWarRegion region) {
        selectedRegion = region;
        regionsFragment.setRegion(region);
        startProvincesFragment.setRegion(region);
        mutinyProvincesFragment.setRegion(region);
    }

    // While searching only the first page is shown and paging is locked.
    void enterSearchMode() {
        // The region filter is cleared so that search covers every region. The current tab is
        // saved before jumping to page 0, so this order matters. Paging is then locked so a swipe
        // cannot leave the search page.
        regionsFragment.setRegion(null);
        tabIndicator.setVisibility(View.GONE);
        savedTab = pager.getCurrentItem();
        pager.selectPage(0, false);
        pager.setPagingEnabled(false);
    }

    /**
     * Sends the same sort to all three lists. It does not change the sortType field.
     */
    void applySortType(ProvinceSortType sort) {
        regionsFragment.setSortType(sort);
        startProvincesFragment.setSortType(sort);
        mutinyProvincesFragment.setSortType(sort);
    }

    /**
     * Undoes enterSearchMode: it restores the stored region, the tabs, the saved page and swiping.
     */
    void exitSearchMode() {
        regionsFragment.setRegion(selectedRegion);
        tabIndicator.setVisibility(View.VISIBLE);
        pager.selectPage(savedTab, false);
        pager.setPagingEnabled(true);
    }
    
    public static ProvincesContainerFragment newInstance(String mapId, int tabIndex) {
        ProvincesContainerFragment result = new ProvincesContainerFragment();
        Bundle args = new Bundle();
        args.putString("KEY_MAP_ID", mapId);
        args.putInt("KEY_INITIAL_TAB", tabIndex);
        result.setArguments(args);
        return result;
    }

    private SearchView.OnQueryTextListener queryListener = new ProvincesQueryTextListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceStored) {
        super.onCreate(savedInstanceStored);
        
        Bundle arguments = getArguments();

        mapId = arguments.getString("KEY_MAP_ID");
        initialTab = arguments.getInt("KEY_INITIAL_TAB");
        // Values outside 0..3 become 0. For example, -1 → 0, 5 → 0, and 3 is kept.
        if (initialTab < 0 || initialTab > 3) {
            initialTab = 0;
        }

        // Logs the default sort and the "all" region once. mapId must be read before these calls.
        trackSortingEvent();
        trackRegionFilter("all");
        
        j();
    }
    
    final void trackSortingEvent() {
        if (mapId.equalsIgnoreCase("globalmap"))
        {
            Map<String, String> params = new HashMap<String, String>();
            ProvinceSortType sort = sortType; 
            params.put("sorting", sort.toString().toLowerCase());
            FlurryAgent.logEvent("nScreenOptions:GlobalMapProvinces", params, true);
        } else if (mapId.equalsIgnoreCase("eventmap"))
        {
            Map<String, String> params = new HashMap<String, String>();
            ProvinceSortType sort = sortType; 
            params.put("sorting", sort.toString().toLowerCase());
            FlurryAgent.logEvent("nScreenOptions:EventMapProvinces", params, true);
        }
    }
    
    /**
     * 0, 1 and 2 map to "all", "landing" and "revolting", the same numbering as getTypeIndex. Any
     * other number logs an empty type.
     */
    private void trackTypeFilter(int number) {
        String type = "";
        switch (number) {
            case 0:
                type = "all";
                break;
            case 1:
                type = "landing";
                break;
            case 2:
                type = "revolting";
                break;
        }
        if (mapId.equalsIgnoreCase("globalmap"))
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("type filter", type);
            FlurryAgent.logEvent("nScreenOptions:GlobalMapProvinces", params, true);
        } else if (mapId.equalsIgnoreCase("eventmap"))
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("type filter", type);
            FlurryAgent.logEvent("nScreenOptions:EventMapProvinces", params, true);
        }
    }
    
    private void trackRegionFilter(String region) {
        if (mapId.equalsIgnoreCase("globalmap"))
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("region filter", region);
            FlurryAgent.logEvent("nScreenOptions:GlobalMapProvinces", params, true);
        } else if (mapId.equalsIgnoreCase("eventmap"))
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("region filter", region);
            FlurryAgent.logEvent("nScreenOptions:EventMapProvinces", params, true);
        }
    }
    
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_provinces, menu);
        searchMenuItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(queryListener);
        searchView.setQueryHint(getString(R.string.search_bar_enter_province_name_msg));
        SearchViewStyler.style(getActivity(), searchView);
        
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new ProvincesSearchExpandListener(this));
        
        sortMenuItem = menu.findItem(R.id.menu_sort);
        View menuItemClickZone = MenuItemCompat.getActionView(sortMenuItem);
        // Clicks on the sort item's custom action view are handled directly on that view.
        menuItemClickZone.setOnClickListener(new ProvincesSortClickListener(this));
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        FragmentActivity act = getActivity();
        boolean menuOpened = act instanceof MenuHost
                && ((MenuHost) act).isMenuOpened();
        // Both items are hidden until menuEnabled is true and while the host's MenuHost menu is
        // open. The search view's own visibility follows.
        boolean enabled = menuEnabled && !menuOpened;
        sortMenuItem.setVisible(enabled);
        searchMenuItem.setVisible(enabled);
        searchView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.TabsScreenTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View v = localInflater.inflate(R.layout.fragment_provinces_container, container, false);

        ProvincesPagerAdapter adapter = new ProvincesPagerAdapter(this, g());

        // view pager initialization
        pager = (TopGradientViewPager) v.findViewById(R.id.pager);
        // Keeps up to three pages on each side alive, so switching tabs does not rebuild the
        // lists.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        
        // attach pager to the indicator
        tabIndicator = (TabPageIndicator2) v.findViewById(R.id.indicator);
        tabIndicator.setViewPager(pager);
        tabIndicator.setOnPageChangeListener(new ProvincesPageChangeListener(this));
        // The initial tab is selected and its type filter is logged once, when the view is
        // created.
        pager.setCurrentItem(initialTab);
        trackTypeFilter(initialTab);
        return v;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Created after onCreateView. A null type means all provinces. Only this list gets the
        // map-loader listener.
        regionsFragment = ProvincesListFragment.newInstance(mapId, null);
        startProvincesFragment = ProvincesListFragment.newInstance(mapId, ClanProvinceType.START);
        mutinyProvincesFragment = ProvincesListFragment.newInstance(mapId, ClanProvinceType.MUTINY);
        
        regionsFragment.mapLoader = provincesListListener;
        
        FragmentActivity act = getActivity();
        if (act != null && act instanceof ActionBarController) {
            ((ActionBarController) act).useDefaultCustomView();
            ((ActionBarController) act).setActionBarTitle(getString(R.string.tab_bar_provinces_title));
            ((ActionBarController) act).setActionBarSubtitle(getString(R.string.gw_all_regions_title));
        }
    }

    
    private ProvincesListListener provincesListListener = new ProvincesContainerListListener(this);
    /**
     * START → 1, MUTINY → 2, and null or any other type → 0. This is the numbering trackTypeFilter
     * uses.
     */
    public static int getTypeIndex(ClanProvinceType clanProvinceType) {
        int result = 0;
        if (clanProvinceType != null) {
            switch (clanProvinceType) {
                case START:
                    result = 1;
                    break;
                case MUTINY:
                    result = 2;
                    break;
            }
        }
        return result;
    }
}
