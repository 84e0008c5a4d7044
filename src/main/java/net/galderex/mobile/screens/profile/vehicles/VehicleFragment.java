/*
 * Profile tab that lists a player's vehicles with a chosen sort and, on the signed-in player's own
 * profile, a filter. Loading runs as a chain through the presenter. requestVehicles fetches
 * per-vehicle stats, showStatistics then starts the encyclopedia load, and
 * showEncyclopediaVehicles then either asks for garage data (own profile) or ends the refresh.
 * Each step feeds the list builder's output to the adapter and then calls notifyDataSetChanged.
 * Sort and filter choices live in package fields that the dialog listeners change, and they are
 * saved under preference keys.
 */
package net.galderex.mobile.screens.profile.vehicles;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.AccountProvider;
import net.galderex.mobile.screens.BasePullToRefreshFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.screens.profile.ProfileTab;
import net.galderex.mobile.screens.profile.ProfileType;
import net.galderex.mobile.screens.profile.vehicles.list.ItemSpacingDecoration;
import net.galderex.mobile.screens.profile.vehicles.list.VehicleGroupCell;
import net.galderex.mobile.screens.profile.vehicles.list.VehicleGroupItem;
import net.galderex.mobile.screens.profile.vehicles.list.VehicleItem;
import net.galderex.mobile.screens.profile.vehicles.list.VehicleItemCell;
import net.galderex.mobile.screens.profile.vehicles.list.VehicleListBuilder;
import net.galderex.mobile.screens.profile.vehicles.list.VehicleListItem;
import net.galderex.mobile.screens.vehicledetails.VehicleDetailsFragment;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.customwidget.CustomRecyclerView;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.uicomponents.RecyclerViewListener;
import net.galderex.mobile.util.DateUtils2;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ShareContent;
import net.galderex.mobile.util.ShareDialogs;
import net.galderex.mobile.util.VehicleFilter;
import net.galderex.mobile.util.ViewUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.PlayerVehicleStats;
import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import android.support.v4.content.LocalBroadcastManager;

