/*
 * Shows one clan's battle schedule in an expandable list, loaded through chained Global War
 * requests. loadSchedule fetches the clan's battles and hands them to BattlesResultAction. The
 * static helpers loadFronts, loadProvinces and loadClanEmblems issue the follow-up requests for
 * fronts, per-front provinces and owner emblems, and each sends its result to its own action
 * object. Every request runs on the background scheduler and delivers on the main thread, so the
 * actions can touch views. The refreshing flag, set by updateData, makes later front and province
 * requests bypass the cache.
 */
package net.galderex.mobile.screens.clan;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.core.ErrorLogger;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.globalwar.GlobalWarLanguageResolver;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

public class ClanBattlesScheduleFragment extends BaseClanFragment implements DataUpdatable {

    LoadingLayout loadingLayout;
    ExpandableListView list;
    ClanBattlesData adapter;
    /**
     * totalRequests and completedRequests count the per-front province requests started by
     * loadProvinces and how many of them have finished.
     */
    int totalRequests;
    int completedRequests;
    boolean refreshing = false;

    /**
     * Province selections in the list adapter are routed to ProvinceSelectAction, which is given
     * this fragment.
     */
    private ProvinceSelectListener adapterListener = new ProvinceSelectAction(this);

    public static ClanBattlesScheduleFragment newInstance(final long clanId) {
        ClanBattlesScheduleFragment f = new ClanBattlesScheduleFragment();
        f.setArguments(newArguments(clanId));
        return f;
    }

    @Override
    protected final void onPrepare() {
        // nop
    }

    @Override
    protected final void onClanChanged() {
        // A clan change may use cached battles; only updateData forces a fresh fetch.
        loadSchedule(true);
    }

    private void loadSchedule(final boolean cached) {
        FragmentActivity activity = getActivity();
        // Without an attached activity there is no context for the request, so nothing is loaded.
        if (activity == null) {
            return;
        }
        // The cached argument governs only this battles request; the front and province requests
        // follow the refreshing flag instead.
        addSubscription(ApiBuilder
                .fromContext(activity)
                .language(GlobalWarLanguageResolver.resolveLanguage(presenterDelegate.getPresenter().getAccount().region))
                .cache(cached)
                .logger(new ApiExceptionLogger())
                .asGlobalWar()
                .retrieveGM2ClanBattles(clanId, null)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BattlesResultAction(this),
                        new ErrorAction(this)));
    }

    @Override
    public final void showError(final Throwable e) {
        loadingLayout.showException(e, true, null);
    }

    @Override
    public final void initViews(final ViewGroup layout) {
        loadingLayout = (LoadingLayout) layout.findViewById(R.id.loading);

        list = (ExpandableListView) layout.findViewById(R.id.list);
        adapter = new ClanBattlesData(getActivity(), adapterListener);
        list.setAdapter(adapter);

        list.setOnGroupClickListener(new GroupClickBlocker(this));
    }

    @Override
    public final void onVisible() {
        super.onVisible();
        updateData();
    }

    @Override
    public void updateData() {
        if (isAdded()) {
            // Set before the reload so that front and province requests made after it also skip
            // the cache.
            refreshing = true;
            loadSchedule(false);
        }
    }

    /**
     * Requests the provinces of every front; the counters track how many of these requests have finished.
     */
    static void loadProvinces(final ClanBattlesScheduleFragment fragment, final Map map) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // The total is set and the completed count reset before any request starts. An empty
            // map starts no requests and leaves both counters at 0.
            fragment.totalRequests = map.size();
            fragment.completedRequests = 0;
            // One request per front. The map's value for that front is passed as the province
            // list, and the request is cached unless refreshing. Results go to
            // FrontBattlesStoreAction, errors to ErrorAction and completion to
            // BattlesLoadedAction.
            for (String frontId : (Set<String>) map.keySet()) {
                fragment.addSubscription(ApiBuilder
                        .fromContext(activity)
                        .language(GlobalWarLanguageResolver.resolveLanguage(
                                fragment.presenterDelegate.getPresenter().getAccount().region))
                        .cache(!fragment.refreshing)
                        .logger(new ApiExceptionLogger())
                        .asGlobalWar()
                        .retrieveGM2Provinces(frontId, (List) map.get(frontId), null, null, null, null, null, null,
                                null, null)
                        .getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FrontBattlesStoreAction(fragment, frontId),
                                new ErrorAction(fragment),
                                new BattlesLoadedAction(fragment)));
            }
        }
    }

    static void loadClanEmblems(final ClanBattlesScheduleFragment fragment, final List list) {
        if (fragment.getActivity() != null) {
            // The emblem lookup uses the application context, the account's access token and the
            // device language instead of the region language, and asks only for the emblems field.
            // Its errors go only to ErrorLogger and never reach showError.
            fragment.addSubscription(ApiBuilder
                    .fromContext(AssistantApp.getContext())
                    .accessToken(fragment.presenterDelegate.getPresenter().getAccount().chatState.accessToken)
                    .language(LanguageUtils.getCurrentLanguage())
                    .fields(Arrays.asList("emblems"))
                    .logger(new ApiExceptionLogger())
                    .asClan()
                    .retrieveClan(list)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProvinceOwnersAction(fragment), ErrorLogger::logError));
        }
    }

    static void loadFronts(final ClanBattlesScheduleFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            fragment.addSubscription(ApiBuilder
                    .fromContext(activity)
                    .language(GlobalWarLanguageResolver.resolveLanguage(
                            fragment.presenterDelegate.getPresenter().getAccount().region))
                    .cache(!fragment.refreshing)
                    .logger(new ApiExceptionLogger())
                    .asGlobalWar()
                    .retrieveGM2Fronts(null)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProvincesLoadAction(fragment),
                            new ScheduleRefreshAction(fragment)));
        }
    }

    @Override
    public final int getContentViewId() {
        return R.id.list;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_clan_battles_schedule;
    }
}
