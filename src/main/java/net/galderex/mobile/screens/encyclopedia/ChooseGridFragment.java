/*
 * Shows a tabbed grid for choosing vehicles, in an overview mode or a comparison-choice mode taken
 * from the fragment arguments. onViewCreated wires the pager to its tab indicator and restores the
 * class, nation and tier selections saved in preferences. onActivityCreated then sets the action
 * bar title and calls onReady, which loads game info on a background scheduler and hands the
 * result to listener objects on the main thread. The static helpers take the fragment and act on
 * its shared fields (both adapters, the state layouts and the selection sets) to regroup and
 * filter the grid, fill both adapters with one list, and switch the empty-comparison message.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.uicomponents.TabPageIndicator2;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

@PresenterBinding(ChooseGridPresenter.class)
public class ChooseGridFragment extends BaseFragment<ChooseGridPresenter> {
    LoadingLayout loadingLayout;
    RecyclerView gridView;
    VehicleGridAdapter selectionAdapter;
    LoadingLayout noMatchesLayout;
    LoadingLayout noSelectionLayout;
    RecyclerView compareGridView;
    VehicleGridAdapter compareAdapter;
    EncyclopediaMode mode;
    View chooseActionView;
    Map<Long, EncyclopediaVehicleNew> vehiclesById;
    /**
     * A single listener instance is created with the fragment and shared through this field.
     */
    VehicleToggleListener selectionListener = new SelectionChangeListener(this);

    /**
     * These three sets start empty, are filled from preferences in onViewCreated, and are read by
     * applyFilters to build the grid filters.
     */
    final Set<VehicleNation> selectedNations = new HashSet<VehicleNation>();
    final Set<VehicleClass> selectedClasses = new HashSet<VehicleClass>();
    final Set<Integer> selectedTiers = new HashSet<Integer>();

    public static ChooseGridFragment newInstance(EncyclopediaMode mode, List<Long> selection) {
        ChooseGridFragment f = new ChooseGridFragment();
        Bundle args = new Bundle();
        // The mode is always stored, but ids are stored only when a selection list is given, so a
        // null selection leaves no ids key in the bundle.
        args.putSerializable("EXTRA_ENCYCLOPEDIA_MODE", mode);
        if (selection != null) {
            long[] ids = net.galderex.mobile.util.CollectionUtils.toLongArray(selection);
             args.putLongArray("EXTRA_SELECTED_IDS", ids);
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        EncyclopediaMode mode = (EncyclopediaMode)getArguments().getSerializable("EXTRA_ENCYCLOPEDIA_MODE");
        // A missing or null mode argument falls back to OVERVIEW, so the rest of the fragment
        // never sees a null mode.
        this.mode = mode != null ? mode : EncyclopediaMode.OVERVIEW;

        // Without this call the fragment's onCreateOptionsMenu would not be invoked, and the
        // choose action view would never be set up.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_choose_grid, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_state);

        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(new ChooseGridPagerAdapter(this));
        TabPageIndicator2 tabIndicator = (TabPageIndicator2) view.findViewById(R.id.choice_filter);
        tabIndicator.setOnPageChangeListener(new PagePageChangeListener(this));
        // This keeps up to two pages on each side of the current one alive, so switching tabs does
        // not rebuild their views.
        pager.setOffscreenPageLimit(2);
        tabIndicator.setViewPager(pager);

        // Saved strings for which VehicleClass.from returns null are dropped rather than added to
        // the selection.
        Set<String> classes = net.galderex.mobile.util.Prefs.loadStringSet(getActivity(), null, "KEY_ENC_SELECTED_CLASSES");
        for (String s : classes) {
            VehicleClass vc = VehicleClass.from(s);
            if (vc != null) {
                selectedClasses.add(vc);
            }
        }
        Set<String> nations = net.galderex.mobile.util.Prefs.loadStringSet(getActivity(), null, "KEY_ENC_SELECTED_NATIONS");
        for (String s : nations) {
            VehicleNation nation = VehicleNation.from(s);
            if (nation != null) {
                selectedNations.add(nation);
            }
        }
        Set<String> tiers = net.galderex.mobile.util.Prefs.loadStringSet(getActivity(), null, "KEY_ENC_SELECTED_TIERS");
        for (String s : tiers) {
            // A saved tier such as "8" becomes 8, while one that fails to parse throws and is
            // skipped, so one bad entry does not stop the rest from loading.
            try {
                int tier = Integer.valueOf(s);
                selectedTiers.add(tier);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        // Only a host activity that implements ActionBarController gets its bar configured, with
        // the title chosen by mode.
        if (activity instanceof ActionBarController) {
            ActionBarController controller = (ActionBarController) activity;
            controller.useDefaultCustomView();
            controller.setActionBarTitle(getResources().getString(mode == EncyclopediaMode.OVERVIEW ? R.string.menu_encyclopedia : R.string.vehicles_choose_for_comparison_title));
        }

        // Loading starts only once the activity exists, which the null check in onReady relies on.
        onReady();
    }

    /**
     * Turns classes back into their API key strings, the reverse of the loading in onViewCreated;
     * the order follows HashSet iteration, so it is not fixed.
     */
    static List<String> vehicleClassKeys(Set<VehicleClass> vehicleClasses) {
        List<String> res = new ArrayList<String>();
        for (VehicleClass vc : vehicleClasses) {
            res.add(vc.apiKey());
        }
        return res;
    }

    static List<String> nationKeys(Set<VehicleNation> nations) {
        List<String> res = new ArrayList<String>();
        for (VehicleNation n : nations) {
            res.add(n.apiKey());
        }
        return res;
    }

    /**
     * Turns each tier into its decimal string, for example 8 into "8", which is the form
     * Integer.valueOf parses back on load.
     */
    static List<String> tierKeys(Set<Integer> tiers) {
        List<String> res = new ArrayList<String>();
        for (Integer t : tiers) {
            res.add(String.valueOf(t));
        }
        return res;
    }

    @Override
    public final void onReady() {
        if (getActivity() == null) {
            return;
        }
        
        // The work is subscribed on the background pool, and results and errors are delivered on
        // the main thread to the loaded and error actions.
        addSubscription(loadGameInfo()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(net.galderex.mobile.util.ThreadPoolSchedulers.backgroundScheduler())
                .subscribe(new VehiclesLoadedAction(this), new VehiclesErrorAction(this)));

        new VehiclesRequestListener(this);
        new ArrayList<String>();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_vehicle_choose, menu);
        MenuItem item = menu.findItem(R.id.action_choose);
        chooseActionView = item.getActionView();
        // The action view is kept in a field, and its clicks go to ChooseVehiclesClickListener
        // instead of the usual menu item callback.
        chooseActionView.setOnClickListener(new ChooseVehiclesClickListener(this));
    }

    static RecyclerView.LayoutManager createGridLayoutManager(ChooseGridFragment fragment, RecyclerView.Adapter adapter) {
        // The grid has two columns, and GridSpanSizeLookup2 decides how many of them each adapter
        // position fills.
        GridLayoutManager manager = new GridLayoutManager(fragment.getActivity(), 2);
        manager.setSpanSizeLookup(new GridSpanSizeLookup2(fragment, adapter));
        return manager;
    }

    static void applyFilters(ChooseGridFragment fragment) {
        VehicleGridAdapter adapter = fragment.selectionAdapter;
        int nationCount = fragment.selectedNations.size();
        int classCount = fragment.selectedClasses.size();
        // Group by nation unless exactly one nation is selected, then by class unless exactly one class is selected
        adapter.setGroupMode(nationCount != 1 ? VehicleGroupMode.NATION : classCount != 1 ? VehicleGroupMode.CLASS : VehicleGroupMode.NONE);
        fragment.selectionAdapter.notifyDataSetChanged();
        // All three selections are applied as SINGLE-mode filters, and the item count is checked
        // only after every filter has been added.
        fragment.selectionAdapter.addFilter(new ClassVehicleFilter(FilterMode.SINGLE, fragment.selectedClasses));
        fragment.selectionAdapter.addFilter(new VehicleNationFilter(FilterMode.SINGLE, fragment.selectedNations));
        fragment.selectionAdapter.addFilter(new VehicleTierFilter(FilterMode.SINGLE, fragment.selectedTiers));
        // When no vehicle is left after filtering, the no-matches state with its message replaces
        // the grid, and the method returns before showing content.
        if (fragment.selectionAdapter.getItemCount() == 0) {
            fragment.noMatchesLayout.showStateWithButton(Integer.valueOf(R.drawable.ic_no_item), Integer.valueOf(R.string.no_matches_found_title),
                    Integer.valueOf(R.string.no_matches_filter_encyclopedia), null, null);
            return;
        }
        fragment.noMatchesLayout.showContent();
    }

    static void updateCompareState(ChooseGridFragment fragment) {
        List<Long> selectedIds = fragment.selectionAdapter.selectedIds;
        // A null or empty selection shows the info state explaining that no vehicles are selected
        // for comparison, and any selected id shows the content.
        if (selectedIds != null && selectedIds.size() != 0) {
            fragment.noSelectionLayout.showContent();
            return;
        }
        fragment.noSelectionLayout.showErrorState(Integer.valueOf(R.drawable.ic_info), Integer.valueOf(R.string.no_selected_vehicles_compare_title),
                Integer.valueOf(R.string.no_selected_vehicles_compare_msg), null);
    }

    static void updateVehicles(ChooseGridFragment fragment, List list) {
        // Both adapters receive the same list and are each notified, so the comparison grid and
        // the selection grid redraw from identical data.
        fragment.compareAdapter.setVehicles(list);
        fragment.compareAdapter.notifyDataSetChanged();
        fragment.selectionAdapter.setVehicles(list);
        fragment.selectionAdapter.notifyDataSetChanged();
    }
}
