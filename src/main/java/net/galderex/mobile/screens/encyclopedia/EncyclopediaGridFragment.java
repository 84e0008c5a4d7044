/*
 * Shows the vehicle encyclopedia as a two-column grid, in either OVERVIEW mode (search and compare
 * menu) or CHOICE mode (pick vehicles and return them). onCreate resolves the mode, and
 * onViewCreated binds the views and restores the saved class, nation and tier selections from
 * Prefs. onActivityCreated then builds the main and search adapters and calls onReady, which
 * starts a background load. Static helpers used by listener and action classes work on the
 * package-private fields (adapter, the selection sets, dataLoaded). They need the adapters, so
 * they only make sense after onActivityCreated.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.menu.MenuHost;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.CollectionUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.ViewUtils;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

@PresenterBinding(presenter = EncyclopediaGridPresenter.class)
public class EncyclopediaGridFragment extends BaseFragment<EncyclopediaGridPresenter> {

    /**
     * Main grid adapter, created in onActivityCreated. Its items feed the compare action, and its
     * selectedIds are what CHOICE mode returns.
     */
    VehicleGridAdapter adapter;
    /**
     * Adapter behind the search list. showVehicles gives it the same vehicle list as the main
     * adapter.
     */
    VehicleGridAdapter searchAdapter;

    private RecyclerView recyclerView;
    RecyclerView searchRecyclerView;

    LoadingLayout loadingLayout;
    LoadingLayout stateLayout;
    LoadingLayout searchLoadingLayout;

    Map<Long, EncyclopediaVehicleNew> vehiclesById;

    EncyclopediaMode mode;
    MenuItem searchMenuItem;
    private MenuItem compareMenuItem;
    View chooseActionView;

    boolean loadPending;
    /**
     * Set to true only through markDataLoaded. It gates the visibility of the search item and the
     * compare item.
     */
    boolean dataLoaded;

    /**
     * Base filters for CHOICE mode. FilterAllClickListener copies them back into the adapter when
     * "all" is chosen.
     */
    final List<VehicleFilter> filterItems = new ArrayList<VehicleFilter>();
    boolean filterSelected;

    private SearchView searchView;
    private SearchView.OnQueryTextListener queryListener = new SearchQueryListener(this);
    private VehicleToggleListener itemListener = new ChoiceOverviewListener(this);

    /**
     * Selections restored from Prefs in onViewCreated and applied as filters by
     * applySelectedFilters. Being HashSets, they hold no duplicates and have no fixed order.
     */
    final Set<VehicleNation> selectedNations = new HashSet<VehicleNation>();
    final Set<VehicleClass> selectedClasses = new HashSet<VehicleClass>();
    final Set<Integer> selectedTiers = new HashSet<Integer>();

    /**
     * Sets the flag and always returns true.
     */
    static boolean markDataLoaded(EncyclopediaGridFragment fragment) {
        fragment.dataLoaded = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments are absent or lack the mode extra, the mode falls back to OVERVIEW.
        EncyclopediaMode e = null;
        if (getArguments() != null) {
            e = (EncyclopediaMode) getArguments().getSerializable("EXTRA_ENCYCLOPEDIA_MODE");
        }
        mode = e != null ? e : EncyclopediaMode.OVERVIEW;
        // Without this call the options-menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsBroadcaster.getInstance().logScreen("tankopedia");

        return inflater.inflate(R.layout.fragment_encyclopedia_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_state);
        searchLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_search);
        // The search area starts in its content state rather than showing progress.
        searchLoadingLayout.showContent();
        stateLayout = (LoadingLayout) view.findViewById(R.id.list_state);
        recyclerView = (RecyclerView) view.findViewById(R.id.expandable_list_view);

        searchRecyclerView = (RecyclerView) view.findViewById(R.id.search_list_view);

        View choiceFilter = view.findViewById(R.id.choice_filter);

        // Only CHOICE mode shows the All/Selected toggle. Each listener receives both text views
        // so it can restyle them as a pair.
        if (mode == EncyclopediaMode.CHOICE) {
            choiceFilter.setVisibility(View.VISIBLE);

            final TextView allView = (TextView) view.findViewById(R.id.filter_all);
            final TextView selectedView = (TextView) view.findViewById(R.id.filter_selected);
            allView.setOnClickListener(new FilterAllClickListener(this, allView, selectedView));
            selectedView.setOnClickListener(new ResetFilterClickListener(this, selectedView, allView));
        } else {
            choiceFilter.setVisibility(View.GONE);
        }

        // Stored class names that VehicleClass.from maps to null are skipped rather than added.
        for (String nationName : Prefs.loadStringSet(getActivity(), null,
                "KEY_ENC_SELECTED_CLASSES")) {
            VehicleClass vc = VehicleClass.from(nationName);
            if (vc != null) {
                selectedClasses.add(vc);
            }
        }

        for (String nationName : Prefs.loadStringSet(getActivity(), null,
                "KEY_ENC_SELECTED_NATIONS")) {
            VehicleNation vn = VehicleNation.from(nationName);
            if (vn != null) {
                selectedNations.add(vn);
            }
        }

        // Tiers are stored as strings. Any entry that Integer.valueOf rejects, for example "x", is
        // dropped without affecting the rest.
        for (String tierName : Prefs.loadStringSet(getActivity(), null,
                "KEY_ENC_SELECTED_TIERS")) {
            try {
                Integer tierV = Integer.valueOf(tierName);
                selectedTiers.add(tierV);
            } catch (Exception ignored) {
                // do nothing here
            }
        }
    }

    static List<String> classApiKeys(Set<VehicleClass> s) {
        List<String> ss = new ArrayList<>();
        for (VehicleClass vc : s) {
            ss.add(vc.apiKey());
        }
        return ss;
    }

    static List<String> nationApiKeys(Set<VehicleNation> s) {
        List<String> ss = new ArrayList<>();
        for (VehicleNation vn : s) {
            ss.add(vn.apiKey());
        }
        return ss;
    }

    /**
     * The classApiKeys, nationApiKeys and tierStrings helpers turn a selection set back into
     * strings, in the set's iteration order.
     */
    static List<String> tierStrings(Set<Integer> s) {
        List<String> ss = new ArrayList<>();
        for (Integer i : s) {
            ss.add(String.valueOf(i));
        }
        return ss;
    }

    private RecyclerView.LayoutManager createLayoutManager(final RecyclerView.Adapter listAdapter) {
        // Two columns; GridSpanSizeLookup decides per position how many of the 2 spans an item
        // takes.
        GridLayoutManager gm = new GridLayoutManager(getActivity(), 2);
        gm.setSpanSizeLookup(new GridSpanSizeLookup(this, listAdapter));
        return gm;
    }

    @Override
    public final void onReady() {
        // onReady can run while the fragment is detached; in that case no load starts.
        if (getActivity() == null) {
            return; // Not attached to activity
        }
        // loadGameInfo runs on the background scheduler, and its result is delivered on the main
        // thread. VehicleMapLoadAction receives the result and VehicleMapErrorAction receives
        // errors, and the subscription is registered through addSubscription.
        addSubscription(loadGameInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .subscribe(new VehicleMapLoadAction(this), new VehicleMapErrorAction(this)));

        VehicleListRequestListener vl = new VehicleListRequestListener(this);
        List<String> vlExpand = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title is set only when the host implements ActionBarController. OVERVIEW uses the
        // encyclopedia title, and any other mode uses the choose-for-comparison title.
        if (getActivity() instanceof ActionBarController) {
            ActionBarController actionBarController = (ActionBarController) getActivity();
            final String title;
            actionBarController.useDefaultCustomView();
            if (mode == EncyclopediaMode.OVERVIEW) {
                title = getResources().getString(R.string.menu_encyclopedia);
            } else {
                title = getResources().getString(R.string.vehicles_choose_for_comparison_title);
            }
            actionBarController.setActionBarTitle(title);
        }

        final Region region = presenterDelegate.getPresenter().getAccount().region;
        adapter = new VehicleGridAdapter(AssistantApp.getContext(), mode, itemListener);
        // Both adapters are marked dirty exactly when the account region is a production region.
        adapter.dirty = region.isProduction();
        recyclerView.setLayoutManager(createLayoutManager(adapter));
        recyclerView.setAdapter(adapter);

        searchAdapter = new VehicleGridAdapter(AssistantApp.getContext(), mode, itemListener);
        searchAdapter.dirty = region.isProduction();
        searchRecyclerView.setLayoutManager(createLayoutManager(searchAdapter));
        searchRecyclerView.setAdapter(searchAdapter);

        // The same preselected id list goes to both adapters, so the grid and the search list
        // start with the same selection.
        if (getArguments() != null && getArguments().getLongArray("EXTRA_SELECTED_IDS") != null) {
            final long[] selection = getArguments().getLongArray("EXTRA_SELECTED_IDS");
            List<Long> selLong = CollectionUtils.toLongList(selection);
            adapter.setSelectedIds(selLong);
            searchAdapter.setSelectedIds(selLong);
        }
        // Loading starts only once the adapters and the initial selection are in place.
        onReady();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Compare visibility is recomputed each time the menu is prepared.
        updateCompareMenu();
    }

    /**
     * Returns early while detached, and also before onCreateOptionsMenu has stored the item;
     * compareMenuItem is only assigned in OVERVIEW mode.
     */
    final void updateCompareMenu() {
        final FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }

        if (compareMenuItem == null) {
            return;
        }
        final boolean fromMenuHost = context instanceof MenuHost && ((MenuHost)context).isMenuOpened();
        // Example: the menu is closed, data is loaded, there are 5 items and 1 nation is selected,
        // so the item is visible. With 0+0+0 selections it stays hidden however many items there
        // are. A single item also hides it, because more than one is required.
        compareMenuItem.setVisible(
                // hidden while the side menu is opened
                !fromMenuHost
                && dataLoaded
                && adapter.getItemCount() > 1 &&
                        selectedNations.size() + selectedClasses.size() + selectedTiers.size() > 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // OVERVIEW inflates search and compare, and CHOICE inflates the done action. Any other
        // mode adds no items.
        if (mode == EncyclopediaMode.OVERVIEW) {
            inflater.inflate(R.menu.menu_encyclopedia_grid, menu);

            searchMenuItem = menu.findItem(R.id.action_search);
            if (searchMenuItem != null) {
                // Search stays hidden until the data has loaded.
                searchMenuItem.setVisible(dataLoaded);

                searchView = (SearchView) searchMenuItem.getActionView();
                // The hint is set only while the fragment has a host, because getResources needs
                // one.
                if (getHost() != null) {
                    searchView.setQueryHint(getResources().getString(R.string.overall_search_button));
                }
                ViewUtils.styleSearchView(getActivity(), searchView);

                searchView.setOnQueryTextListener(queryListener);
                MenuItemCompat.setOnActionExpandListener(searchMenuItem, new SearchExpandListener(this));
            }

            compareMenuItem = menu.findItem(R.id.action_compare);
            if (compareMenuItem != null) {
                compareMenuItem.setOnMenuItemClickListener(new CompareClickListener(this));
            }
        } else if (mode == EncyclopediaMode.CHOICE) {
            inflater.inflate(R.menu.menu_vehicle_choose, menu);
            chooseActionView = menu.findItem(R.id.action_choose).getActionView();
            chooseActionView.setOnClickListener(new ChooseDoneClickListener(this));
        }
    }

    /**
     * Chooses the grouping mode from the selection sizes, adds class, nation and tier filters to
     * the main adapter, and then shows either the no-matches state or the content. The empty check
     * reads the item count after the filters are added.
     */
    static void applySelectedFilters(EncyclopediaGridFragment fragment) {
        VehicleGridAdapter gridAdapter = fragment.adapter;
        int groupCount = fragment.selectedNations.size();
        int groupCountC = fragment.selectedClasses.size();

        // With exactly one nation, the mode is NONE if exactly one class is also selected,
        // otherwise CLASS. Any other nation count, including 0 or 2, gives NATION. Example: 1
        // nation and 3 classes gives CLASS.
        gridAdapter.setGroupMode(groupCount == 1 ? groupCountC == 1 ? VehicleGroupMode.NONE : VehicleGroupMode.CLASS :
                VehicleGroupMode.NATION);
        fragment.adapter.notifyDataSetChanged();

        fragment.adapter.addFilter(
                new ClassVehicleFilter(FilterMode.SINGLE, fragment.selectedClasses));
        fragment.adapter.addFilter(
                new VehicleNationFilter(FilterMode.SINGLE, fragment.selectedNations));
        fragment.adapter.addFilter(
                new VehicleTierFilter(FilterMode.SINGLE, fragment.selectedTiers));

        // No matching items shows the no-matches state, whose button text and action are both
        // null.
        if (fragment.adapter.getItemCount() == 0) {
            fragment.stateLayout
                    .showStateWithButton(R.drawable.ic_no_item, R.string.no_matches_found_title, R.string.no_matches_filter_encyclopedia, null, null);
        } else {
            fragment.stateLayout.showContent();
        }
        // Compare visibility depends on the item count and the selections, both of which may just
        // have changed.
        fragment.updateCompareMenu();
    }

    /**
     * Shows the content when at least one id is selected. A null or empty list shows the info
     * state explaining that nothing is chosen.
     */
    static void updateSelectionState(EncyclopediaGridFragment fragment) {
        List<Long> selectedIds = fragment.adapter.selectedIds;
        if (selectedIds != null && selectedIds.size() != 0) {
            fragment.stateLayout.showContent();
            return;
        }
        fragment.stateLayout.showErrorState(R.drawable.ic_info, R.string.no_selected_vehicles_compare_title,
                R.string.no_selected_vehicles_compare_msg, null);
    }

    /**
     * Requires the fragment's view to exist. The map is handed to OpenFilterClickListener for use
     * when the filter opens.
     */
    static void setupFilterButton(EncyclopediaGridFragment fragment, Map map) {
        TextView filterView = (TextView) fragment.getView().findViewById(R.id.filter);
        filterView.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(fragment.getActivity()));
        filterView.setOnClickListener(new OpenFilterClickListener(fragment, map));
    }

    /**
     * The same list goes first to the search adapter and then to the main adapter, and each
     * adapter is notified after it is updated.
     */
    static void showVehicles(EncyclopediaGridFragment fragment, List list) {
        fragment.searchAdapter.setVehicles(list);
        fragment.searchAdapter.notifyDataSetChanged();
        fragment.adapter.setVehicles(list);
        fragment.adapter.notifyDataSetChanged();
    }
}
