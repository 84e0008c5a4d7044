/*
 * Shows the global-war provinces of one map, optionally limited to a single province type.
 * newInstance stores the map id and type in the arguments bundle, and onCreate reads them back.
 * The inflating override builds the list around a ProvincesAdapter, and onActivityCreated starts
 * the provinces request, which runs on an IO thread and reports on the main thread to the loaded
 * and error callbacks. The static helpers remove duplicate regions and owner clan ids and filter
 * by type, and pendingClanIds holds clan ids whose emblems loadClans fetches in batches.
 * filterByRegion and setSorter re-sort the adapter's filtered list and refresh the view.
 */
package net.galderex.mobile.screens.globalwar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import net.galderex.mobile.api.ApiRequestBuilder;
import net.galderex.mobile.loadingservice.loggers.ClansRequestLogger;
import net.galderex.mobile.loadingservice.loggers.ProvincesRequestLogger;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.clan.ClanListener;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.utils.LanguageUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.ClanProvinceType;
import wgn.api.wotobject.GlobalWarRegion;
import wgn.api.wotobject.Province;

/**
 * Provinces list fragment.
 */
public class ProvincesListFragment extends BaseFragment {

    /**
     * newInstance writes these keys and onCreate reads them, so a changed key must change in both
     * places.
     */
    private static final String KEY_MAP_ID = "KEY_MAP_ID";
    private static final String KEY_PROVINCE_TYPE = "KEY_PROVINCE_TYPE";
    /**
     * Provinces adapter.
     */
    ProvincesAdapter adapter;
    /**
     * View, displayed during data loading.
     */
    LoadingLayout loadingLayout;
    ProvincesListListener listener;
    /**
     * List view with provinces.
     */
    ListView listView;
    /** Current map id. */
    String mapId;
    /**
     * Province type of ProvincesListFragment.
     */
    ClanProvinceType provinceType;
    /**
     * Clan ids whose emblems are still to be loaded.
     */
    Queue<Long> pendingClanIds = new LinkedList<Long>();
    /**
     * Clan listener passed to the provinces adapter.
     */
    private ClanListener clanListener = new ProvincesClanListener(this);

    /**
     * Collects the distinct regions of the given provinces.
     *
     * @param provinces provinces to collect regions from
     * @return list of regions without duplicates
     */
    static List<GlobalWarRegion> collectRegions(List<Province> provinces) {
        // Regions keep the order in which they are first seen, and duplicates are detected through
        // GlobalWarRegion equality; for example, provinces with regions {A, B} and {B, C} give [A,
        // B, C].
        List<GlobalWarRegion> regions = new ArrayList<GlobalWarRegion>();
        for (Province province : provinces) {
            for (GlobalWarRegion region : province.getRegions().values()) {
                if (!regions.contains(region)) {
                    regions.add(region);
                }
            }
        }
        return regions;
    }

    /**
     * Keeps only provinces of the given type; delayed mutiny counts as mutiny.
     *
     * @param provinces provinces to filter
     * @param type      province type, or null to keep all provinces
     * @return filtered provinces
     */
    static List<Province> filterByType(List<Province> provinces, ClanProvinceType type) {
        // With a null type, the same list instance is returned unfiltered rather than as a copy.
        if (type != null) {
            List<Province> filtered = new ArrayList<Province>();
            for (Province province : provinces) {
                // A province matches when its status equals the type exactly, and a MUTINY filter
                // also keeps DELAYED_MUTINY provinces, so both kinds appear under the mutiny list.
                if (province.getStatus().equals(type) || (type.equals(ClanProvinceType.MUTINY)
                        && province.getStatus().equals(ClanProvinceType.DELAYED_MUTINY))) {
                    filtered.add(province);
                }
            }
            // Reassigning the parameter returns the new list and leaves the caller's list
            // unchanged.
            provinces = filtered;
        }
        return provinces;
    }

    /**
     * Collects the distinct owner clan ids of the given provinces.
     *
     * @param provinces provinces to collect clan ids from
     * @return queue of clan ids
     */
    static Queue<Long> collectClanIds(List<Province> provinces) {
        // Null owner ids are skipped and repeated ids are kept once, in first-seen order; for
        // example, owners 5, null, 5, 7 give the queue [5, 7].
        Queue<Long> clanIds = new LinkedList<Long>();
        for (Province province : provinces) {
            Long clanId = province.getCLanId();
            if (clanId != null && !clanIds.contains(clanId)) {
                clanIds.add(clanId);
            }
        }
        return clanIds;
    }

    /**
     * The null region selects the whole-map wording of the empty message instead of the per-region
     * wording.
     */
    static void showNoProvincesMessage(ProvincesListFragment fragment) {
        fragment.showEmptyMessage((GlobalWarRegion) null);
    }

    /**
     * Creates new instance of provinces list fragment with specified mapId.
     *
     * @param mapId    map id to load
     * @param provinceType Province type of ProvincesListFragment
     * @return new instance of provinces list fragment
     */
    public static ProvincesListFragment newInstance(String mapId, ClanProvinceType provinceType) {
        ProvincesListFragment fragment = new ProvincesListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MAP_ID, mapId);
        // A null type is stored as it is; after onCreate, a null provinceType means
        // showEmptyMessage displays nothing.
        args.putSerializable(KEY_PROVINCE_TYPE, provinceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        Bundle arguments = getArguments();
        mapId = arguments.getString(KEY_MAP_ID);
        provinceType = (ClanProvinceType) arguments.getSerializable(KEY_PROVINCE_TYPE);
    }

