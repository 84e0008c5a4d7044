/*
 * Shows the clan wars overview for one selected front. On activity creation it fetches the fronts,
 * keeps the active ones and builds an action-bar dropdown to choose among them. It then loads that
 * front's leading clans and top provinces. Every network call runs on a background scheduler and
 * delivers on the main thread, where a callback fills an adapter and may start a follow-up
 * request: clan details and held provinces for the rated clans, and emblems for province owners.
 * The chosen front id is kept in preferences so the next load reselects it. selectedFront is
 * shared by the header buttons, the dropdown and the detail loaders.
 */
package net.galderex.mobile.screens.globalwar;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import logging.core.ErrorLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.clan.ClanComparators;
import net.galderex.mobile.screens.clan.ProvinceClickListener;
import net.galderex.mobile.screens.clansratings.BestClansFragment;
import net.galderex.mobile.screens.clansratings.ClanRatingsFragment;
import net.galderex.mobile.screens.favorites.ClanClickListener;
import net.galderex.mobile.uicomponents.ContextMenuPopup;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.uicomponents.MenuItem2;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.api.request.ApiRequestFactory;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clanratings.ClanRankField;
import wgn.api.wotobject.clanratings.ClanRatingPeriod;
import wgn.api.wotobject.clanratings.ClanRatings;
import wgn.api.wotobject.gm20.GM2Front;

/**
 * The presenter supplies the account region, which sets the request language, and the access token
 * used for clan-info calls. Every visible section lives as a header view of one ListView.
 */
@PresenterBinding(ClanWarsPresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_global_map)
public class ClanWarsFragment extends BaseFragment<ClanWarsPresenter> {
    @BindView(R.id.globalWarsLoadingLayout)
    LoadingLayout globalWarsLoadingLayout;
    @BindView(R.id.favorite_provinces_list)
    ListView listViewFavoriteProvinces;

    /**
     * The front whose clans and provinces are shown. It stays null until onFrontsLoaded runs
     * setupFrontSelector, which is why both header buttons return early while it is null.
     */
    GM2Front selectedFront;

    /**
     * Header row added first and kept GONE until at least one active front arrives.
     */
    private View frontHeaderView;
    /**
     * Loading states for the clans and provinces sections; selectFront puts both back into loading
     * before it reloads.
     */
    private LoadingLayout clansLoadingLayout;
    private LoadingLayout provincesLoadingLayout;
    /**
     * Shown inside the provinces header only when the province response is an empty list.
     */
    private View emptyView;

    private TextView rankNameView;

    /**
     * Backs the nested list in the provinces header. onProvincesLoaded fills it with provinces,
     * and onProvinceMapLoaded later merges in the owning clans.
     */
    private GM2ProvincesAdapter provincesAdapter;
    /**
     * Backs the nested clans list. Its ratings are filled by onClanRatingsLoaded, and clansById
     * and provincesByClan by the two follow-up callbacks, each of which calls updateItems when its
     * data lands.
     */
    private SimpleClansRatingsAdapter clansRatingsAdapter;
    /**
     * Active fronts in sorted order. Dropdown item ids are indexes into this list, so it must stay
     * unchanged between setupFrontSelector and selectFront.
     */
    private List<GM2Front> frontList;
    /**
     * Kept so onClanRatingsLoaded can remove the whole clans section when no ratings come back.
     */
    private View clansHeaderView;

    private ProvinceClickListener provinceClickListener;
    private ClanClickListener clanClickListener;

    public ClanWarsFragment() {
        super();

        // The listeners are built before any view exists, so the adapters created in onViewCreated
        // can share them. A clan tap opens that clan's ratings screen.
        clanClickListener = (clan) -> openClanRatings(clan);
        provinceClickListener =  new ProvinceClickHandler(this);
    }

