/*
 * Shows the frag list of one account on one vehicle, sortable by frags, nation, class or tier,
 * with the choice kept in Prefs. loadData starts two parallel Rx requests, detailed vehicle
 * statistics for the account and vehicle and game info from loadGameInfo, both running on the
 * background pool and delivering on the main thread. loadState is reset to 0 before they start,
 * and showContentWhenLoaded reveals the list only once it equals 2 while the layout still shows
 * loading. The options-menu sort button opens showSortMenu, and updateData reloads with the cache
 * turned off.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.content.Context;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.util.LanguageUtils;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.profile.vehicles.SortType;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

/**
 * Vehicle details fragment: vehicle frags.
 */
@PresenterBinding(VehicleFragsPresenter.class)
public class VehicleFragsFragment extends BaseFragment<VehicleFragsPresenter> implements DataUpdatable {

    /**
     * showSortMenu uses the position of the current sort type in this array as the preselected
     * row.
     */
    static final SparseArray<SortType> sortOptions = new VehicleFragsSortOptions();
    private static final String EXTRA_VEHICLE_ID = "EXTRA_VEHICLE_ID";
    private static final String EXTRA_ACCOUNT_ID = "EXTRA_ACCOUNT_ID";

    /**
     * Stores the SortType key string, not an ordinal.
     */
    private static final String KEY_FRAG_SORTING = "KEY_VEHICLE_FRAGS_SORTING";

    LoadingLayout loadingLayout;
    /**
     * Action view of the sort menu item; it also anchors the sort dialog.
     */
    ImageView sortButton;

    /**
     * The viewed account; -1 from the arguments becomes the signed-in account's ID.
     */
    long accountId;
    private long vehicleId;

    /**
     * Vehicle frags info loading state.
     */
    int loadState = 0;
    /**
     * FRAGS until onActivityCreated restores the saved choice.
     */
    SortType sortOption = SortType.FRAGS;
    private ListView listView;
    VehicleFragsAdapter adapter;
    final Map<Long, EncyclopediaVehicleNew> vehiclesById = new HashMap<Long, EncyclopediaVehicleNew>();

    public static VehicleFragsFragment newInstance(long accountId, long vehicleId) {
        VehicleFragsFragment f = new VehicleFragsFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_ACCOUNT_ID, accountId);
        args.putLong(EXTRA_VEHICLE_ID, vehicleId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the sort button is never created.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_vehicle_frags, menu);
        MenuItem item = menu.findItem(R.id.menu_sort);

        // The item's action view must be an ImageView or the cast fails.
        sortButton = (ImageView) item.getActionView();
        sortButton.setOnClickListener(new FragsRefreshClickListener(this));
        item.setVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vehicle_frags, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        // Looked up here so listView exists when onActivityCreated attaches the adapter.
        listView = (ListView) view.findViewById(R.id.list_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        accountId = getArguments().getLong(EXTRA_ACCOUNT_ID);
        // If given account's ID is not resolved, set default.
        if (accountId == -1) {
            accountId = presenterDelegate.getPresenter().getAccount().accountId;
        }
        vehicleId = getArguments().getLong(EXTRA_VEHICLE_ID);
        adapter = new VehicleFragsAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FragsItemClickListener(this));

        // Restores the sort type from its saved key, with FRAGS's key as the default, and the
        // adapter sorts with it.
        sortOption = SortType.fromKey(Prefs.loadString(getActivity(), KEY_FRAG_SORTING, SortType.FRAGS.key));
        adapter.setSortOrder(sortOption);

        // The first load allows cached data.
        loadData(false);
    }

    @Override
    public final void onReady() {
        loadData(false);
    }

    /**
     * Loads frag information.
     */
    private void loadData(boolean cache) {
        // Returns when detached, since the builder needs the context.
        FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }

        // Reset so the content waits for both new responses.
        loadState = 0;

        // The flag is inverted: loadData(false) enables the cache and loadData(true) disables it.
        // Only this account and this vehicle are requested, with the presenter's token.
        addSubscription(
                ApiBuilder.fromContext(context)
                        .accessToken(presenterDelegate.getPresenter().getToken())
                        .language(LanguageUtils.getCurrentLanguage())
                        .cache(!cache)
                        .logger(new ApiExceptionLogger())
                        .asPlayer()
                        .retrieveVehiclesDetailedStatistics(Arrays.asList(accountId), Arrays.asList(vehicleId), false)
                        .getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new FragsStatisticsSubscriber(this),
                                new FragsStatisticsErrorHandler(this)
                        )
        );
        // Runs in parallel with the statistics request above.
        addSubscription(
                loadGameInfo()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new FragsDataSubscriber(this),
                                new FragsDataErrorHandler(this)
                        )
        );
    }

    @Override
    public void updateData() {
        // Passes true, so the refresh bypasses the cache.
        loadData(true);
    }

    /**
     * Shows the popup with sort options.
     */
    static void showSortMenu(VehicleFragsFragment fragment) {
        Context activity = fragment.getActivity();
        if (activity != null) {
            List<String> options = new ArrayList<String>();
            options.add(activity.getResources().getString(R.string.sort_frags));
            options.add(activity.getResources().getString(R.string.sort_nation));
            options.add(activity.getResources().getString(R.string.sort_class));
            options.add(activity.getResources().getString(R.string.sort_tier));
            // Four labels; an index not below four selects row 0.
            int indexOfValue = sortOptions.indexOfValue(fragment.sortOption);
            DialogUtils.showListDialog(fragment.getActivity(), fragment.sortButton,
                    fragment.getString(R.string.sort_players_title), options,
                    indexOfValue < options.size() ? indexOfValue : 0,
                    new FragsSortListener(fragment, activity)).show();
        }
    }

    /**
     * Shows the content when the load state has reached 2 and the layout is still loading.
     */
    static void showContentWhenLoaded(VehicleFragsFragment fragment) {
        // Requiring the loading state as well keeps repeated calls from showing the content again.
        if (fragment.loadState == 2 && fragment.loadingLayout.isLoading()) {
            fragment.loadingLayout.showContent();
        }
    }

}