@PresenterBinding(VehiclePresenter.class)
public class VehicleFragment extends BasePullToRefreshFragment<VehiclePresenter>
        implements ProfileTab, VehicleView, DataUpdatable, AccountProvider {

    /**
     * Shared by every instance; its order fixes the positions of the sorting dialog's options.
     */
    private static final List<SortType> DEFAULT_SORT_ORDER = new DefaultSortOrder();

    @BindView(R.id.vehiclesLoadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.vehiclesRecyclerView)
    CustomRecyclerView vehiclesRecyclerView;

    @BindView(R.id.sortingHeaderLayout)
    View sortingHeader;
    @BindView(R.id.sorting)
    ViewGroup sortingView;
    @BindView(R.id.sortingOptionLabel)
    TextView sortingOptionView;
    @BindView(R.id.filter)
    ViewGroup filterView;
    @BindView(R.id.filterOptionLabel)
    TextView filterOptionView;

    /**
     * Only the own-profile branch of onCreate sets this, so on another player's profile it stays
     * null until hideVehiclesProgress sets ALL.
     */
    VehicleFilterType filterType;
    SortingOptions sortingOptions;
    VehicleFilterOptions filterOptions;

    /**
     * Restored from preferences in onActivityCreated and replaced by SortingSelectionListener on
     * each pick.
     */
    SortType sortType;
    /**
     * Produces every list the adapter shows, combining stats, encyclopedia, garage and date data.
     */
    VehicleListBuilder vehicleListHelper;
    io.meldavo.celladapter.CellAdapter adapter;

    /**
     * A value of -1 in the arguments means the signed-in account, and onCreate resolves it;
     * without arguments this stays 0.
     */
    private long accountId;
    /**
     * Stored even when the adapter is missing, so onActivityCreated can replay it.
     */
    private Date date;
    /**
     * Days from the selected date until now; a non-null value is what makes the period filter
     * available.
     */
    private Integer periodDays;

    /**
     * Read in onActivityCreated and handed to the recycler view.
     */
    public View tabsView;

    /**
     * Passes the account id through fragment arguments so it survives recreation; -1 selects the
     * signed-in account.
     */
    public static VehicleFragment newInstance(long accountId) {
        VehicleFragment vehicleFragment = new VehicleFragment();

        Bundle args = new Bundle();
        args.putLong("key_account_id", accountId);
        vehicleFragment.setArguments(args);

        return vehicleFragment;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Null-checked because the menu can be prepared while the view fields are unbound.
        if (vehiclesRecyclerView != null) {
            vehiclesRecyclerView.animateSlide(false, 0);
        }
    }

    @Override
    public void onDetach() {
        // Cancels both recycler animators before detaching so neither keeps running for a detached
        // fragment.
        if (vehiclesRecyclerView != null) {
            if (vehiclesRecyclerView.runningAnimator != null) {
                vehiclesRecyclerView.runningAnimator.cancel();
            }
            if (vehiclesRecyclerView.pendingAnimator != null) {
                vehiclesRecyclerView.pendingAnimator.cancel();
            }
        }

        super.onDetach();
    }

    public final void startRefreshing() {
        if (vehiclesRecyclerView != null) {
            vehiclesRecyclerView.animateSlide(true, 0);
        }
    }

    @Override
    public final int getContentViewId() {
        return R.id.listview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            accountId = getArguments().getLong("key_account_id");
        }

        // Replaces -1 with the signed-in account's id from the presenter.
        if (accountId == -1L) {
            accountId = presenterDelegate.getPresenter().getAccount().accountId;
        }

        // The builder is tied to the final account id, so it must be created after the -1
        // substitution.
        vehicleListHelper = new VehicleListBuilder(getActivity(), accountId);

        adapter = new io.meldavo.celladapter.CellAdapter();
        // Tapping a vehicle row opens its details; group rows are registered without a click
        // handler.
        adapter.registerCell(VehicleItem.class, VehicleItemCell.class,
                item -> openVehicleDetails((VehicleItem) item));
        adapter.registerCell(VehicleGroupItem.class, VehicleGroupCell.class);

        // Only the own profile restores a saved filter; with nothing saved it starts on IN_GARAGE.
        if (presenterDelegate.getPresenter().getMode(accountId) == ProfileType.OWN) {
            final String key = Prefs.loadString(getActivity(), "KEY_VEHICLE_FILTER_TYPE",
                    VehicleFilterType.IN_GARAGE.key);
            filterType = VehicleFilterType.fromKey(key);
        }
    }

    private void openVehicleDetails(VehicleItem item) {
        long vehicleId = item.vehicleId;
        // The details screen gets the account, the vehicle, and the similar vehicles found in the
        // builder's encyclopedia data.
        Bundle args = VehicleDetailsFragment.createArguments(accountId, vehicleId,
                VehicleFilter.findSimilarVehicles(vehicleListHelper.encyclopediaVehicles, vehicleId));
        getRouter().showScreen(Screen.ACTION_DETAIL_VEHICLE, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The own profile gets the layout with a filter control; filterView and filterOptionView
        // are bound as optional, so the code checks both for null.
        if (presenterDelegate.getPresenter().getMode(accountId) == ProfileType.OWN) {
            return inflater.inflate(R.layout.fragment_profile_vehicle, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_profile_another_vehicle, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vehiclesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        vehiclesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        vehiclesRecyclerView.addItemDecoration(new ItemSpacingDecoration(
                getResources().getDimensionPixelSize(R.dimen.vehicle_list_divider_height)));
        vehiclesRecyclerView.setAdapter(adapter);
        // The scroll listener turns pull-to-refresh on or off depending on where the first row
        // sits.
        vehiclesRecyclerView.addOnScrollListener(new VehicleScrollListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Replays a date that arrived before the adapter existed and computes periodDays, which is
        // read when filterOptions is created below.
        onDateChanged(date);
        sortingOptions = new SortingOptions(getActivity(), DEFAULT_SORT_ORDER);
        loadingLayout.setExtraOffset(getResources().getDimensionPixelSize(R.dimen.material_padding_56));

        // Tier is the default when no sorting has been saved.
        String key = Prefs.loadString(getActivity(), "KEY_VEHICLE_SORTING_TYPE", SortType.TIER.key);
        sortType = SortType.fromKey(key);
        setSortingLabel(SortingOptions.getTitleResId(sortType));

        // filterOptions exists only for the own profile; every other reader checks it for null.
        if (presenterDelegate.getPresenter().getMode(accountId) == ProfileType.OWN) {
            filterOptions = new VehicleFilterOptions(getActivity());
            filterOptions.periodAvailable = periodDays != null;

            setFilterLabel(filterOptions.getLabel(filterType));
        }

        // First render uses whatever data the builder holds so far; the request at the end of this
        // method fetches fresh data.
        adapter.setItems(vehicleListHelper.buildList(sortType, filterType));
        adapter.notifyDataSetChanged();

        setProgressOffset(getResources().getDimensionPixelSize(R.dimen.action_bar_height)
                + getResources().getDimensionPixelSize(R.dimen.refresh_layout_distance));

        sortingView.setOnClickListener(this::showSortingDialog);

        if (presenterDelegate.getPresenter().getMode(accountId) == ProfileType.OWN) {
            // If the own-profile layout has no filter view, the method ends here, before the
            // backgrounds, the recycler listener, the tabs, the paging header and the vehicle
            // request are set up.
            if (filterView == null) {
                return;
            }

            filterView.setOnClickListener(this::showFilterDialog);
        }

        int resId = ViewUtils.getSelectableBackgroundResId(getActivity());
        if (filterView != null) {
            filterView.setBackgroundResource(resId);
        }
        if (sortingView != null) {
            sortingView.setBackgroundResource(resId);
        }

        vehiclesRecyclerView.setListener(new RecyclerViewListener(vehiclesRecyclerView));
        vehiclesRecyclerView.setTabs(tabsView);
        vehiclesRecyclerView.setPagingLayout(sortingHeader);
        requestVehicles();
    }

    private void showSortingDialog(View anchor) {
        int selectedIndex = sortingOptions.indexOf(sortType);
        String title = getString(R.string.sorting_title);
        // SortingSelectionListener writes the pick back into this fragment.
        DialogUtils.showListDialog(getActivity(), anchor, title,
                sortingOptions.labels, selectedIndex, new SortingSelectionListener(this)).show();
    }

    /* package */
    void setSortingLabel(int resId) {
        if (sortingOptionView != null) {
            sortingOptionView.setText(resId);
        }
    }

    private void showFilterDialog(View anchor) {
        if (filterOptions == null) {
            return;
        }

        // Recomputed from the current periodDays so the listed options match the date that is
        // selected right now.
        filterOptions.periodAvailable = periodDays != null;

        String title = getString(R.string.vehicles_filter);
        // Options go in the order all time, period, garage, skipping any that are unavailable;
        // getCurrentFilterIndex and filterTypeAt must use the same positions. Example: with the
        // period unavailable and the garage available the list is [all time, garage], so IN_GARAGE
        // sits at 1.
        List<String> labels = new ArrayList<>();
        labels.add(filterOptions.allTimeLabel);
        if (filterOptions.periodAvailable) {
            labels.add(filterOptions.periodLabel);
        }
        if (filterOptions.garageAvailable) {
            labels.add(filterOptions.garageLabel);
        }
        int selectedIndex = getCurrentFilterIndex();
        DialogUtils.showListDialog(getActivity(), anchor, title,
                labels, selectedIndex, new VehicleFragmentListener(this)).show();
    }

    /**
     * Inverse of filterTypeAt: ALL is 0 and PERIOD is 1. IN_GARAGE is 2 when the period option is
     * listed and 1 when it is not. COMMON or null gives 0.
     */
    private int getCurrentFilterIndex() {
        int selectedIndex = 0;
        if (filterType == VehicleFilterType.ALL) {
            selectedIndex = 0;
        } else if (filterType == VehicleFilterType.PERIOD) {
            selectedIndex = 1;
        } else if (filterType == VehicleFilterType.IN_GARAGE) {
            selectedIndex = 1;
            if (filterOptions != null && filterOptions.periodAvailable) {
                selectedIndex++;
            }
        }
        return selectedIndex;
    }

    // Maps a filter dialog position back to its type; the period entry is only listed when available.
    /* package */
    VehicleFilterType filterTypeAt(int index) {
        // Example: with the period available, index 1 is PERIOD and 2 is IN_GARAGE; without it,
        // index 1 is IN_GARAGE.
        if (index != 0) {
            if (index == 1) {
                if (filterOptions != null && filterOptions.periodAvailable) {
                    return VehicleFilterType.PERIOD;
                }
                return VehicleFilterType.IN_GARAGE;
            }
            if (index == 2) {
                return VehicleFilterType.IN_GARAGE;
            }
        }
        return VehicleFilterType.ALL;
    }

    /* package */
    void setFilterLabel(CharSequence label) {
        if (filterOptionView != null) {
            filterOptionView.setText(label);
        }
    }

    /* package */
    void setRefreshEnabled(boolean enabled) {
        // Called on every scroll by VehicleScrollListener and guarded against a missing refresh
        // layout.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public final ShareContent getAccount2() {
        // The link uses the signed-in account's region together with the displayed profile's
        // accountId.
        AccountSnapshot account = presenterDelegate.getPresenter().getAccount();
        return ShareDialogs.buildShareLink(account.region, accountId);
    }

    public final void setPlayerVehicleStats(Map<Date, List<PlayerVehicleStats>> statsByDate) {
        if (adapter != null) {
            // Updates the adapter's current items in place with the per-date stats, then redraws.
            vehicleListHelper.applyStatsByDate(statsByDate, (List) adapter.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    public final void refreshVehicleItems() {
        if (adapter != null) {
            // Switches the current items to their placeholder state in place.
            vehicleListHelper.showPlaceholder((List) adapter.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateData() {
        if (getActivity() == null) {
            return;
        }

        requestVehicles();
        // Besides reloading this tab, it sends ProfileFragment's force-update intent over the
        // local broadcast manager so receivers in this process refresh too.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(ProfileFragment.forceUpdateIntent());
    }

    @Override
    public final void onRefresh() {
        // Skipped while detached, because both the request and the broadcast need the activity.
        if (getActivity() == null) {
            return;
        }

        super.onRefresh();
        requestVehicles();
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(ProfileFragment.forceUpdateIntent());
    }

    private void requestVehicles() {
        if (getActivity() == null) {
            return;
        }

        presenterDelegate.getPresenter().retrieveVehicles(accountId);
    }

    @Override
    public final void showStatistics(Map<Long, List<VehicleStatistics>> statsMap) {
        VehicleListBuilder listBuilder = vehicleListHelper;
        // Selects this account's entry; statistics becomes null if the response has no entry for
        // it.
        listBuilder.statistics = statsMap.get(listBuilder.accountId);
        // Copies the current items so refreshItems can work on a separate list.
        List<VehicleListItem> items = new ArrayList<>((List) adapter.getItems());
        listBuilder.rebuildVehicles();
        // When a sort is known and the filter is not IN_GARAGE, the list is rebuilt from scratch;
        // otherwise the copied rows are refreshed and reused.
        if (listBuilder.sortType != null && listBuilder.filterMode != VehicleFilterType.IN_GARAGE) {
            items = listBuilder.buildList(listBuilder.sortType, listBuilder.filterMode);
        } else {
            listBuilder.refreshItems(items);
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        // Next link of the chain: the presenter runs loadGameInfo's observable and hands its
        // result to showEncyclopediaVehicles.
        presenterDelegate.getPresenter().loadVehicles(loadGameInfo());
    }

    @Override
    public final void showError(Throwable throwable) {
        // Stops the refresh indicator first so a failed load does not leave it spinning.
        stopRefreshing();
        if (loadingLayout != null) {
            loadingLayout.showException(throwable, true, this);
        }
    }

    @Override
    public final void showEncyclopediaVehicles(Map<Long, EncyclopediaVehicleNew> vehicles) {
        adapter.setItems(vehicleListHelper.applyEncyclopedia(vehicles));
        adapter.notifyDataSetChanged();
        // The own profile goes on to load garage data and keeps refreshing; another player's
        // profile ends the load here and shows the empty state when the builder holds no vehicle
        // ids.
        if (presenterDelegate.getPresenter().getMode(accountId) == ProfileType.OWN) {
            presenterDelegate.getPresenter().retrieveVehiclesDetailedStatistics(accountId);
        } else {
            stopRefreshing();
            setEmptyState(vehicleListHelper.getVehicleIds().isEmpty());
        }
    }

    @Override
    public final void showVehicles(List<VehicleStatistics> statistics) {
        stopRefreshing();
        // The empty state is decided from the builder's ids before the garage data is applied.
        setEmptyState(vehicleListHelper.getVehicleIds().isEmpty());
        adapter.setItems(vehicleListHelper.applyGarage(statistics));
        adapter.notifyDataSetChanged();
        // The garage filter can be chosen only after garage data has arrived.
        if (filterOptions != null) {
            filterOptions.garageAvailable = true;
        }
    }

    @Override
    public final void hideVehiclesProgress() {
        stopRefreshing();
        setEmptyState(vehicleListHelper.getVehicleIds().isEmpty());
        // Forces the ALL filter for this list without changing the saved preference.
        filterType = VehicleFilterType.ALL;
        adapter.setItems(vehicleListHelper.buildList(sortType, filterType));
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDateChanged(final Date date) {
        this.date = date;
        // A null date or a missing adapter only stores the value; onActivityCreated replays it
        // later.
        if (adapter == null || this.date == null) {
            return;
        }

        vehicleListHelper.selectedDate = this.date;

        adapter.setItems(vehicleListHelper.buildList(sortType, filterType));
        adapter.notifyDataSetChanged();
        // periodDays is updated only while attached; a null result from daysUntil hides the period
        // filter.
        if (getActivity() != null) {
            Date from = this.date;
            Date now = new Date();
            periodDays = DateUtils2.daysUntil(from, now);

            if (filterOptions != null) {
                filterOptions.periodAvailable = periodDays != null;
            }
        }
    }

    private void setEmptyState(boolean isEmpty) {
        if (loadingLayout != null) {
            // The empty-state message differs between the own profile and another player's
            // profile.
            if (isEmpty) {
                if (presenterDelegate.getPresenter().getMode(accountId) == ProfileType.OWN) {
                    loadingLayout.showStateWithButton(R.drawable.ic_no_item, R.string.no_vehicles_title, R.string.no_vehicles_msg,
                            null, null);
                } else {
                    loadingLayout.showStateWithButton(R.drawable.ic_no_item, R.string.no_vehicles_title, R.string.no_vehicles_other_player_msg,
                            null, null);
                }
            } else {
                loadingLayout.showContent();
            }
        }
    }

}