    @Override   
    public final View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout is inflated without being attached; the caller adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_provinces_list, container, false);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        listView = (ListView) view.findViewById(R.id.list);

        // The adapter receives the clanListener that was created when the field was initialised.
        adapter = new ProvincesAdapter(getActivity(), clanListener, false);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits for the activity, because loadData builds its request from getActivity and
        // does nothing without it.
        loadData();
    }

    @Override
    protected final void loadData() {
        if (getActivity() != null) {
            // Provinces are requested for mapId with a null first argument; the work runs on the
            // IO scheduler, and the callbacks run on the main thread so that they can update
            // views.
            a(ApiRequestBuilder.create(getActivity()).language(LanguageUtils.getLanguage())
                    .logger(new ProvincesRequestLogger())
                    .asClan()
                    .retrieveProvinces(null, mapId)
                    .getData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProvincesLoadedCallback(this), new ProvincesErrorCallback(this)));

            // If clan ids are still pending from earlier, emblem loading starts again together
            // with the province reload.
            if (pendingClanIds.size() > 0) {
                loadClans();
            }
        }
    }

    /**
     * Filters list of provinces by specified region.
     *
     * @param region region to filter by, or null to show all provinces
     */
    public final void filterByRegion(GlobalWarRegion region) {
        // Before the view exists there is no adapter, and the call does nothing.
        if (this.adapter != null) {
            ProvincesAdapter adapter = this.adapter;
            if (region == null) {
                // A null region copies all provinces into a new list, so the sort below never
                // reorders adapter.provinces.
                adapter.filteredProvinces = new ArrayList<Province>(adapter.provinces);
            } else {
                // The filtered list is cleared in place and then refilled with each province whose
                // region keys contain the region's id.
                adapter.filteredProvinces.clear();
                for (Province province : adapter.provinces) {
                    if (province.getRegions().keySet().contains(region.getRegionId())) {
                        adapter.filteredProvinces.add(province);
                    }
                }
            }
            // The list is sorted after filtering and before notifying the adapter, so the redrawn
            // list already shows the chosen order.
            ProvinceSortUtils.sort(adapter.filteredProvinces, adapter.sorter);
            adapter.notifyDataSetChanged();
            // An empty result replaces the list with the region-specific message; otherwise the
            // content is shown again, since an earlier empty message may have hidden it.
            boolean isListNotEmpty = adapter.filteredProvinces.size() > 0;
            if (isListNotEmpty) {
                loadingLayout.showContent();
                refreshView();
            } else {
                showEmptyMessage(region);
            }
        }
    }

    /**
     * Only the current filtered list is re-sorted; the region filter is not applied again.
     */
    public final void setSorter(final ProvinceSorter sorter) {
        if (this.adapter != null) {
            ProvincesAdapter adapter = this.adapter;
            adapter.sorter = sorter;
            ProvinceSortUtils.sort(adapter.filteredProvinces, adapter.sorter);
            adapter.notifyDataSetChanged();
            refreshView();
        }
    }

    public final void refreshView() {
        a(new RefreshRunnable(this));
    }

    /**
     * Shows empty message in loading layout.
     * Message depends on current province type.
     *
     * @param region currently present region
     */
    private void showEmptyMessage(GlobalWarRegion region) {
        // Without a province type, no empty message is shown at all.
        if (provinceType != null) {
            // The resource id stays 0 for types other than START and MUTINY, and it is passed on
            // unchanged.
            int stringResId = 0;
            if (region == null) {
                switch (provinceType) {
                    case START:
                        stringResId = R.string.gw_no_landing_provinces_msg;
                        break;
                    case MUTINY:
                        stringResId = R.string.gw_no_revolting_provinces_msg;
                        break;
                    default:
                        break;
                }
            } else {
                switch (provinceType) {
                    case START:
                        stringResId = R.string.gw_no_landing_provinces_region_msg;
                        break;
                    case MUTINY:
                        stringResId = R.string.gw_no_revolting_provinces_region_msg;
                        break;
                    default:
                        break;
                }
            }
            loadingLayout.showErrorState(R.drawable.ic_info, stringResId, null, null);
        }
    }

    /**
     * Loads emblems of up to 15 pending clans.
     */
    synchronized final void loadClans() {
        // The method is synchronized, and a detached fragment makes no request.
        if (getActivity() != null) {
            // The pending queue is copied so that polling does not remove ids from pendingClanIds;
            // with 20 pending ids the first 15 are requested, and with 3 ids the loop stops at the
            // first null poll.
            Queue<Long> clanIds = new LinkedList<Long>(pendingClanIds);
            List<Long> currentClanIds = new ArrayList<Long>();
            for (int i = 0; i < 15; i++) {
                Long clanId = clanIds.poll();
                if (clanId == null) {
                    break;
                }
                currentClanIds.add(clanId);
            }
            // Only the emblem and id fields are requested, which is enough for the province rows.
            List<String> fields = Arrays.asList("emblems", "clan_id");
            a(ApiRequestBuilder.create(getActivity()).language(LanguageUtils.getLanguage())
                    .logger(new ClansRequestLogger())
                    .fields(fields)
                    .asClan()
                    .retrieveClan(currentClanIds)
                    .getData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClansLoadedCallback(this), new ClansErrorCallback(this)));
        }
    }

}
