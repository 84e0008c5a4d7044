/*
 * Shows a ranked list of players for one rank field, filtered by a time period and a scope (all
 * players, clan or friends). createArguments packs the inputs into a bundle that onCreateView
 * reads into fields, and onActivityCreated then calls refresh. refresh reads the period and scope
 * from the shared RatingsState singleton. For clan or friends it builds rows locally from the
 * passed ratings and caches them per scope and period; for all players it starts a RatingsLoader.
 * showRows sets the list adapter, draws the current player's row or a battles-to-play panel, and
 * starts a background thread that fetches more data for the rows.
 */
package net.galderex.mobile.screens.profile.ratings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.account.AccountManager;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.profile.ProfileMode;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.ActivityHelper;
import net.galderex.mobile.util.Analytics;
import net.galderex.mobile.util.BattlesToPlayBinder;
import net.galderex.mobile.util.ImageLoader;
import net.galderex.mobile.util.RatingsLookup;
import net.galderex.mobile.util.RatingsResources;
import net.galderex.mobile.util.RegionSettings;

import ru.fennevex.mobile.R;

import wgn.api.provider.PlayerProvider;
import wgn.api.request.ResponseCacheStrategy;
import wgn.api.request.errors.GeneralError;
import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.Clan;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.RatingsType$RankField;
import wgn.api.wotobject.RatingsType$RatingsPeriod;

public class DetailedRatingsFragment extends BaseFragment {
    /**
     * Bundle keys for the arguments: createArguments writes them and onCreateView reads them back,
     * so both sides must use the same constants.
     */
    private static final String EXTRA_ACCOUNT_AND_CLAN_IDS = "EXTRA_ACCOUNT_AND_CLAN_IDS";
    private static final String EXTRA_CLAN_ACCOUNT_IDS = "EXTRA_CLAN_ACCOUNT_IDS";
    private static final String EXTRA_FRIENDS_IDS = "EXTRA_FRIENDS_IDS";
    private static final String EXTRA_RANK_FIELD = "EXTRA_RANK_FIELD";
    private static final String EXTRA_RATINGS = "EXTRA_RATINGS";
    private static final String EXTRA_RATING_TYPES = "EXTRA_RATING_TYPES";
    private static final String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
    private static final String KEY_CLAN_ID = "KEY_CLAN_ID";
    private static final String KEY_PLAYER_NAME = "KEY_PLAYER_NAME";
    /**
     * Id of the profile owner; it is compared with the logged-in account to choose profileMode and
     * used to find the owner's own row.
     */
    long accountId;
    Map<Long, String> allNames;
    long clanId;
    private ListView listView;
    LoadingLayout loadingLayout;
    private TextView periodText;
    String playerName;

    /**
     * Maps an account id to that account's ratings keyed by a period's JSON key; createRow and
     * showCurrentPlayer read it.
     */
    private Map<Long, Map<String, AccountRatings>> ratingsByAccount;
    /**
     * Clan members' names by account id; when it is null, getScope turns a CLAN selection into
     * ALL.
     */
    private Map<Long, String> clanNames;
    RatingsAdapter ratingsAdapter;
    Map<Long, Long> accountClanIds;
    private List<RatingsType$RatingsPeriod> periods;

    /**
     * Only created empty here; in ALL scope showCurrentPlayer takes the owner's row from it, and a
     * missing entry gives a null row.
     */
    Map<RatingsType$RatingsPeriod, RatingRow> topRowsByPeriod;
    // Cache for rows in different periods and scopes
    Map<RatingScope, Map<RatingsType$RatingsPeriod, List<RatingRow>>> cachedRowsByScope;
    List<RatingsType> ratingTypes;
    ActivityHelper activityHelper;
    private Map<Long, String> friendNames;

