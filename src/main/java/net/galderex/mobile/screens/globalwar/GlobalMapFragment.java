/*
 * Builds the global-map screen as one outer ListView. Its headers hold a clan rating list with a
 * period selector, a province list filtered by type, and a favorites heading, and the list's own
 * rows are the favorite provinces. newInstance puts the map state into the arguments, and onCreate
 * reads it together with the period from ClanRatingsPeriodSettings. onActivityCreated runs
 * loadData, which requests favorites, the available rating periods and all provinces; clan ratings
 * are fetched by loadClanRatings from the shared period setting. onResume rereads favorites and
 * reloads clan ratings when the shared period differs from the one this fragment last used.
 */
package net.galderex.mobile.screens.globalwar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.galderex.mobile.api.ApiRequestBuilder;
import net.galderex.mobile.loadingservice.LoadingService;
import net.galderex.mobile.loadingservice.logging.RequestLogger;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.clan.ClanListener;
import net.galderex.mobile.screens.clansratings.ClanRatingsPeriodSettings;
import net.galderex.mobile.screens.favorites.FavoritesListener;
import net.galderex.mobile.storage.FavoritesStorage;
import net.galderex.mobile.uicomponents.DropdownPopup;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.GlobalWarFilters;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.RankFormatter;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.ClanProvinceType;
import wgn.api.wotobject.GlobalWarMapState;
import wgn.api.wotobject.Province;
import wgn.api.wotobject.clanratings.ClanRankField;
import wgn.api.wotobject.clanratings.ClanRatingPeriod;
import wgn.api.wotobject.clanratings.ClanRatings;

/**
 * Фрагмент глобальной карты, содержит рейтинги кланов и провинций (все и избранные)
 */
public class GlobalMapFragment extends BaseFragment {
    
	/* Данные */
    private GlobalWarMapState mapState;
    /**
     * Cleared and refilled on each favorites load, then passed to the provinces request; it is
     * never null.
     */
    private List<String> favoriteProvinceIds = new ArrayList<String>();
    
    /**
     * Last period this fragment used. It is first taken from ClanRatingsPeriodSettings in onCreate
     * and compared with that setting in onResume to detect a change.
     */
    ClanRatingPeriod ratingPeriod;
    /**
     * null means no type filter, so filterProvinces keeps the first three provinces.
     */
    ClanProvinceType provinceType = null;
    
    /* Списки */
    List<Province> provinces;
    /**
     * Source of the period popup's items; showRatingPeriodPopup iterates it, so it must hold the
     * loaded periods before the popup opens.
     */
    List<ClanRatingPeriod> ratingPeriods;
    
    /* Вьюхи */
    ListView favoriteProvincesList;
    
    /**
     * GlobalMapClansAdapter and provincesAdapter back nested lists in the headers;
     * favoriteProvincesAdapter backs the outer list.
     */
    GlobalMapClansAdapter clansAdapter;
    ProvincesAdapter provincesAdapter;
    ProvincesAdapter favoriteProvincesAdapter;
    
    LoadingLayout clansLoadingLayout;
    LoadingLayout provincesLoadingLayout;
    
    /**
     * Within this class its text is set only by loadClanRatings; onCreateView just attaches the
     * click listener.
     */
    TextView ratingPeriodView;
    TextView provincesTypeView;
    
    View emptyView;
    TextView noProvincesTitle;
    
    View favoriteProvincesHeader;
    
    /**
     * Не более трёх провинций заданного типа; без типа - первые три провинции.
     */
    static List filterProvinces(List list, ClanProvinceType type) {
        // With a type, the first three matches in list order are kept. For type MUTINY over
        // [MUTINY, START, MUTINY], two provinces are returned; with no match, the list is empty.
        if (type != null) {
            List filtered = new ArrayList<>();
            int count = 0;
            for (Province province : (List<Province>) list) {
                // Each province's status must be non-null for equals to be called.
                if (province.getStatus().equals(type)) {
                    filtered.add(province);
                    count++;
                    if (count == 3) {
                        break;
                    }
                }
            }
            list = filtered;
            return list;
        }
        // Without a type, longer lists become a subList view of the first three elements, backed
        // by the input list; shorter ones are returned as the same object.
        if (list.size() > 3) {
            list = list.subList(0, 3);
        }
        return list;
    }