    /**
     * Adds three headers to listViewFavoriteProvinces in order. First the front header, then the
     * clans section with its nested list and top-100 button, then the provinces section with its
     * nested list, empty view and all-provinces button.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Inflating against the list without attaching gives the header list layout params without
        // adding it to the list twice.
        frontHeaderView = getActivity().getLayoutInflater().inflate(R.layout.list_header_gm2_front,
                listViewFavoriteProvinces, false);
        listViewFavoriteProvinces.addHeaderView(frontHeaderView);
        frontHeaderView.setVisibility(View.GONE);
        frontHeaderView.setOnClickListener(headerClickListener);

        clansHeaderView = getActivity().getLayoutInflater().inflate(R.layout.list_header_gm2_clans,
                listViewFavoriteProvinces, false);
        listViewFavoriteProvinces.addHeaderView(clansHeaderView);

        clansLoadingLayout = (LoadingLayout) clansHeaderView.findViewById(R.id.loading_clans);
        rankNameView = (TextView) clansHeaderView.findViewById(R.id.rank_name);

        // Nested list inside the clans header, backed by clansRatingsAdapter.
        ListView clansList = (ListView) clansHeaderView.findViewById(R.id.list);

        clansRatingsAdapter = new SimpleClansRatingsAdapter(getActivity(), clanClickListener);
        clansList.setAdapter(clansRatingsAdapter);

        TextView top100Button = (TextView) clansHeaderView.findViewById(R.id.top_100);
        top100Button.setText(getString(R.string.gw_top_100_title).toUpperCase());
        top100Button.setOnClickListener((clickedView) -> openBestClans(clickedView));

        View provincesHeader = getActivity().getLayoutInflater().inflate(
                R.layout.list_header_gm2_provinces, listViewFavoriteProvinces, false);
        listViewFavoriteProvinces.addHeaderView(provincesHeader);
        provincesLoadingLayout = (LoadingLayout) provincesHeader
                .findViewById(R.id.loading_provinces);
        emptyView = provincesHeader.findViewById(R.id.empty_view);
        ListView provincesList = (ListView) provincesHeader.findViewById(R.id.provinces_list);
        provincesAdapter = new GM2ProvincesAdapter(getActivity(), provinceClickListener);
        provincesList.setAdapter(provincesAdapter);


        final TextView allProvincesBtn = (TextView) provincesHeader.findViewById(R.id.all_provinces);
        allProvincesBtn.setText(getString(R.string.gw_all_provinces_title).toUpperCase());
        allProvincesBtn.setOnClickListener((clickedView) -> openAllProvinces(clickedView));

        GM2ProvincesAdapter favoritesAdapter = new GM2ProvincesAdapter(getActivity(), provinceClickListener);
        // The adapter is set only after every addHeaderView call, because older ListView versions
        // reject headers added after an adapter. This adapter receives no provinces in this class,
        // so the rows the user sees come from the headers.
        listViewFavoriteProvinces.setAdapter(favoritesAdapter);
        AnalyticsBroadcaster.getInstance().logScreen("clanwars");
    }

    /**
     * Opens the best-clans screen ranked by the field mapped from the selected front; a tap before
     * the fronts load does nothing.
     */
    private void openBestClans(View clickedView) {
        if (selectedFront == null) {
            return;
        }
        final Bundle arguments = BestClansFragment.newArguments(null, FrontRankFieldMapper.toRankField(selectedFront));
        getRouter().startSecondActivity(Screen.ACTION_BEST_CLANS, arguments);
    }

    private void openAllProvinces(View clickedView) {
        if (selectedFront == null) {
            return;
        }
        // Passes the front's id and name so the next screen can list every province of this front.
        getRouter().startSecondActivity(
                Screen.ACTION_ALL_PROVINCES,
                ProvincesFragment.createArguments(selectedFront.getFrontId(), selectedFront.getFrontName()));
    }

