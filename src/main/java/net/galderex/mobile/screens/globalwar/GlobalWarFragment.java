/*
 * Top-level clan-wars screen. It fetches the list of maps and shows one pager page for each
 * available map. onCreateView builds the themed pager and tab indicator, and onActivityCreated
 * sets the title and calls loadData. The maps request runs on the RxJava io scheduler, and its
 * success and error actions run on the main thread. onMapsLoaded turns the map list into pages and
 * needs the pager and indicator from onCreateView.
 */
package net.galderex.mobile.screens.globalwar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.galderex.mobile.api.ApiRequestBuilder;
import net.galderex.mobile.uicomponents.TabPageIndicator2;
import net.galderex.mobile.loadingservice.logging.GlobalWarMapsRequestLogger;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.AnalyticsUtils;
import net.galderex.mobile.util.LanguageUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.GlobalWarMap;
import wgn.api.wotobject.GlobalWarMapState;

public class GlobalWarFragment extends BaseFragment {
    
    ViewGroup repairLayout;
    LoadingLayout loadingLayout;
    Fragment globalMapFragment;
    Fragment eventMapFragment;
    ViewPager pager;
    TabPageIndicator2 tabIndicator;

    // Builds one page per available map; the tabs are shown only when both maps are present.
    void onMapsLoaded(List<GlobalWarMap> maps) {
        // Example: if only "eventmap" is present, pagesCount is 1 and the EventMapFragment goes
        // into the globalMapFragment slot, so the first page always holds the first available map.
        // If both maps are present, pagesCount is 2 and the tabs show. If neither is present,
        // there are 0 pages.
        GlobalWarMapState globalMapState = findMapState("globalmap", maps);
        GlobalWarMapState eventMapState = findMapState("eventmap", maps);
        int pagesCount;
        if (globalMapState != null) {
            globalMapFragment = GlobalMapFragment.newInstance(globalMapState);
            pagesCount = 1;
        } else {
            pagesCount = 0;
        }
        if (eventMapState != null) {
            pagesCount++;
            if (globalMapState == null) {
                globalMapFragment = EventMapFragment.newInstance(eventMapState);
            } else {
                eventMapFragment = EventMapFragment.newInstance(eventMapState);
            }
        }
        GlobalWarPagerAdapter adapter = new GlobalWarPagerAdapter(this, g(), pagesCount);
        // A limit equal to the page count keeps every map page alive. ViewPager raises a limit of
        // 0 to its minimum of 1.
        pager.setOffscreenPageLimit(pagesCount);
        pager.setAdapter(adapter);
        // With a single page the indicator keeps its layout visibility and is not bound to the
        // pager.
        if (pagesCount > 1) {
            tabIndicator.setVisibility(View.VISIBLE);
            tabIndicator.setViewPager(pager);
        }
    }

    public static GlobalWarFragment newInstance() {
        GlobalWarFragment fragment = new GlobalWarFragment();
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The themed inflater styles the pager and tabs. The repair layout below uses the plain
        // inflater instead.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.TabsScreenTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View v = localInflater.inflate(R.layout.fragment_global_war, container, false);
        
        // components
        loadingLayout = (LoadingLayout) v.findViewById(R.id.loading);

        // repair layout
        repairLayout = (ViewGroup) inflater.inflate(R.layout.layout_clan_wars_repair, container, false);
        
        // views
        pager = (ViewPager) v.findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator2) v.findViewById(R.id.indicator);
        tabIndicator.setOnPageChangeListener(new GlobalWarPageChangeListener(this));
        AnalyticsUtils.logScreenView("global map main screen");
        j();
        return v;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity act = getActivity();
        if (act != null && act instanceof ActionBarController) {
            ((ActionBarController) act).useDefaultCustomView();
            ((ActionBarController) act).setActionBarTitle(getString(R.string.gw_clan_wars_title));
        }
        loadData();
    }

    @Override
    protected final void loadData() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            addSubscription(ApiRequestBuilder.create(activity).language(LanguageUtils.getLanguage())
                    .logger(new GlobalWarMapsRequestLogger()).asGlobalWar().retrieveGlobalWarMaps()
                    .getData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GlobalWarMapsLoadedAction(this), new GlobalWarMapsErrorAction(this)));
        }
    }
    
    /**
     * Returns the state of the first map whose id equals mapId exactly, which is case-sensitive.
     * Maps with a null id are skipped. The result is null when no map matches, and onMapsLoaded
     * then treats that map as absent.
     */
    private static GlobalWarMapState findMapState(String mapId, List<GlobalWarMap> maps) {
        for (GlobalWarMap map : maps) {
            if (map.getMapId() == null) {
                continue;
            }
            if (map.getMapId().equals(mapId)) {
                return map.getState();
            }
        }
        return null;
    }
}