    /**
     * The rank field being shown; periods whose RatingsType does not list it are left out of
     * periods.
     */
    RatingsType$RankField rankField;
    private ViewGroup currentPlayerContainer;
    private TextView filterText;
    TextView hallOfFameTitle;
    int primaryColor;
    int secondaryColor;
    private int profileMode;
    /**
     * rankComparator (a PositionComparator) sets the final order and the rank numbers;
     * positionComparator (a ScoreComparator) is used only to number previousRank.
     */
    private Comparator<RatingRow> rankComparator = new PositionComparator(this);
    private Comparator<RatingRow> positionComparator = new ScoreComparator(this);

    /**
     * Requests the players for accountIds using cached responses where possible, in the region's
     * language; PlayersLoadedListener gets the clans, rows and period.
     */
    void retrievePlayers(List accountIds, List rows, RatingsType$RatingsPeriod period, Map clans) {
        PlayerProvider.retrievePlayers(AssistantApp.getInstance(), RegionSettings.getLanguage(), accountIds, null,
                ResponseCacheStrategy.CACHE, new PlayersLoadedListener(this, clans, rows, period));
    }

    /**
     * Logs only when getScreenName gives a name, that is, when profileMode is OWN or OTHER.
     */
    void logScopeSelected(RatingScope scope) {
        String screenName = getScreenName();
        if (screenName != null) {
            Analytics.logScopeFilter(screenName, scope);
        }
    }

    /**
     * Posts to the UI thread so that callers on background threads can show the error.
     */
    void showError(wgn.api.request.errors.Error error) {
        runOnUiThread(new ErrorRunnable(this, error));
    }

    void logPeriodSelected(RatingsType$RatingsPeriod period) {
        String screenName = getScreenName();
        if (screenName != null) {
            Analytics.logPeriodFilter(screenName, period);
        }
    }

    /**
     * Static and stored in the shared RatingsState, so the choice carries over to other instances
     * and refresh reads it back.
     */
    static void setSelectedScope(RatingScope scope) {
        RatingsState.getInstance().scope = scope;
    }

    static void setSelectedPeriod(RatingsType$RatingsPeriod period) {
        RatingsState.getInstance().period = period;
    }

    /**
     * Return the current player's clan id followed by the clan ids of the rows
     */
    List<Long> collectClanIds(List<RatingRow> rows) {
        List<Long> clanIds = new ArrayList<>();
        // The owner's clan always comes first, so the list is never empty; rows without a clan are
        // skipped and duplicate ids are kept.
        clanIds.add(Long.valueOf(clanId));
        for (RatingRow row : rows) {
            if (row.clanId != null) {
                clanIds.add(row.clanId);
            }
        }
        return clanIds;
    }

    static RatingsType$RatingsPeriod getSelectedPeriod() {
        return RatingsState.getInstance().period;
    }

