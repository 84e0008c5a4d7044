/*
 * Builds the event-map screen as one outer ListView. Its header views hold a clan fame-points list
 * and a province list filtered by type, and its own rows are the user's favorite provinces.
 * newInstance stores the map state in the arguments, onCreate reads it back, and onCreateView
 * builds the headers and adapters. onActivityCreated then calls loadData, which fires the
 * favorites, all-provinces and clan fame-points requests in parallel. Each request runs on the io
 * scheduler and hands its result or error to an action object built with this fragment, on the
 * main thread; onResume rereads favorites every time.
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
import wgn.api.wotobject.clanratings.ClanFamePoints;

/**
 * Содержит рейтинги кланов, а также списки провинций (избранные и все провинции).
 */
public class EventMapFragment extends BaseFragment {
    
	/* Данные */
    private GlobalWarMapState mapState;
    List<Province> provinces;
    List<ClanFamePoints> clanPoints;
    /**
     * Reused list: it is cleared and refilled on every favorites load and then passed to the
     * provinces request. It is created with the fragment, so it is never null.
     */
    private List<String> favoriteProvinceIds = new ArrayList<String>();
    
    /**
     * null means no type filter: filterProvinces then returns the first three provinces, and the
     * header title is first built from RankFormatter.getProvinceTypeTitle(null).
     */
    ClanProvinceType provinceType = null;
    
    /* Вьюхи */
    LoadingLayout clansLoadingLayout;
    LoadingLayout provincesLoadingLayout;
    
    /**
     * Outer list that hosts all three header views; its own rows come from
     * favoriteProvincesAdapter.
     */
    ListView favoriteProvincesList;
    /**
     * clansAdapter and provincesAdapter back nested ListViews inside the headers, while
     * favoriteProvincesAdapter backs the outer list.
     */
    EventMapClansAdapter clansAdapter;
    ProvincesAdapter provincesAdapter;
    ProvincesAdapter favoriteProvincesAdapter;
    
    TextView provincesTypeView;
    
    /**
     * Shown only when the filtered province list is empty; see updateEmptyView.
     */
    View emptyView;
    TextView noProvincesTitle;
    
    /**
     * Set to GONE when no favorites are stored, so the heading takes no space.
     */
    View favoriteProvincesHeader;
    
    private View mapStateDivider;
    
    /**
     * Идентификаторы первых трёх кланов списка.
     */
    static List getTopClanIds(List list) {
        List clanIds = new ArrayList<>();
        // Caps the result at three: a list of 5 gives ids of entries 0 to 2, a list of 2 gives
        // both ids, and an empty list gives an empty result.
        int count = list.size() > 3 ? 3 : list.size();
        for (int i = 0; i < count; i++) {
            // The raw list must hold ClanFamePoints; any other element throws ClassCastException
            // on this cast.
            clanIds.add(((ClanFamePoints) list.get(i)).getClanId());
        }
        return clanIds;
    }

