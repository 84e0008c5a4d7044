/*
 * Compares the vehicles of two accounts in one list, with sort and filter choices restored from
 * preferences. onCreate reads the two ids and builds the VehicleCompareAdapter, and onCreateView
 * attaches it to the list with a click listener and a Handler. onActivityCreated restores the
 * saved sort, applies sort and filter to the adapter, sets both labels and their click listeners,
 * then calls updateData. updateData refreshes the list and empty state when the LoadStateTracker
 * has data, and starts a new thread running ReloadRunnable2 when it is loadable. The static
 * helpers let other classes in the package request both accounts' vehicles, subscribe to game info
 * and show errors.
 */
package net.galderex.mobile.screens.compare;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.profile.vehicles.SortType;
import net.galderex.mobile.screens.profile.vehicles.SortingOptions;
import net.galderex.mobile.screens.profile.vehicles.VehicleFilterType;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.PlayerRequestManager;
import net.galderex.mobile.api.request.LoadState;
import net.galderex.mobile.api.request.LoadStateTracker;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Fragment for vehicle compare screen.
 */
public class CompareVehicleFragment extends BaseFragment implements LongPairCallback,
                                                                    DataUpdatable {

    /**
     * Sort choices handed to SortingOptions in onActivityCreated.
     */
    private static final List<SortType> DEFAULT_VEHICLES =
            new SortOptionList();

    LoadingLayout loadingLayout;

    private ListView vehiclesList;

    VehicleCompareAdapter vehiclesAdapter;

    ViewGroup sortingContainer;
    private TextView sortingOption;

    private ViewGroup filterContainer;
    private TextView filterOption;

    /**
     * Built in onActivityCreated from DEFAULT_VEHICLES; SortingOptions.getTitleResId supplies the
     * label for the active sort.
     */
    SortingOptions vehicleCompareAdapter;
    FilterTitles sortingHelper;
    SortType sortingOptionValue;
    VehicleFilterType filterOptionValue;

    long accountIdFirst;
    long accountIdSecond;

    /**
     * Created together with the fragment, so updateData passes its null check from the start;
     * onValueChanged replaces it to force a reload.
     */
    LoadStateTracker dataLoader = new LoadStateTracker();

    /**
     * Package-level access to the private label and empty-state methods for the listener classes.
     */
    static void applySortingLabel(CompareVehicleFragment fragment, int labelId) {
        fragment.setSortingLabel(labelId);
    }

    static void applyFilterLabel(CompareVehicleFragment fragment, CharSequence label) {
        fragment.setFilterLabel(label);
    }

    static void applyEmptyState(CompareVehicleFragment fragment, boolean isEmpty) {
        fragment.showEmptyState(isEmpty);
    }

    /**
     * Stores the new ids and writes them under the lowercase argument keys, logging the exception
     * if there is no arguments bundle. Only while the fragment is added does it push the ids into
     * the adapter, reset the tracker and reload. The adapter exists from onCreate and
     * loadingLayout from onCreateView.
     */
    @Override
    public final void onValueChanged(final long accountIdFirst, final long accountIdSecond) {
        this.accountIdFirst = accountIdFirst;
        this.accountIdSecond = accountIdSecond;
        try {
            Bundle args = getArguments();
            args.putLong("key_account_id_first", accountIdFirst);
            args.putLong("key_account_id_second", accountIdSecond);
        } catch (Exception e) {
            Timber.e(e);
        }
        if (isAdded()) {
            vehiclesAdapter.firstAccountId = this.accountIdFirst;
            vehiclesAdapter.secondAccountId = this.accountIdSecond;
            dataLoader = new LoadStateTracker();
            loadingLayout.showLoading();
            updateData();
        }
    }

    /**
     * These keys must match the ones read in onCreate and rewritten in onValueChanged.
     */
    static CompareVehicleFragment newInstance(final long accountIdFirst,
                                              final long accountIdSecond) {
        CompareVehicleFragment fragment = new CompareVehicleFragment();
        Bundle args = new Bundle();
        args.putLong("key_account_id_first", accountIdFirst);
        args.putLong("key_account_id_second", accountIdSecond);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        accountIdFirst = args.getLong("key_account_id_first");
        accountIdSecond = args.getLong("key_account_id_second");
        // The adapter is built here, before any view, so onCreateView and onValueChanged can rely
        // on it. The filter comes from preferences, with ALL as the default.
        vehiclesAdapter = new VehicleCompareAdapter(getActivity(), accountIdFirst,
                accountIdSecond);
        filterOptionValue = VehicleFilterType.fromKey(Prefs.loadString(AssistantApp.getContext(),
                "KEY_COMPARE_VEHICLE_FILTER_OPTION", VehicleFilterType.ALL.key));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compare_profile_vehicle,
                container, false);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.vehicles_loading);
        vehiclesList = (ListView) view.findViewById(R.id.listview);
        // The click listener and Handler are set after the adapter is attached, and a refresh then
        // redraws the list with them.
        vehiclesList.setAdapter(vehiclesAdapter);
        vehiclesAdapter.clickListener = new VehicleItemClickListener(this);
        vehiclesAdapter.setHandler(new Handler());
        vehiclesAdapter.notifyDataSetChanged();
        sortingContainer = (ViewGroup) view.findViewById(R.id.sorting);
        sortingOption = (TextView) view.findViewById(R.id.sorting_option);
        filterContainer = (ViewGroup) view.findViewById(R.id.filter);
        filterOption = (TextView) view.findViewById(R.id.filter_option);
        return view;
    }

    private void setSortingLabel(final int labelId) {
        sortingOption.setText(labelId);
    }

    @Override
    public final void onReady() {
        updateData();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. The saved sort (default TIER) and the filter read in onCreate are
        // applied to the adapter before the labels are set and before updateEmptyState checks the
        // adapter's count.
        vehicleCompareAdapter = new SortingOptions(getActivity(), DEFAULT_VEHICLES);
        sortingOptionValue = SortType.fromKey(
                Prefs.loadString(AssistantApp.getContext(), "KEY_VEHICLE_COMPARE_SORTING_OPTION",
                        SortType.TIER.key));
        vehiclesAdapter.sortBy(sortingOptionValue, filterOptionValue);
        int tittleSorting = SortingOptions.getTitleResId(sortingOptionValue);
        setSortingLabel(tittleSorting);

        sortingHelper = new FilterTitles(getActivity());

        CharSequence filterTitle = sortingHelper.getFilterTitle(filterOptionValue);
        setFilterLabel(filterTitle);
        sortingContainer.setOnClickListener(new SortClickListener(this));
        filterContainer.setOnClickListener(new FilterClickListener(this));
        updateEmptyState();
        updateData();
    }

    /**
     * Only the COMMON filter with zero items shows the "no vehicles in common" state. For example,
     * an empty list under ALL still shows content here.
     */
    final void updateEmptyState() {
        if (vehiclesAdapter.getCount() == 0 && filterOptionValue == VehicleFilterType.COMMON) {
            loadingLayout.showStateWithButton(Integer.valueOf(R.drawable.ic_info),
                    Integer.valueOf(R.string.compare_no_vehicles_title),
                    Integer.valueOf(R.string.compare_no_vehicles_in_common_msg), null, null);
        } else {
            loadingLayout.showContent();
        }
    }

    private void setFilterLabel(final CharSequence labelId) {
        filterOption.setText(labelId);
    }

    @Override
    public void updateData() {
        if (dataLoader == null) {
            return;
        }

        // With data loaded, the adapter's empty view decides between the no-item state and
        // updateEmptyState, and the list is refreshed.
        if (dataLoader.hasData()) {
            showEmptyState(vehiclesAdapter.createEmptyView().isEmpty());
            vehiclesAdapter.notifyDataSetChanged();
        }
        // Reloading runs on a plain new thread through ReloadRunnable2 rather than on an Rx
        // scheduler.
        if (dataLoader.isLoadable()) {
            LoadState state = LoadState.NOT_LOADING_NO_DATA;
            new Thread(new ReloadRunnable2(this)).start();
        }
    }

    /**
     * True shows the no-item state. False defers to updateEmptyState, which can still show the
     * no-common-vehicles state.
     */
    private void showEmptyState(final boolean isEmpty) {
        if (isEmpty) {
            loadingLayout.showStateWithButton(Integer.valueOf(R.drawable.ic_no_item),
                    Integer.valueOf(R.string.compare_no_vehicles_title),
                    Integer.valueOf(R.string.compare_no_vehicles_msg),
                    null, null);
        } else {
            updateEmptyState();
        }
    }

    static void loadAccounts(CompareVehicleFragment fragment) {
        // Loads the vehicle statistics of both accounts together; the listener continues once both
        // are handled.
        PlayerRequestManager.getInstance()
                .requestVehicles(AssistantApp.getContext(),
                        Arrays.asList(fragment.accountIdFirst, fragment.accountIdSecond),
                        new VehiclesRequestListener(fragment));
    }

    /**
     * Subscribes to loadGameInfo on the background scheduler and delivers to DataAction or
     * ErrorAction on the main thread. The subscription is registered with addSubscription.
     */
    static void loadVehicles(CompareVehicleFragment fragment) {
        fragment.addSubscription(fragment.loadGameInfo()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataAction(fragment), new ErrorAction(fragment)));
    }

    /**
     * Shows the error in the loading layout, passing the fragment as the third argument, as the
     * achievement error callbacks do.
     */
    static void showLoadError(CompareVehicleFragment fragment, Throwable e) {
        fragment.loadingLayout.showException(e, true, fragment);
    }
}