    /**
     * Выбор периода рейтинга из загруженных периодов.
     */
    void showRatingPeriodPopup() {
        FragmentActivity activity = getActivity();
        DropdownPopup popup = new DropdownPopup(activity, ratingPeriodView);
        popup.itemHeight = f().getDimensionPixelSize(R.dimen.widget_title_height_large);
        popup.setWidth(f().getDimensionPixelSize(R.dimen.popup_width_small));
        // ratingPeriod is refreshed from the shared settings each time the popup opens.
        ratingPeriod = ClanRatingsPeriodSettings.getInstance().period;
        for (ClanRatingPeriod period : ratingPeriods) {
            String title = getString(RankFormatter.getPeriodTitle(period));
            // Each item id is the period's enum ordinal, so a selected id maps back to one
            // ClanRatingPeriod. Items follow the order of ratingPeriods.
            popup.addItem(period.ordinal(), title);
        }
        popup.show();
        // The selection listener is built with this fragment and attached after show().
        popup.onItemSelectedListener = new GlobalMapRatingPeriodSelectedListener(this);
    }

    void updateEmptyView(List list, ClanProvinceType type) {
        // INVISIBLE keeps the empty view's space, unlike GONE.
        if (list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            // type must be non-null when the list is empty; only START and MUTINY change the
            // title, and other types keep the previous text.
            switch (type) {
                case START:
                    noProvincesTitle.setText(getString(R.string.gw_no_landing_provinces_msg));
                    break;
                case MUTINY:
                    noProvincesTitle.setText(getString(R.string.gw_no_revolting_provinces_msg));
                    break;
                default:
                    break;
            }
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Выбор типа провинций: все, высадка, мятеж.
     */
    void showProvinceTypePopup() {
        Activity activity = getActivity();
        if (activity != null) {
            DropdownPopup popup = new DropdownPopup(activity, provincesTypeView);
            popup.itemHeight = f().getDimensionPixelSize(R.dimen.widget_title_height_large);
            popup.setWidth(f().getDimensionPixelSize(R.dimen.popup_width_small));
            // Ids 0, 1 and 2 stand for all, landing and revolt, in that order.
            popup.addItem(0, activity.getString(R.string.compare_vehicles_filter_all).toUpperCase());
            popup.addItem(1, activity.getString(R.string.province_type_landing_pl).toUpperCase());
            popup.addItem(2, activity.getString(R.string.province_type_revolt_pl).toUpperCase());
            popup.show();
            popup.onItemSelectedListener = new GlobalMapProvinceTypeSelectedListener(this);
        }
    }

    // Запрос данных кланов из списка рейтингов
    void loadClans(List list) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            List fields = Arrays.asList(new String[]{"name", "color", "tag", "emblems", "members_count", "clan_id"});
            // Collects the clan id of every rating entry in list order. An empty ratings list
            // still sends a request with an empty id list.
            List<Long> clanIds = new ArrayList<Long>();
            // The raw list must contain ClanRatings, or the loop throws ClassCastException.
            for (ClanRatings ratings : (List<ClanRatings>) list) {
                clanIds.add(ratings.getClanId());
            }
            addSubscription(
                    LoadingService.retrieveClans(activity, clanIds, fields)
                    .getData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GlobalMapClansLoadedAction(this), new GlobalMapClansErrorAction(this))
            );
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; without them getArguments() returns null.
        mapState = (GlobalWarMapState) getArguments().getSerializable("KEY_MAP_STATE");
        // The period is taken from the shared ClanRatingsPeriodSettings so onResume() can later spot a change made
        // elsewhere.
        ratingPeriod = ClanRatingsPeriodSettings.getInstance().period;
    }

