/*
 * Shows a ranked list of the top clans for one rank field and rating period, with an optional
 * header for one clan given in the arguments. After the action bar is set, onReady starts the
 * chain by requesting the ratings types. loadClanRatings, loadBestClans, loadClans and
 * loadRatingsAtDate each start one more request, which runs on a background scheduler and reports
 * on the main thread to a handler object built with this fragment. The cached fields and the
 * adapter's items, ratings, clansById and ratingsById collections are the state these steps share;
 * updateList and bindHeader turn that state into rows and header text. When onResume sees that the
 * shared period setting has changed, it clears all of this state and restarts from
 * loadClanRatings.
 */
package net.galderex.mobile.screens.clansratings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.clan.ClanFragment;
import net.galderex.mobile.screens.favorites.ClanClickListener;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.DimensionUtils;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiRequestFactory;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clan.ClanEmblems;
import wgn.api.wotobject.clanratings.ClanRankField;
import wgn.api.wotobject.clanratings.ClanRating;
import wgn.api.wotobject.clanratings.ClanRatingPeriod;
import wgn.api.wotobject.clanratings.ClanRatings;
import wgn.api.wotobject.clanratings.ClansRatingsType;

/**
 * Fragment for best clans list.
 */
@PresenterBinding(BestClansPresenter.class)
public class BestClansFragment extends BaseFragment<BestClansPresenter> {

    /**
     * Argument key for the clan shown in the header. It is read back with getLong, so a missing
     * key becomes 0.
     */
    public static final String EXTRA_CLAN_ID = "EXTRA_CLAN_ID";
    /**
     * Argument key for the serialized ClanRankField. The rank field picks the action bar title and
     * the JSON keys sent in loadBestClans and loadRatingsAtDate.
     */
    public static final String EXTRA_RANK_FIELD = "EXTRA_RANK_FIELD";

    /**
     * Footer spinner under the list. It is added hidden in onCreateView, and onResume adds it back
     * hidden if the list has no footer.
     */
    LoadingLayout footerLoading;
    StatFormatter rankFormatter;
    LoadingLayout loadingView;
    ListView listView;
    /**
     * Header view.
     */
    View headerView;
    /**
     * List adapter.
     */
    BestClansAdapter adapter;
    /**
     * Cached ratings types list.
     */
    List<ClansRatingsType> ratingsTypes;

    /**
     * Ratings collected for the current period. This list and clanIds are emptied together when
     * the period changes, so a reload never mixes two periods.
     */
    List<ClanRatings> clanRatingsList = new ArrayList<>();
    List<Long> clanIds = new ArrayList<>();

    /**
     * Clan id taken from the arguments. It is 0 when none was passed, which keeps onCreateView
     * from adding the header.
     */
    Long clanId;
    ClanRankField rankField;
    int expectedCount;
    /**
     * Previously selected rating period for comparison.
     */
    private ClanRatingPeriod ratingPeriod;
    /**
     * In-app callback.
     */
    private ClanClickListener clanClickListener = clan -> openClanRatings(clan);

    // Cached responses from the api
    ClanRatings clanRatings;
    /**
     * bindHeader reads clan together with clanRatings, so both must be set before it runs;
     * onResume sets both to null when the period changes.
     */
    Clan clan;
    Long pendingClanId;