    /**
     * Return DetailedRatingsFragment with arguments
     *
     * @see #createArguments
     */
    public static DetailedRatingsFragment newInstance(Bundle arguments) {
        DetailedRatingsFragment fragment = new DetailedRatingsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Return bundle with arguments
     * Use this method for call @see #newInstance
     */
    public static Bundle createArguments(long accountId, String playerName, long clanId,
                                         HashMap<Long, String> friendsIds, HashMap<Long, String> clanAccountIds,
                                         HashMap<Long, Long> accountAndClanIds,
                                         RatingsType$RankField rankField,
                                         ArrayList<RatingsType> ratingTypes,
                                         HashMap<Long, Map<String, AccountRatings>> ratings) {
        // The maps and the list are HashMap and ArrayList because putSerializable needs
        // Serializable values; onCreateView casts them back to those types.
        Bundle arg = new Bundle();
        arg.putLong(KEY_ACCOUNT_ID, accountId);
        arg.putString(KEY_PLAYER_NAME, playerName);
        arg.putLong(KEY_CLAN_ID, clanId);
        arg.putSerializable(EXTRA_ACCOUNT_AND_CLAN_IDS, accountAndClanIds);
        arg.putSerializable(EXTRA_CLAN_ACCOUNT_IDS, clanAccountIds);
        arg.putSerializable(EXTRA_FRIENDS_IDS, friendsIds);
        arg.putSerializable(EXTRA_RANK_FIELD, rankField);
        arg.putSerializable(EXTRA_RATING_TYPES, ratingTypes);
        arg.putSerializable(EXTRA_RATINGS, ratings);
        return arg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detailed_ratings, container, false);

        Bundle arg = getArguments();
        accountId = arg.getLong(KEY_ACCOUNT_ID);
        playerName = arg.getString(KEY_PLAYER_NAME);
        clanId = arg.getLong(KEY_CLAN_ID);
        // These unchecked casts need the values stored by createArguments; a missing key gives
        // null.
        accountClanIds = (HashMap<Long, Long>) arg.getSerializable(EXTRA_ACCOUNT_AND_CLAN_IDS);
        HashMap<Long, String> clanAccountIds = (HashMap<Long, String>) arg.getSerializable(EXTRA_CLAN_ACCOUNT_IDS);
        if (clanAccountIds != null) {
            clanNames = clanAccountIds;
        }
        HashMap<Long, String> friendIds = (HashMap<Long, String>) arg.getSerializable(EXTRA_FRIENDS_IDS);
        if (friendIds != null) {
            friendNames = friendIds;
        }
        rankField = (RatingsType$RankField) arg.getSerializable(EXTRA_RANK_FIELD);
        ratingTypes = (ArrayList<RatingsType>) arg.getSerializable(EXTRA_RATING_TYPES);
        ratingsByAccount = (HashMap<Long, Map<String, AccountRatings>>) arg.getSerializable(EXTRA_RATINGS);

        // Adds the owner to the friend and clan name maps so the owner gets a row in those lists;
        // this changes the maps taken from the arguments.
        if (friendNames != null) {
            friendNames.put(accountId, playerName);
        }
        if (clanNames != null) {
            clanNames.put(accountId, playerName);
        }

        // OWN only when the logged-in account is the one shown; getScope and getScreenName depend
        // on this.
        profileMode = AccountManager.getInstance().getAccountId(AssistantApp.getInstance()) == accountId
                ? ProfileMode.OWN : ProfileMode.OTHER;

        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        currentPlayerContainer = (ViewGroup) view.findViewById(R.id.detailed_ratings_current_player);
        listView = (ListView) view.findViewById(R.id.list);
        ViewGroup filterButton = (ViewGroup) view.findViewById(R.id.ratings_filter_button_group_container);
        filterText = (TextView) view.findViewById(R.id.ratings_filter_button_group);
        ViewGroup filterPeriodButton = (ViewGroup) view.findViewById(R.id.ratings_filter_button_period_container);
        periodText = (TextView) view.findViewById(R.id.ratings_filter_button_period);
        hallOfFameTitle = (TextView) view.findViewById(R.id.hall_of_fame_title);

        filterButton.setVisibility(View.VISIBLE);
        filterPeriodButton.setVisibility(View.VISIBLE);

        topRowsByPeriod = new HashMap<>();
        Map<RatingsType$RatingsPeriod, Boolean> enabledPeriods = new HashMap<>();
        periods = new ArrayList<>();
        // For each period, the period is enabled when its RatingsType lists the current rankField.
        // Example: if only two periods list it, periods holds those two in enum order, and
        // enabledPeriods marks the rest false for the dialog.
        for (RatingsType$RatingsPeriod period : RatingsType$RatingsPeriod.values()) {
            List<RatingsType$RankField> fields =
                    RatingsLookup.findRatingsType(ratingTypes, period).getRankFields();
            boolean enabled = false;
            for (RatingsType$RankField rankField : fields) {
                // The loop variable hides the field, so the comparison has to use this.rankField.
                if (rankField == this.rankField) {
                    enabled = true;
                    break;
                }
            }
            if (enabled) {
                periods.add(period);
            }
            enabledPeriods.put(period, enabled);
        }

        // The dialog receives the period that is current when the view is created.
        filterPeriodButton.setOnClickListener(FilterDialogs.createPeriodClickListener(getActivity(),
                ratingTypes,
                RatingsState.getInstance().period,
                enabledPeriods,
                new PeriodFilterListener(this)));

        // The scope dialog receives the friend and clan account-id sets, or null when a map was
        // not passed.
        filterButton.setOnClickListener(FilterDialogs.createScopeClickListener(getActivity(),
                getScope(),
                friendNames != null ? friendNames.keySet() : null,
                clanNames != null ? clanNames.keySet() : null,
                new ScopeFilterListener(this)));

        cachedRowsByScope = new HashMap<>();
        // A null entry marks each scope as unbuilt, so refresh builds it or loads it the first
        // time it is needed.
        for (RatingScope scope : RatingScope.values()) {
            cachedRowsByScope.put(scope, null);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        if (activity instanceof ActionBarController) {
            ((ActionBarController) activity).setActionBarTitle(
                    getString(RatingsResources.getRankFieldTitleRes(rankField)));
        }
        // Colors are read here because an activity is needed; refresh runs last, once the helper
        // and colors are set.
        primaryColor = activity.getResources().getColor(R.color.default_color_12);
        secondaryColor = activity.getResources().getColor(R.color.default_color_11);
        activityHelper = new ActivityHelper(activity);
        refresh();
    }

    /**
     * Refresh ratings rows from cache or get from server
     */
    final void refresh() {
        RatingsState state = RatingsState.getInstance();
        RatingsType$RatingsPeriod period = state.period;
        RatingScope scope = getScope();

        periodText.setText(getResources().getString(RatingsResources.getPeriodTitleRes(period)));
        filterText.setText(getResources().getString(RatingsResources.getScopeTitleRes(scope)));

        // refresh uses the effective scope from getScope, so the labels and cache key match what
        // is actually shown.
        Map<RatingsType$RatingsPeriod, List<RatingRow>> rowsByPeriod = cachedRowsByScope.get(scope);
        // Clan and friends rows come only from local data, so they are built once for every
        // enabled period and cached; ALL needs a load for each period.
        if (scope != RatingScope.ALL) {
            if (rowsByPeriod == null) {
                switch (getScope()) {
                    case CLAN:
                        rowsByPeriod = buildRowsByPeriod(clanNames);
                        break;
                    case FRIENDS:
                        rowsByPeriod = buildRowsByPeriod(friendNames);
                        break;
                }
                // A scope that the switch does not handle, or a null build, gets empty lists for
                // each enabled period, so the cache still holds an entry.
                if (rowsByPeriod == null) {
                    rowsByPeriod = new HashMap<>();
                    for (RatingsType$RatingsPeriod p : periods) {
                        List<RatingRow> rows = new ArrayList<>();
                        rowsByPeriod.put(p, rows);
                    }
                }
                cachedRowsByScope.put(scope, rowsByPeriod);
            }
            // A period that is not in periods has no list here, and showRows then shows the error
            // state.
            showRows(rowsByPeriod.get(period));
        } else if (rowsByPeriod == null || rowsByPeriod.get(period) == null) {
            loadingLayout.showLoading();

            // Rows for all players are loaded in the background
            RatingsLoader task = new RatingsLoader(this, period);
            task.start();
        } else {
            showRows(rowsByPeriod.get(period));
        }
    }

    /**
     * Display the rows
     */
    private void showRows(List<RatingRow> rows) {

        // A null list shows the general error state in the loading layout, not an empty list.
        if (rows != null) {

            loadingLayout.showContent();

            ratingsAdapter = new RatingsAdapter(this, getActivity(), rows);
            listView.setAdapter(ratingsAdapter);

            // No clans are known yet at this point, so the owner's row is bound without attaching
            // a clan.
            showCurrentPlayer(rows, null);

            // Load additional data for the rows in the background
            new Thread(new RatingsFetchThread(this, rows)).start();
        } else {
            loadingLayout.showException(GeneralError.GENERAL_ERROR, true, null);
        }
    }

    private void showCurrentPlayer(List<RatingRow> rows, Map<Long, Clan> clans) {
        // Clearing first lets repeated calls replace the header instead of stacking views.
        currentPlayerContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RatingsType$RatingsPeriod period = RatingsState.getInstance().period;

        RatingRow row = null;
        // In clan or friends scope the owner's row is found by account id among the rows; in ALL
        // scope it comes from topRowsByPeriod and may be null.
        if (getScope() != RatingScope.ALL) {
            for (RatingRow r : rows) {
                if (r.accountId == accountId) {
                    row = r;
                    break;
                }
            }
        } else {
            row = topRowsByPeriod.get(period);
        }

        View mainView = null;
        // Needs ratingsByAccount to hold the owner's ratings for the current period.
        AccountRatings ratings = ratingsByAccount.get(accountId).get(period.getJsonKey());
        Integer battlesToPlay = ratings.getBattlesToPlay();
        // Only a battles-to-play count of exactly 0 shows the full row. Otherwise the panel shows
        // the count; a null count shows the threshold as the remaining number, and a count of 5
        // shows 5 against the threshold.
        if (battlesToPlay != null && battlesToPlay == 0) {
            mainView = inflater.inflate(R.layout.list_item_detailed_ratings,
                    currentPlayerContainer, false);
            RowViewHolder holder = new RowViewHolder();
            findRowViews(mainView, holder);
            // The position column wraps its content in this header, so it is not the fixed width
            // used by list items.
            holder.positionView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

            // When clans are given, the row gets its clan before binding, which sets the tag and
            // emblem.
            if (clans != null && row != null) {
                row.setClan(clans.get(row.clanId));
            }
            bindRow(row, holder);
        } else {
            mainView = inflater.inflate(R.layout.battles_to_play, currentPlayerContainer, false);
            int threshhold = RatingsLookup.findRatingsType(ratingTypes, period).getThreshold();
            String periodName = getResources().getString(RatingsResources.getPeriodTitleRes(period));

            BattlesToPlayBinder.bind(getActivity(),
                    (ViewGroup) mainView, accountId,
                    battlesToPlay != null ? battlesToPlay : threshhold,
                    threshhold, periodName);
        }
        currentPlayerContainer.addView(mainView);
    }

    /**
     * Build rows
     */
    private Map<RatingsType$RatingsPeriod, List<RatingRow>> buildRowsByPeriod(Map<Long, String> ids) {
        // Builds one list per enabled period, with one row per non-null id in the map; a null map
        // gives empty lists.
        Map<RatingsType$RatingsPeriod, List<RatingRow>> rowsByPeriod = new HashMap<>();

        for (RatingsType$RatingsPeriod period : periods) {
            List<RatingRow> rows = new ArrayList<>();
            if (ids != null) {
                for (Long accId : ids.keySet()) {
                    if (accId != null) {
                        String playerName = ids.get(accId);
                        // An account with no entry in accountClanIds gets a null clan id and is
                        // shown without a clan.
                        Long clanId = accountClanIds.get(accId);
                        RatingRow row = createRow(accId, playerName, clanId, period);
                        rows.add(row);
                    }
                }
            }

            // In clan or friends the positions are numbered within the list itself
            if (getScope() != RatingScope.ALL) {
                // previousRank is renumbered as the sorted index plus one, and rows with no
                // previous rank stay null. The index counts every row, so a row sorted second gets
                // 2 even if the first row has a null rank.
                Collections.sort(rows, positionComparator);
                for (int i = 0; i < rows.size(); i++) {
                    RatingRow row = rows.get(i);
                    row.previousRank = row.previousRank != null ? i + 1 : null;
                }

                // Ranks become positions within this list. Example: a row with a global rank of
                // 1500 that sorts third gets rank 3; updateTexts then refreshes its display
                // strings.
                Collections.sort(rows, rankComparator);
                for (int i = 0; i < rows.size(); i++) {
                    RatingRow row = rows.get(i);
                    row.rank = row.rank != null ? i + 1 : null;
                    row.updateTexts();
                }
            } else {
                // In ALL scope the server ranks are kept and only the order changes.
                Collections.sort(rows, rankComparator);
            }
            rowsByPeriod.put(period, rows);
        }
        return rowsByPeriod;
    }

    /**
     * Follows ratingsByAccount, then the period key, then the rating containers, then the
     * rankField key. A gap at any step gives a row with a null value, rank and previous rank. The
     * previous rank is rank plus rankDelta, so rank 120 with a delta of -5 gives 115.
     */
    final RatingRow createRow(long accId, String playerName, Long clanId, RatingsType$RatingsPeriod period) {
        AccountRatings ratings = null;
        Map<String, AccountRatings> map = ratingsByAccount.get(accId);
        if (map != null) {
            ratings = map.get(period.getJsonKey());
        }
        Map<String, RatingContainer> ratingContainers = null;
        if (ratings != null) {
            ratingContainers = ratings.getRatingContainers();
        }
        RatingContainer container = null;
        if (ratingContainers != null) {
            container = ratingContainers.get(rankField.getJsonKey());
        }
        RatingRow row = null;
        if (container != null) {
            Integer diff = null;
            if (container.getRank() != null && container.getRankDelta() != null) {
                diff = container.getRank() + container.getRankDelta();
            }
            row = new RatingRow(this, accId, playerName, clanId, container.getValue(), container.getRank(), diff);
        } else {
            row = new RatingRow(this, accId, playerName, clanId, null, null, null);
        }
        return row;
    }

    /**
     * Falls back to ALL when FRIENDS is selected on another player's profile, or when CLAN is
     * selected with no clan names; && binds tighter than ||, so these are the two cases.
     */
    final RatingScope getScope() {
        RatingScope scope = RatingsState.getInstance().scope;
        if (profileMode == ProfileMode.OTHER && scope == RatingScope.FRIENDS
                || scope == RatingScope.CLAN && clanNames == null) {
            return RatingScope.ALL;
        } else {
            return scope;
        }
    }

    /**
     * Synchronized on the fragment; a null row or holder leaves the views unchanged. A clan tag
     * shows the tag and loads the emblem, while no tag shows the no-clan icon and hides the tag
     * view.
     */
    private synchronized void bindRow(RatingRow row, RowViewHolder holder) {
        if (row != null && holder != null) {
            holder.nameView.setText(row.playerName);
            if (row.clanTag != null) {
                holder.clanTagView.setVisibility(View.VISIBLE);
                holder.clanTagView.setText(row.clanTag);
                ImageLoader.getInstance().load(row.clanEmblemUrl).into(holder.clanIconView, null);
            } else {
                holder.clanIconView.setImageResource(R.drawable.ic_no_clan);
                holder.clanTagView.setVisibility(View.GONE);
            }
            holder.positionDeltaView.setText(row.positionDeltaText);
            holder.positionInfoView.setText(row.positionInfoText);
            holder.positionView.setText(row.positionText);
        }
    }

    /**
     * Static so that the adapter and the header can fill a holder from the same item-layout ids.
     */
    static void findRowViews(View v, RowViewHolder holder) {
        holder.nameView = (TextView) v.findViewById(R.id.detailed_ratings_player_name);
        holder.clanTagView = (TextView) v.findViewById(R.id.new_clan_view);
        holder.clanIconView = (ImageView) v.findViewById(R.id.clan_icon);
        holder.positionDeltaView = (TextView) v.findViewById(R.id.position_delta);
        holder.positionInfoView = (TextView) v.findViewById(R.id.position_info);
        holder.positionView = (TextView) v.findViewById(R.id.position);
    }

    /**
     * Screen label for analytics; it returns null for any profileMode other than OWN or OTHER, and
     * the logging methods then skip.
     */
    final String getScreenName() {
        if (profileMode == ProfileMode.OWN) {
            return "my profile: detailed rating";
        } else if (profileMode == ProfileMode.OTHER) {
            return "other's profile: detailed rating";
        }
        return null;
    }
}