    public static GlobalMapFragment newInstance(GlobalWarMapState mapState) {
        // Use this factory instead of the bare constructor, because onCreate reads the map state
        // from these arguments.
        final GlobalMapFragment fragment = new GlobalMapFragment();

        final Bundle arguments = new Bundle();
        // The map state travels in the arguments bundle so it survives fragment recreation; the
        // same key is read back in onCreate().
        arguments.putSerializable("KEY_MAP_STATE", mapState);
        fragment.setArguments(arguments);

        return fragment;
    }
    
    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // When the page becomes visible, the shared filters are pointed at this page: the province
        // type is reset to none and the rating period is set to this fragment's.
        if (visible) {
            GlobalWarFilters.setGlobalMapProvinceType((ClanProvinceType) null);
            GlobalWarFilters.setRatingPeriod(ratingPeriod);
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching; the returned view is attached by the fragment manager.
        final View rv = inflater.inflate(R.layout.fragment_global_map, container, false);
        
        favoriteProvincesList = (ListView) rv.findViewById(R.id.favorite_provinces_list);
        
        // Заголовок-рейтинг кланов
        final View headerClans = getActivity().getLayoutInflater()
                .inflate(R.layout.list_header_gm_clans, favoriteProvincesList, false);
        // Headers are added before the outer list's setAdapter, as older ListView versions throw
        // when a header is added after the adapter.
        favoriteProvincesList.addHeaderView(headerClans);
        clansLoadingLayout = (LoadingLayout) headerClans.findViewById(R.id.loading_clans);
        ListView clansList = (ListView) headerClans.findViewById(R.id.list);
        clansAdapter = new GlobalMapClansAdapter(getActivity(), favoritesListener);
        clansList.setAdapter(clansAdapter);
        // This local TextView shadows the mapState field, hence this.mapState in the lines below.
        final TextView mapState = (TextView) headerClans.findViewById(R.id.map_state);
        // Only non-ACTIVE states show a title and the divider.
        if (this.mapState != GlobalWarMapState.ACTIVE) {
            mapState.setText(RankFormatter.getMapStateTitle(this.mapState));
            mapState.setVisibility(View.VISIBLE);
            headerClans.findViewById(R.id.map_state_divider).setVisibility(View.VISIBLE);
        }
        final TextView top100 = (TextView) headerClans.findViewById(R.id.top_100);
        top100.setText(getString(R.string.gw_top_100_title).toUpperCase());
        top100.setOnClickListener(new GlobalMapTop100ClickListener(this));
        final TextView allClans = (TextView) headerClans.findViewById(R.id.all_clans);
        allClans.setText(getString(R.string.gw_all_clans_title).toUpperCase());
        allClans.setOnClickListener(new GlobalMapAllClansClickListener(this));
        ratingPeriodView = (TextView) headerClans.findViewById(R.id.rating_period);
        ratingPeriodView.setOnClickListener(new GlobalMapRatingPeriodClickListener(this));
        // Заголовок-рейтинг кланов, конец
        
        // Заголовок-рейтинг провинций
        final View headerProvinces = (View)getActivity().getLayoutInflater()
                .inflate(R.layout.list_header_gm_provinces, favoriteProvincesList, false);
        favoriteProvincesList.addHeaderView(headerProvinces);
        provincesLoadingLayout = (LoadingLayout) headerProvinces.findViewById(R.id.loading_provinces);
        ListView provinceList = (ListView) headerProvinces.findViewById(R.id.provinces_list);
        provincesAdapter = new ProvincesAdapter(getActivity(), clanListener, true);
        provinceList.setAdapter(provincesAdapter);
        provincesTypeView = (TextView) headerProvinces.findViewById(R.id.provinces_type);
        // On a fresh fragment provinceType is null, so the title comes from
        // getProvinceTypeTitle(null).
        provincesTypeView.setText(getString(RankFormatter.getProvinceTypeTitle(provinceType)).toUpperCase());
        provincesTypeView.setOnClickListener(new GlobalMapProvinceTypeClickListener(this));
        final TextView allProvinces = (TextView) headerProvinces.findViewById(R.id.all_provinces);
        allProvinces.setText(getString(R.string.gw_all_provinces_title).toUpperCase());
        allProvinces.setOnClickListener(new GlobalMapAllProvincesClickListener(this));
        emptyView = headerProvinces.findViewById(R.id.empty_view);
        noProvincesTitle = (TextView) headerProvinces.findViewById(R.id.no_provinces_title);
        // Заголовок-рейтинг провинций, конец
        
        // Заголовок-избранные провинции
        favoriteProvincesHeader = (View)getActivity().getLayoutInflater()
                .inflate(R.layout.list_header_gm_favorite_provinces, favoriteProvincesList, false);
        favoriteProvincesList.addHeaderView(favoriteProvincesHeader);
        
        // Избранные провинции
        favoriteProvincesAdapter = new ProvincesAdapter(getActivity(), clanListener, true);
        // The favorite provinces fill the outer list's own rows below the three headers.
        favoriteProvincesList.setAdapter(favoriteProvincesAdapter);
        // Заголовок-избранные провинции, конец
        
        return rv;
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // Ratings reload only when a period was recorded and the shared setting now differs; enum
        // values compare by reference, and a null ratingPeriod skips the check. Example: with
        // period A stored and the setting now B, ratingPeriod becomes B, the filter is updated,
        // ratings are requested, and the clan header shows loading.
        if (this.ratingPeriod != null 
                && this.ratingPeriod != ClanRatingsPeriodSettings.getInstance().period) {
            this.ratingPeriod = ClanRatingsPeriodSettings.getInstance().period;
            GlobalWarFilters.setRatingPeriod(this.ratingPeriod);
            loadClanRatings();
            clansLoadingLayout.showLoading();
        }
        // Favorites are reread on every resume so changes made on other screens appear.
        loadFavoriteProvinces();
    }
    