    /**
     * A null clanId leaves its key out of the bundle. For example, newArguments(null, field) gives
     * clanId 0 in onCreate and so no header. The rank field is always stored, even when it is
     * null.
     */
    public static Bundle newArguments(Long clanId, ClanRankField rankField) {
        Bundle args = new Bundle();
        if (clanId != null) {
            args.putLong(EXTRA_CLAN_ID, clanId);
        }
        args.putSerializable(EXTRA_RANK_FIELD, rankField);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // Bundle.getLong returns 0 for an absent key, which is the value the clanId > 0 check in
        // onCreateView relies on.
        clanId = args.getLong(EXTRA_CLAN_ID);
        rankField = (ClanRankField) args.getSerializable(EXTRA_RANK_FIELD);
        // Keeps the period in force at creation, so onResume can detect a change made elsewhere
        // while this screen was away.
        ratingPeriod = ClanRatingsPeriodSettings.getInstance().period;
        rankFormatter = new StatFormatter(getActivity());

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_best_clans, container, false);
        loadingView = (LoadingLayout) view.findViewById(R.id.loading);
        // List
        listView = (ListView) view.findViewById(R.id.list);
        // HEADER
        // Header is used only when a clan id is given
        if (clanId > 0) {
            // The header is inflated with the list as parent only to get layout params, and is not
            // attached. Header and footer are added before setAdapter, which older Android
            // versions require.
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.list_header_best_clans, listView, false);
            listView.addHeaderView(headerView);
            headerView.setOnClickListener(v -> onHeaderClick(v));
        }
        // FOOTER
        footerLoading = (LoadingLayout) LayoutInflater.from(getContext()).inflate(R.layout.list_footer_loading,
                listView, false);
        listView.addFooterView(footerLoading);
        // The footer stays in the list but takes no space until it is made visible.
        footerLoading.setVisibility(View.GONE);
        // ADAPTER
        adapter = new BestClansAdapter(getActivity(), clanClickListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new BestClansScrollListener(this));
        // Enable ActionBar menu and set title
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Only reachable when the header exists, that is when clanId > 0. It logs the navigation
     * source and then opens the clan screen for clanId.
     */
    private void onHeaderClick(View v) {
        // Send log
        AnalyticsBroadcaster.getInstance().logEventDetail("clanscreen", "source", "clanrating");
        // Open clan fragment
        getRouter().showScreen(Screen.ACTION_CLAN, ClanFragment.createArgs(clanId));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar is set before loading starts because it needs only rankField and the
        // period setting, not any response.
        updateActionBar();
        onReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh rating values if period settings were changed.
        if (ratingPeriod != null && ratingPeriod != ClanRatingsPeriodSettings.getInstance().period) {
            ratingPeriod = ClanRatingsPeriodSettings.getInstance().period;
            updateActionBar();

            // Shows the spinner, then drops every cached response and adapter collection.
            // notifyDataSetChanged runs right after the adapter is cleared, so the old rows
            // disappear before new data arrives.
            loadingView.showLoading();
            clan = null;
            clanRatings = null;
            adapter.items.clear();
            adapter.ratings.clear();
            adapter.clansById.clear();
            adapter.ratingsById.clear();
            adapter.notifyDataSetChanged();
            clanIds.clear();
            clanRatingsList.clear();

            // If the list has no footer at this point, it is added back hidden, restoring the
            // state that onCreateView sets up.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerLoading);
                footerLoading.setVisibility(View.GONE);
            }
            // The reload starts at the dates request, not at ratings types: the types were already
            // fetched by onReady.
            loadClanRatings();
        }
    }

    /**
     * Replaces the action bar with a spinner-style custom view that shows the rank title and the
     * period, with its arrow hidden. It does nothing unless the activity implements
     * ActionBarController. The view is inflated with the application context and is not attached
     * to getView().
     */
    private void updateActionBar() {
        Activity activity = getActivity();
        if (activity != null && activity instanceof ActionBarController) {

            Context appContext = activity.getApplicationContext();
            Resources res = appContext.getResources();
            // Replace with custom view
            ActionBarController actionBar = (ActionBarController) activity;
            LayoutInflater inflater = LayoutInflater.from(appContext);
            View view = inflater.inflate(R.layout.spinner, (ViewGroup) getView(), false);
            // Set rank title
            TextView titleTV = (TextView) view.findViewById(R.id.vehicle_name);
            int titleRes = ResourceMapper.getClanRatingsRankStringRes(rankField);
            titleTV.setText(res.getString(titleRes));
            // Set drop down value
            TextView subTitleTV = (TextView) view.findViewById(R.id.configuration);
            subTitleTV.setText(getString(ResourceMapper.getClanRatingsPeriodRes(ClanRatingsPeriodSettings.getInstance().period)));
            // Hide arrow
            view.findViewById(R.id.corner).setVisibility(View.GONE);
            actionBar.setActionBarCustomView(view);
        }
    }

    /**
     * First step of the load chain. The ratings types are fetched in the background; the result
     * goes to BestClansListHandler and errors go to BestClansLoadErrorHandler, both on the main
     * thread.
     */
    @Override
    public final void onReady() {
        // Load clans ratings types
        addSubscription(ApiRequestFactory
                .clansRatingsTypes(getActivity())
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BestClansListHandler(this), new BestClansLoadErrorHandler(this)));
    }

    /**
     * Loads clan ratings for the currently selected period.
     */
    final void loadClanRatings() {
        // Skips the request when the fragment is detached, because the request factory needs the
        // activity.
        if (getActivity() == null)
            return;
        final ClanRatingPeriod period = ClanRatingsPeriodSettings.getInstance().period;
        final String periodStr = period.getJsonKey();
        // The period is sent as its JSON key. The result goes to BestClansDatesHandler and
        // failures go to BestClansDatesErrorHandler.
        addSubscription(ApiRequestFactory.clansRatingsDates(getActivity(), periodStr)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BestClansDatesHandler(this), new BestClansDatesErrorHandler(this)));
    }

    /**
     * Opens the ratings of the given clan.
     *
     * @param clan clan
     */
    private void openClanRatings(final Clan clan)
    {
        // Builds the arguments for ClanRatingsFragment from the clicked clan's id and adds a
        // source tag before routing to the clan ratings screen.
        final Bundle args = ClanRatingsFragment.newArguments(clan.getClanId());
        args.putString("sourse_mixpanel_event", "clanrating");
        getRouter().showScreen(Screen.ACTION_CLAN_RATINGS, args);
    }

    /**
     * Loads info of the given clans.
     */
    void loadClans(List<Long> ids) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Limits the response to these fields. clan_id is among them, and updateList looks
            // clans up by id in clansById.
            List<String> fields = Arrays.asList("name", "color", "tag", "emblems", "members_count", "clan_id");
            // The access token comes from the presenter's account snapshot, which getAccount loads
            // anew on each call.
            addSubscription(ApiRequestFactory.clanInfo(activity,
                    presenterDelegate.getPresenter().getAccount().chatState.accessToken, ids, fields).getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BestClansClanMapHandler(this), new ClanRatingsErrorHandler2(this)));
        }
    }

    /**
     * Loads the top clans of the current rank field.
     */
    void loadBestClans() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Asks only for clan_id and the rank field's top-clan value. The period key and the
            // rank field's first JSON key select the table, and 100 caps how many clans come back.
            ArrayList<String> fields = new ArrayList<>();
            fields.add("clan_id");
            fields.add(rankField.getTopClanJsonKey());
            addSubscription(ApiRequestFactory.bestClans(activity,
                    ClanRatingsPeriodSettings.getInstance().period.getJsonKey(), rankField.getJsonKey1(),
                    100, fields).getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BestClansClanListHandler(this), new BestClansRatingsErrorHandler(this)));
        }
    }

    /**
     * Collects the non-null clan ids of the given ratings.
     */
    static List<Long> extractClanIds(List<ClanRatings> ratingsList) {
        // Ids are kept in input order, duplicates included. For example, ratings with ids 5, null,
        // 9 give [5, 9], and an empty list gives an empty list.
        List<Long> ids = new ArrayList<>();
        for (ClanRatings ratings : ratingsList) {
            if (ratings.getClanId() != null) {
                ids.add(ratings.getClanId());
            }
        }
        return ids;
    }

    /**
     * Loads ratings of the given clans at the given date.
     */
    void loadRatingsAtDate(List<Long> ids, Long date) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Requests the same two fields as loadBestClans, for the given clans at the given
            // date, so the earlier ratings can be matched to the current ones by clan id.
            String jsonKey = ClanRatingsPeriodSettings.getInstance().period.getJsonKey();
            ArrayList<String> fields = new ArrayList<>();
            fields.add("clan_id");
            fields.add(rankField.getTopClanJsonKey());
            addSubscription(ApiRequestFactory.clansRatings(activity, jsonKey, ids, date, fields).getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClanRatingsLoadHandler(this), new BestClansMapErrorHandler(this)));
        }
    }

    /**
     * Rebuilds list items from the loaded clans and ratings.
     */
    void updateList() {
        // Rows are rebuilt from scratch in the order of adapter.ratings. Ratings whose clan is not
        // yet in clansById are skipped: ratings for ids 5 and 9 with only clan 5 loaded give one
        // row. The previous rating is null when ratingsById has nothing for that id.
        adapter.items.clear();
        for (ClanRatings ratings : adapter.ratings) {
            Clan itemClan = adapter.clansById.get(ratings.getClanId());
            if (itemClan != null) {
                ClanRatings previousRatings = adapter.ratingsById.get(ratings.getClanId());
                adapter.items.add(new ClanRatingItem(adapter, itemClan, ratings.getRating(),
                        previousRatings == null ? null : previousRatings.getRating(), (byte) 0));
            }
        }
        adapter.notifyDataSetChanged();
        // Content is shown only if the view is still loading, so later calls don't switch it
        // again.
        if (loadingView.isLoading()) {
            loadingView.showContent();
        }
    }

    /**
     * Fills the header with the clan and its rating.
     */
    void bindHeader() {
        // Needs clan, clanRatings, its rating and that rating's value all to be non-null, and
        // headerView to exist, which is only the case when clanId > 0.
        Activity activity = getActivity();
        if (activity != null) {
            CharSequence clanTitle = FormatUtils.formatClanFull(activity, clan,
                    getResources().getColor(R.color.default_color),
                    getResources().getColor(R.color.favorite_list_clan_name));
            Integer membersCount = clan.getMembersCount();
            String emblemUrl = null;
            String membersText = FormatUtils.formatMembersAndProvinces(activity, membersCount, null);
            ClanRating rating = clanRatings.getRating();
            // The value is rounded to the nearest whole number and formatted with the default
            // locale's grouping. For example, 1234.6 becomes 1235, shown as "1,235" in an English
            // locale.
            int roundedValue = Math.round(rating.getValue().floatValue());
            String valueText = NumberFormat.getInstance().format(roundedValue);
            Long place = rating.getPlace();
            CharSequence placeDeltaText = "";
            // A null place gives empty text; otherwise the place is shown as an ordinal.
            CharSequence placeText = place == null ? "" : FormatUtils.formatOrdinal(activity, rating.getPlace().intValue());
            ClanEmblems emblems = clan.getEmblems();
            if (emblems != null) {
                emblemUrl = emblems.getLarge();
            }
            // The place change is formatted only when it is present and nonzero. Otherwise the
            // text stays empty and the view is hidden below.
            if (rating.getPlaceDelta() != null && rating.getPlaceDelta().longValue() != 0L) {
                placeDeltaText = FormatUtils.formatDelta(activity, rating.getPlaceDelta().longValue());
            }
            ((TextView) headerView.findViewById(R.id.clan_info)).setText(clanTitle);
            ((TextView) headerView.findViewById(R.id.clan_additional_info)).setText(membersText);
            ((TextView) headerView.findViewById(R.id.value)).setText(valueText);
            ((TextView) headerView.findViewById(R.id.place)).setText(placeText);
            TextView placeDeltaView = (TextView) headerView.findViewById(R.id.place_delta);
            if (placeDeltaText.length() > 0) {
                placeDeltaView.setText(placeDeltaText);
                placeDeltaView.setVisibility(View.VISIBLE);
            } else {
                placeDeltaView.setVisibility(View.GONE);
            }
            ImageView iconView = (ImageView) headerView.findViewById(R.id.icon);
            // The emblem size comes from a dimension resource and is used for both width and
            // height.
            int iconSize = (int) DimensionUtils.convertDimension(activity.getResources()
                    .getDimension(R.dimen.default_clan_emblem_size));
            // With no emblem URL, nothing is loaded and the icon keeps whatever image it already
            // has.
            if (emblemUrl != null) {
                ImageLoader.load(emblemUrl, iconView, R.drawable.ic_no_clan, iconSize, iconSize);
            }
        }
    }

    /**
     * Shows the change of the clan's rating value against the given earlier ratings.
     */
    void bindHeaderValueDelta(ClanRatings previousRatings) {
        // Both clanRatings and previousRatings must have non-null values, since they are unboxed.
        // For example, 1500.4 against 1498.9 gives round(1.5) = 2, which is formatted as a delta;
        // 1500.2 against 1500.0 rounds to 0 and clears the text.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Float value = clanRatings.getRating().getValue();
            Float previousValue = previousRatings.getRating().getValue();
            int delta = Math.round(value.floatValue() - previousValue.floatValue());
            if (delta != 0) {
                CharSequence deltaText = FormatUtils.formatDelta(activity, delta);
                ((TextView) headerView.findViewById(R.id.value_delta)).setText(deltaText);
            } else {
                ((TextView) headerView.findViewById(R.id.value_delta)).setText("");
            }
        }
    }
}