    /**
     * Не более трёх провинций заданного типа; без типа - первые три провинции.
     */
    static List filterProvinces(List list, ClanProvinceType type) {
        // With a type, the list is scanned in order and the first three matches are kept. For
        // statuses [MUTINY, START, START, START, START] and type START, indexes 1 to 3 are kept
        // and the loop breaks before index 4. Fewer matches give a shorter or empty list.
        if (type != null) {
            List filtered = new ArrayList<>();
            int count = 0;
            for (Province province : (List<Province>) list) {
                // getStatus() must not return null here, or equals throws NullPointerException.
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
        // Without a type, a list of 5 becomes a subList view of its first 3 elements that is still
        // backed by the input list. A list of 3 or fewer is returned as the same object.
        if (list.size() > 3) {
            list = list.subList(0, 3);
        }
        return list;
    }

    /**
     * Выбор типа провинций: все, высадка, мятеж.
     */
    void showProvinceTypePopup() {
        Activity activity = getActivity();
        // Does nothing when the fragment is detached, because the popup is built on the activity.
        if (activity != null) {
            DropdownPopup popup = new DropdownPopup(activity, provincesTypeView);
            popup.itemHeight = f().getDimensionPixelSize(R.dimen.widget_title_height_large);
            popup.setWidth(activity.getResources().getDimensionPixelSize(R.dimen.popup_width_small));
            // Ids 0, 1 and 2 tag the all, landing and revolt choices in that order.
            popup.addItem(0, activity.getString(R.string.compare_vehicles_filter_all).toUpperCase());
            popup.addItem(1, activity.getString(R.string.province_type_landing_pl).toUpperCase());
            popup.addItem(2, activity.getString(R.string.province_type_revolt_pl).toUpperCase());
            popup.show();
            // The selection listener is attached after show() and is built with this fragment.
            popup.onItemSelectedListener = new EventMapProvinceTypeSelectedListener(this);
        }
    }

    void updateEmptyView(List list, ClanProvinceType type) {
        // INVISIBLE, used below instead of GONE, keeps the empty view's space in the header
        // layout.
        if (list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            // When the list is empty, type must be non-null, since a switch on a null enum throws
            // NullPointerException.
            switch (type) {
                case START:
                    noProvincesTitle.setText(getString(R.string.gw_no_landing_provinces_msg));
                    break;
                case MUTINY:
                    noProvincesTitle.setText(getString(R.string.gw_no_revolting_provinces_msg));
                    break;
                // Any other type leaves the title text set by the previous call.
                default:
                    break;
            }
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    // Запрос данных кланов по их идентификаторам
    void loadClans(List clanIds) {
        FragmentActivity activity = getActivity();
        // Skipped once detached. The field list restricts each returned clan to name, color, tag,
        // emblems, member count and id.
        if (activity != null) {
            // The fetch runs on the io scheduler, and the success or error action runs on the main
            // thread, so either may touch views.
            addSubscription(
                    LoadingService.retrieveClans(activity, clanIds,
                            Arrays.asList(new String[]{"name", "color", "tag", "emblems", "members_count", "clan_id"}))
                    .getData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EventMapClansLoadedAction(this), new EventMapClansErrorAction(this))
            );
        }
    }
    
    /**
     * Use this factory rather than the bare constructor, because onCreate expects the arguments it
     * sets.
     */
    public static EventMapFragment newInstance(GlobalWarMapState mapState) {
        final EventMapFragment fragment = new EventMapFragment();
        final Bundle arguments = new Bundle();
        // The map state travels in the arguments bundle so it survives fragment recreation; the
        // same key is read back in onCreate().
        arguments.putSerializable("KEY_MAP_STATE", mapState);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on newInstance: a fragment built with the bare constructor has null arguments,
        // and this line throws.
        mapState = (GlobalWarMapState) getArguments()
                .getSerializable("KEY_MAP_STATE");
    }
    
    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Each time this page becomes visible, the shared event-map province filter in
        // GlobalWarFilters is reset to no type.
        if (visible) {
            GlobalWarFilters.setEventMapProvinceType((ClanProvinceType) null);
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View rv = inflater.inflate(R.layout.fragment_event_map, container, false);
        
        favoriteProvincesList = (ListView) rv.findViewById(R.id.favorite_provinces_list);
        
        // Заголовок-рейтинги кланов
        final View headerClans = getActivity().getLayoutInflater()
                .inflate(R.layout.list_header_em_clans, favoriteProvincesList, false);
        // All three headers are added before setAdapter is called on the outer list, because older
        // ListView versions throw if a header is added after an adapter is set.
        favoriteProvincesList.addHeaderView(headerClans);
        clansLoadingLayout = (LoadingLayout) headerClans.findViewById(R.id.loading_clans);
        ListView clansList = (ListView) headerClans.findViewById(R.id.list);
        clansAdapter = new EventMapClansAdapter(getActivity(), favoritesListener);
        clansList.setAdapter(clansAdapter);
        final TextView mapStateView = (TextView) headerClans.findViewById(R.id.map_state);
        mapStateDivider = headerClans.findViewById(R.id.map_state_divider);
        // Any state other than ACTIVE shows its title and divider; for ACTIVE both keep the
        // visibility set in the layout.
        if (mapState != GlobalWarMapState.ACTIVE) {
            mapStateView.setText(RankFormatter.getMapStateTitle(mapState));
            mapStateView.setVisibility(View.VISIBLE);
            mapStateDivider.setVisibility(View.VISIBLE);
        }
        final TextView allClans = (TextView) headerClans.findViewById(R.id.all_clans);
        allClans.setText(getString(R.string.gw_all_clans_title).toUpperCase());
        allClans.setOnClickListener(new EventMapAllClansClickListener(this));
        // Заголовок-рейтинги кланов, конец
        
        final TextView alleyOfFameView = (TextView) headerClans.findViewById(R.id.alley_of_fame);
        alleyOfFameView.setText(getString(R.string.cw_alley_of_fame_title).toUpperCase());
        alleyOfFameView.setOnClickListener(new EventMapAlleyOfFameClickListener(this));
        
        // Заголовок-провинции
        final View headerProvinces = (View)getActivity().getLayoutInflater()
                .inflate(R.layout.list_header_gm_provinces, favoriteProvincesList, false);
        favoriteProvincesList.addHeaderView(headerProvinces);
        provincesLoadingLayout = (LoadingLayout) headerProvinces.findViewById(R.id.loading_provinces);
        ListView provinceList = (ListView) headerProvinces.findViewById(R.id.provinces_list);
        provincesAdapter = new ProvincesAdapter(getActivity(), clanListener, true);
        provinceList.setAdapter(provincesAdapter);
        provincesTypeView = (TextView) headerProvinces.findViewById(R.id.provinces_type);
        // On a new fragment provinceType is still null here, so the title comes from
        // getProvinceTypeTitle(null).
        provincesTypeView.setText(getString(RankFormatter.getProvinceTypeTitle(provinceType)).toUpperCase());
        provincesTypeView.setOnClickListener(new EventMapProvinceTypeClickListener(this));
        final TextView allProvinces = (TextView) headerProvinces.findViewById(R.id.all_provinces);
        allProvinces.setText(getString(R.string.gw_all_provinces_title).toUpperCase());
        allProvinces.setOnClickListener(new EventMapAllProvincesClickListener(this));
        emptyView = headerProvinces.findViewById(R.id.empty_view);
        noProvincesTitle = (TextView) headerProvinces.findViewById(R.id.no_provinces_title);
        // Заголовок-провинции, конец
        
        // Заголовок-избранные провинции
        favoriteProvincesHeader = (View)getActivity().getLayoutInflater()
                .inflate(R.layout.list_header_gm_favorite_provinces, favoriteProvincesList, false);
        favoriteProvincesList.addHeaderView(favoriteProvincesHeader);
        
        // Избранные провинции
        favoriteProvincesAdapter = new ProvincesAdapter(getActivity(), clanListener, true);
        // The outer list's own rows, the favorite provinces, follow the three headers.
        favoriteProvincesList.setAdapter(favoriteProvincesAdapter);
        // Заголовок-избранные провинции, конец
        
        return rv;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests start only after onCreateView, so the views and adapters already exist when
        // results arrive.
        loadData();
    }
    
    @Override
    protected final void loadData() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // Favorites, all provinces and clan fame points are requested independently, and their
            // results can arrive in any order.
            loadFavoriteProvinces();
            // Запрос списка всех провинций
            addSubscription(
                    ApiRequestBuilder.create(activity)
                    .language(LanguageUtils.getLanguage())
                    .logger(new RequestLogger())
                    .asClan()
                    .retrieveProvinces(null, "eventmap")
                    .getData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EventMapProvincesLoadedAction(this), new EventMapProvincesErrorAction(this))
            );
            // Запрос рейтингов кланов
            addSubscription(
                    ApiRequestBuilder.create(activity)
                    .language(LanguageUtils.getLanguage())
                    .logger(new RequestLogger())
                    .asClansRatings()
                    .retrieveClanPointsRatings("eventmap")
                    .getData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EventMapClanPointsLoadedAction(this), new EventMapClanPointsErrorAction(this))
            );
        }
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so favorites added or removed on another screen are reread from
        // FavoritesStorage.
        loadFavoriteProvinces();
    }
    
    private void loadFavoriteProvinces() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // Список избранных провинций
            favoriteProvinceIds.clear();
            // Favorites are stored under the eventmap key, separate from the globalmap favorites.
            favoriteProvinceIds.addAll(FavoritesStorage.getFavoriteProvinceIds(getActivity(), "eventmap"));
            if (favoriteProvinceIds.size() > 0) {
                favoriteProvincesHeader.setVisibility(View.VISIBLE);
            } else if (favoriteProvinceIds.size() == 0) {
                favoriteProvincesHeader.setVisibility(View.GONE);
            }
            // A request is made only when ids exist. With none, the outer list's rows are cleared
            // directly.
            if (favoriteProvinceIds.size() > 0) {
                // Запрос списка избранных провинций
                addSubscription(
                        ApiRequestBuilder.create(activity)
                        .language(LanguageUtils.getLanguage())
                        .logger(new RequestLogger())
                        .asClan()
                        .retrieveProvinces(favoriteProvinceIds, "eventmap")
                        .getData()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventMapFavoriteProvincesLoadedAction(this),
                                new EventMapFavoriteProvincesErrorAction(this))
                );
            } else {
                favoriteProvincesAdapter.clear();
            }
        }
    }

    /**
     * Field initializers run at construction, before onCreateView passes these listeners to the
     * adapters, even though they are declared last.
     */
    private FavoritesListener favoritesListener = new EventMapFavoritesListener(this);
    
    private ClanListener clanListener = new EventMapClanListener(this);

}