    private void loadFavoriteProvinces() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // Получение списка избранных провинций
            favoriteProvinceIds.clear();
            // Favorites are stored under the globalmap key, separate from the eventmap favorites.
            favoriteProvinceIds.addAll(FavoritesStorage.getFavoriteProvinceIds(getActivity(), "globalmap"));
            if (favoriteProvinceIds.size() > 0) {
                favoriteProvincesHeader.setVisibility(View.VISIBLE);
            } else if (favoriteProvinceIds.size() == 0) {
                favoriteProvincesHeader.setVisibility(View.GONE);
            }
            // A request is made only when ids exist; otherwise the outer list's rows are cleared
            // directly.
            if (favoriteProvinceIds.size() > 0) {
                // Запрос списка избранных провинций
                addSubscription(
                        ApiRequestBuilder.create(activity)
                        .language(LanguageUtils.getLanguage())
                        .logger(new RequestLogger())
                        .asClan()
                        .retrieveProvinces(favoriteProvinceIds, "globalmap")
                        .getData()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new GlobalMapFavoriteProvincesLoadedAction(this),
                                new GlobalMapFavoriteProvincesErrorAction(this))
                );
            } else {
                favoriteProvincesAdapter.clear();
            }
        }
    }
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts after onCreateView, so the views and adapters exist when results arrive.
        loadData();
    }
    
    @Override
    protected final void loadData() {
        final FragmentActivity activity = getActivity();
        // The period list and the full province list are requested in parallel, with no ordering
        // between their results.
        if (activity != null) {
            // Clan ratings are not requested here; loadClanRatings is called from onResume() on a period
            // change and from code outside this file.
            loadFavoriteProvinces();
            // Запрос периодов клановых рейтингов
            addSubscription(
                    LoadingService.retrieveRatingPeriods(activity)
                    .getData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GlobalMapRatingPeriodsLoadedAction(this), new GlobalMapRatingPeriodsErrorAction(this))
            );
            // Запрос списка провинций
            addSubscription(
                    ApiRequestBuilder.create(activity)
                    .language(LanguageUtils.getLanguage())
                    .logger(new RequestLogger())
                    .asClan()
                    .retrieveProvinces(null, "globalmap")
                    .getData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GlobalMapProvincesLoadedAction(this), new GlobalMapProvincesErrorAction(this))
            );
        }
    }

    /**
     * Reads the period from the shared settings instead of the ratingPeriod field, so it always
     * uses the current setting.
     */
    final void loadClanRatings() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            final ClanRatingPeriod period = ClanRatingsPeriodSettings.getInstance().period;
            // The period label is updated when the request starts, before any result arrives.
            ratingPeriodView.setText(getString(RankFormatter.getPeriodTitle(period)).toUpperCase());
            // The period's JSON key is the filter field, and the global-map rating key is the
            // value field. The order list names clan_id first, then that rating field.
            String filterFieldName = period.getJsonKey();
            String fieldName = ClanRankField.GLOBAL_MAP_RATING.getJsonKey1();
            ArrayList<String> order = new ArrayList<String>();
            order.add("clan_id");
            order.add(fieldName);
            // Runs on the io scheduler; the ratings or the error go to the GlobalMapClanRatings
            // actions on the main thread.
            addSubscription(
                    LoadingService.retrieveClanRatings(activity, filterFieldName, fieldName, Integer.valueOf(3), order)
                    .getData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GlobalMapClanRatingsLoadedAction(this), new GlobalMapClanRatingsErrorAction(this))
            );
        }
    }
    
    /**
     * Both listeners are created at construction, before onCreateView hands them to the adapters.
     */
    private FavoritesListener favoritesListener = new GlobalMapFavoritesListener(this);
    
    private ClanListener clanListener = new GlobalMapClanListener(this);
    
}
