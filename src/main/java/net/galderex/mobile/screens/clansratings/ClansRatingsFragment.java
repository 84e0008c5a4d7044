/*
 * Shows the top three clans of every rank field for the selected period in an expandable list.
 * onActivityCreated records the period and sets the action bar, then onReady requests the ratings
 * types, which go to RatingTypesLoadedAction. loadRatings takes the type matching the period from
 * ratingsTypes and starts one bestClans request per rank field. ratingsByField, expectedCount and
 * loadedCount track those requests. Once the counts match, onRankFieldsLoaded copies the map into
 * the adapter and requests info for the listed clans. onResume restarts from loadRatings when the
 * shared period setting has changed.
 */
package net.galderex.mobile.screens.clansratings;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.favorites.ClanClickListener;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiRequestFactory;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.clanratings.ClanRankField;
import wgn.api.wotobject.clanratings.ClanRatingPeriod;
import wgn.api.wotobject.clanratings.ClanRatings;
import wgn.api.wotobject.clanratings.ClansRatingsType;

/**
 * Shows the best clans of each rank field.
 * <p>
 * Loads all rank fields at once in background and shows them when all of them are loaded.
 */
@PresenterBinding(ClansRatingsPresenter.class)
public class ClansRatingsFragment extends BaseFragment<ClansRatingsPresenter> {

    LoadingLayout loadingView;

    private ExpandableListView listView;

    ClanRatingsExpandableAdapter adapter;
    /**
     * Cached ratings types list.
     */
    List<ClansRatingsType> ratingsTypes;
    /**
     * Previously selected rating period for comparison.
     */
    private ClanRatingPeriod ratingPeriod;
    /**
     * Loaded rank fields
     */
    final Map<ClanRankField, List<ClanRatings>> ratingsByField = new HashMap<>();
    /**
     * Number of rank fields to load.
     */
    int expectedCount;
    /**
     * Number of rank fields loaded so far.
     */
    int loadedCount;

    /**
     * In-app callback.
     */
    private ClanClickListener clanClickListener = new ClanRatingsClanClickHandler(this);

    /**
     * Drop down callback.
     */
    private RankFieldClickListener groupClickListener = new RankFieldClickHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_clans_ratings, container, false);
        loadingView = (LoadingLayout) view.findViewById(R.id.loading);
        // Expandable ListView
        listView = (ExpandableListView) view.findViewById(R.id.list);
        adapter = new ClanRatingsExpandableAdapter(getActivity(), clanClickListener, groupClickListener);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new GroupClickBlocker(this));
        // Analytics
        AnalyticsBroadcaster.getInstance().logScreen("clanrating");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The period is read before onReady, giving onResume a baseline for its comparison.
        ratingPeriod = ClanRatingsPeriodSettings.getInstance().period;
        updateActionBar();
        onReady();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_clans_ratings, menu);
        // Search widget
        final View search = menu.findItem(R.id.menu_search).getActionView();
        search.setOnClickListener(new SearchButtonClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh rating values if period settings were changed.
        if (ratingPeriod != null && ratingPeriod != ClanRatingsPeriodSettings.getInstance().period) {
            ratingPeriod = ClanRatingsPeriodSettings.getInstance().period;
            updateActionBar();

            loadRatings();
            loadingView.showLoading();
        }
    }

    void updateActionBar() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ActionBarController) {
            ActionBarController actionBar = (ActionBarController) activity;
            actionBar.useDefaultCustomView();
            actionBar.setActionBarTitle(getString(R.string.gw_clan_ratings));
            actionBar.setActionBarSubtitle(getString(
                    ResourceMapper.getClanRatingsPeriodRes(ClanRatingsPeriodSettings.getInstance().period)));
        }
    }

    @Override
    public final void onReady() {
        addSubscription(ApiRequestFactory
                .clansRatingsTypes(getActivity())
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RatingTypesLoadedAction(this), new ClanRatingsFailureHandler(this)));
    }

    /**
     * Loads the top clans of each rank field for the selected period.
     */
    final void loadRatings() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final ClanRatingPeriod period = ClanRatingsPeriodSettings.getInstance().period;
        // The type is chosen from the cached ratingsTypes by period, so ratingsTypes must be
        // loaded before this runs.
        final ClansRatingsType type = ClanRatingPeriodUtils.findTypeForPeriod(period, ratingsTypes);
        final String periodStr = period.getJsonKey();
        // The counters and map are reset before any request starts. For example, a type with 4
        // rank fields gives expectedCount 4, loadedCount 0 and four requests, each for the top 3
        // clans.
        expectedCount = type.getRankFields().size();
        loadedCount = 0;
        ratingsByField.clear();
        // Start loading
        for (wgn.api.wotobject.clanratings.ClanRankField rankField : type.getRankFields()) {
            final List<String> fields = new ArrayList<>();
            fields.add("clan_id");
            fields.add(rankField.getTopClanJsonKey());
            // Each request reports success to RatingPageLoadedAction and failure to
            // RatingPageCounterAction, both built with this fragment and run on the main thread.
            addSubscription(ApiRequestFactory
                    .bestClans(activity, periodStr, rankField.getJsonKey1(), 3, fields)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RatingPageLoadedAction(this), new RatingPageCounterAction(this)));
        }
    }

    /**
     * Expands all groups.
     */
    public final void expandAllGroups() {
        // The group count is read once, before the loop.
        for (int i = 0, count = adapter.getGroupCount(); i < count; i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Once every rank field is loaded, passes the ratings to the adapter and loads the clans' info.
     */
    void onRankFieldsLoaded() {
        // Nothing happens until every request has been counted: after 3 of 4, the call returns at
        // once. If all are counted but the map is empty, the exception view is shown instead.
        if (loadedCount == expectedCount) {
            if (ratingsByField.size() > 0) {
                adapter.ratingsByField.clear();
                adapter.ratingsByField.putAll(ratingsByField);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    List<String> fields = Arrays.asList("name", "color", "tag", "emblems", "members_count",
                            "clan_id");
                    String accountId = presenterDelegate.getPresenter().getAccount().chatState.accessToken;
                    // Ids are gathered from every field, so a clan in several fields appears once
                    // per field. For example, 4 fields with 3 clans each give 12 ids.
                    List<Long> clanIds = new ArrayList<>();
                    for (List<ClanRatings> ratingsList : ratingsByField.values()) {
                        for (ClanRatings ratings : ratingsList) {
                            clanIds.add(ratings.getClanId());
                        }
                    }
                    addSubscription(ApiRequestFactory.clanInfo(activity, accountId, clanIds, fields).getData()
                            .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ClanListLoadedAction(this), new ClanRatingsLoadFailureHandler(this)));
                }
                // The return keeps the exception view for the empty-map case only. While detached,
                // the adapter is still filled, but no clan info is requested.
                return;
            }
            loadingView.showException(null, true, null);
        }
    }
}