    private View.OnClickListener headerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ActionBarController) {
            ((ActionBarController) activity).useDefaultCustomView();
            ((ActionBarController) activity).setActionBarTitle(getString(R.string.gw_clan_wars_title));
        }

        // getActivity returns null once the fragment is detached, so it is read and checked again
        // before the request.
        activity = getActivity();
        if (activity != null) {
            // Requests all fronts in the language resolved from the account region. The result
            // goes to onFrontsLoaded and any failure to onFrontsError, both on the main thread.
            addSubscription(ApiBuilder.fromContext(activity)
                    .language(GlobalWarLanguageResolver.resolveLanguage(presenterDelegate.getPresenter()
                            .getAccount().region)).logger(new ApiExceptionLogger()).asGlobalWar()
                    .retrieveGM2Fronts(null).getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((o) -> onFrontsLoaded(o), (e) -> onFrontsError(e)));
        }
    }

    /**
     * Called only from onFrontsLoaded when frontList is non-empty, which guarantees the fallback
     * below finds a front, so selectedFront is non-null from there on.
     */
    private void setupFrontSelector() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated against the fragment root without attaching; it becomes the action bar's custom
        // view at the end of this method.
        View frontDropdown = inflater.inflate(R.layout.spinner_dropdown, (ViewGroup) getView(), false);

        final TextView vehicleName = (TextView) frontDropdown.findViewById(R.id.vehicle_name);
        vehicleName.setText(getString(R.string.gw_clan_wars_title));
        final TextView configurationName = (TextView) frontDropdown.findViewById(R.id.configuration);

        // Reselects the front saved by selectFront. With nothing saved the id is null,
        // equals(null) matches no front, and the first front is used.
        String frontId = Prefs.loadString(activity,
                "KEY_CURRENT_FRONT_ID", null);

        // Reset so that an earlier selection cannot survive if its front is missing from the new
        // list.
        selectedFront = null;
        for (GM2Front front : frontList) {
            if (front.getFrontId().equals(frontId)) {
                selectedFront = front;
                break;
            }
        }

        // fail-safe
        if(selectedFront == null && frontList.size() > 0) {
            // For example, if the saved id is not among three active fronts, the front at index 0
            // is shown.
            selectedFront = frontList.get(0);
        }

        configurationName.setText(selectedFront.getFrontName());
        rankNameView.setText(FormatUtils.getFrontLevelLabel(activity, selectedFront));

        final ContextMenuPopup frontContextMenu = new ContextMenuPopup(activity, frontDropdown);
        for (GM2Front gm2Front : frontList) {
            // Each item id is the front's index in frontList, which selectFront uses to look the
            // front up again.
            frontContextMenu.addItem(frontList.indexOf(gm2Front), gm2Front.getFrontName());
        }

        frontDropdown.setOnClickListener((view) -> toggleFrontDropdown(frontContextMenu, view));
        // A pick goes to selectFront together with the label view it must update.
        frontContextMenu.listener = (item) -> selectFront(activity, configurationName, item);
        frontContextMenu.populate();

        if (activity instanceof ActionBarController) {
            ((ActionBarController) activity).setActionBarCustomView(frontDropdown);
        }
    }

    private static void toggleFrontDropdown(ContextMenuPopup menu, View v) {
        menu.show();
    }

    /**
     * Compares the picked front's id with the saved preference, not with what is on screen. Only
     * when they differ does it save the id, refresh both labels, put both sections into loading
     * and reload the details. For example, with no saved id the fallback shows front 0, and
     * picking front 0 still reloads because the saved value is null.
     */
    private void selectFront(Activity activity, final TextView configurationName, MenuItem2 item) {
        AnalyticsBroadcaster.getInstance().logScreen("clanwars_front");
        selectedFront = frontList.get(item.id);

        final String currentFrontId = Prefs.loadString(activity,
                "KEY_CURRENT_FRONT_ID", null);

        if (!selectedFront.getFrontId().equals(currentFrontId)) {
            Prefs.saveString(activity, "KEY_CURRENT_FRONT_ID", selectedFront.getFrontId());
            configurationName.setText(selectedFront.getFrontName());
            rankNameView.setText(FormatUtils.getFrontLevelLabel(activity, selectedFront));
            clansLoadingLayout.showLoading();
            provincesLoadingLayout.showLoading();
            loadFrontDetails();
        }
        // Logged on every pick, whether or not the front changed.
        AnalyticsBroadcaster.getInstance().logEventDetail(
                "clanwars_front_done",
                "front",
                selectedFront.getFrontId());
    }

    /**
     * Sorts first and then keeps only fronts whose isActive is exactly TRUE, treating null as
     * inactive, so the filtered list keeps the sorted order. With no active front the clans
     * section shows an inactive-map state, the provinces section is hidden, and no detail load
     * starts.
     */
    private void onFrontsLoaded(Object data) {
        List<GM2Front> f = (List<GM2Front>) data;
        ClanComparators.sortFronts(f);

        List<GM2Front> fll = new ArrayList<GM2Front>();
        for (GM2Front ff : f) {
            if (ff.isActive() != null && ff.isActive() == true) {
                fll.add(ff);
            }
        }
        frontList = fll;
        if (frontList.size() > 0) {
            setupFrontSelector();
            loadFrontDetails();
            frontHeaderView.setVisibility(View.VISIBLE);
        } else {
            clansLoadingLayout.showStateWithButton(R.drawable.ic_info, R.string.map_is_inactive,
                    null, null, null);
            provincesLoadingLayout.setVisibility(View.GONE);
        }
    }

    private void onFrontsError(Throwable e) {
        ErrorLogger.logError(e);
        // A failure to load the fronts replaces the whole screen with the error state.
        globalWarsLoadingLayout.showException(e, true, null);
    }

    /**
     * With a network, starts two independent requests for selectedFront. One fetches the leading
     * clans for the all-time period under the front's top-clan key, with 3 as the count argument.
     * The other fetches the front's provinces with the ordering key shown and 3 as the last
     * argument. Offline, the whole screen shows the empty exception state and nothing is
     * requested.
     */
    private void loadFrontDetails() {
        FragmentActivity activity;

        if (DeviceUtils.isNetworkAvailable(getActivity())) {
            // Clears any earlier full-screen error, such as one from an offline attempt, before
            // the sections load.
            globalWarsLoadingLayout.showContent();
            activity = getActivity();
            if (activity != null) {
                final ClanRankField rankField = FrontRankFieldMapper.toRankField(selectedFront);
                addSubscription(ApiRequestFactory.bestClans(activity,
                        ClanRatingPeriod.ALL.getJsonKey(), rankField.getTopClanJsonKey(), 3, null)
                        .getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((o) -> onClanRatingsLoaded(o),
                                (e) -> onClanRatingsError(e)));
            }

            activity = getActivity();
            if (activity != null) {
                // The provinces request uses the same region-based language as the fronts request.
                addSubscription(ApiBuilder.fromContext(activity).language(GlobalWarLanguageResolver
                        .resolveLanguage(presenterDelegate.getPresenter().getAccount().region))
                        .logger(new ApiExceptionLogger()).asGlobalWar()
                        .retrieveGM2Provinces(selectedFront.getFrontId(), null, null, null, null, null, null, null, "-daily_revenue", Integer.valueOf(3))
                        .getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((o) -> onProvincesLoaded(o),
                                (e) -> onProvincesError(e)));
            }
        } else {
            // show offline stub
            globalWarsLoadingLayout.showException(null, true, null);
        }
    }

    /**
     * Replaces the clan-to-provinces map wholesale so that entries from an earlier front do not
     * linger.
     */
    private void onClanRatingsMapLoaded(Object data) {
        Map ratings = (Map) data;
        clansRatingsAdapter.provincesByClan.clear();
        clansRatingsAdapter.provincesByClan.putAll(ratings);
        clansRatingsAdapter.updateItems();
    }

    /**
     * Fills the provinces section, then asks for emblems of the clans that own those provinces.
     * emptyView is toggled by the size of this response.
     */
    private void onProvincesLoaded(Object data) {
        List provinces = (List) data;
        provincesAdapter.setProvinces(provinces);
        provincesLoadingLayout.showContent();
        provincesLoadingLayout.showLoading();
        provincesLoadingLayout.showContent();

        List<Long> ids = provincesAdapter.getClanIds();
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // Only emblems are requested, because the province rows need nothing else about the
            // owning clans.
            final List<String> fields = Arrays.asList("emblems");
            addSubscription(ApiRequestFactory.clanInfo
                    (
                            activity,
                            presenterDelegate.getPresenter().getAccount().chatState.accessToken,
                            ids,
                            fields
                    ).getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((o) -> onProvinceMapLoaded(o),
                            ErrorLogger::logError));
        }

        if (provinces.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void onProvincesError(Throwable e) {
        ErrorLogger.logError(e);
        // A province failure affects only the provinces section.
        provincesLoadingLayout.showException(e, true, null);
    }

    /**
     * A null or empty ratings list removes the clans header entirely and starts no follow-up.
     * Otherwise the ratings are stored, and their clan ids feed two follow-up requests: clan
     * details for the rows, and the provinces each clan holds.
     */
    private void onClanRatingsLoaded(Object data) {
        List<ClanRatings> ratings = (List<ClanRatings>) data;
        if (ratings == null || ratings.isEmpty()) {
            listViewFavoriteProvinces.removeHeaderView(clansHeaderView);
            return;
        } else {
            clansRatingsAdapter.ratings.clear();
            clansRatingsAdapter.ratings.addAll(ratings);
        }

        // The ids keep the rating order; for example, three ratings give the same three ids to
        // both follow-up calls.
        List<Long> clanIds = new ArrayList<>();
        for (ClanRatings rating : ratings) {
            clanIds.add(rating.getClanId());
        }

        Activity activity = getActivity();
        if (activity != null) {
            final List<String> fields = Arrays.asList
                    ("name", "color", "tag", "emblems", "members_count", "clan_id");
            addSubscription(ApiRequestFactory.clanInfo
                    (
                            activity,
                            presenterDelegate.getPresenter().getAccount().chatState.accessToken,
                            clanIds,
                            fields
                    ).getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((o) -> onClanBestLoaded(o), (e) -> onClansError(e)));
        }

        activity = getActivity();
        if (activity != null) {
            // Errors from the province-map request are only logged, so the clan rows still show
            // without province data.
            addSubscription(ApiBuilder.fromContext(activity).language(GlobalWarLanguageResolver
                    .resolveLanguage(presenterDelegate.getPresenter().getAccount().region))
                    .logger(new ApiExceptionLogger()).asGlobalWar()
                    .retrieveGM2ClanProvinces(clanIds)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((o) -> onClanRatingsMapLoaded(o),
                            ErrorLogger::logError));
        }
    }

    private void onClanRatingsError(Throwable e) {
        ErrorLogger.logError(e);
        // A ratings failure affects only the clans section.
        clansLoadingLayout.showException(e, true, null);
    }

    /**
     * An empty details map is shown as the clans section's error state, so the loading state
     * clears to content only when details arrive.
     */
    private void onClanBestLoaded(Object data) {
        final Map<Long, Clan> clans = (Map<Long, Clan>) data;
        if (clans.size() > 0) {
            clansRatingsAdapter.clansById.clear();
            clansRatingsAdapter.clansById.putAll(clans);
            clansRatingsAdapter.updateItems();
            clansLoadingLayout.showContent();
        } else {
            clansLoadingLayout.showException(null, true, null);
        }
    }

    private void onClansError(Throwable e) {
        ErrorLogger.logError(e);
        clansLoadingLayout.showException(e, true, null);
    }

    /**
     * Owners are merged into the province adapter only when the emblem lookup returned something;
     * an empty map leaves the adapter unchanged.
     */
    private void onProvinceMapLoaded(Object data) {
        final Map<String, Clan> clans = (Map<String, Clan>) data;
        if (clans.size() > 0) {
            provincesAdapter.addClans(clans);
        }
    }

    private void openClanRatings(Clan clan) {
        final Bundle arguments = ClanRatingsFragment.newArguments(clan.getClanId());
        // Tags the ratings screen's arguments with this screen as the source under the key shown.
        arguments.putString("sourse_mixpanel_event", "clanwars");
        getRouter().startSecondActivity(Screen.ACTION_CLAN_RATINGS, arguments);
    }
}
