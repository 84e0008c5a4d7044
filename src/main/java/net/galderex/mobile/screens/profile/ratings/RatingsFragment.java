/*
 * Loads and shows a player's ratings, each rated field with its rank and rank change, for one
 * selected period and scope (all players, friends or clan). onCreateView reads the arguments,
 * seeds the account and clan-id maps, and schedules loadData. The load chain then runs through the
 * static helpers, which the callback objects take the fragment into: an optional
 * own-account/friends request, an optional clan request, then loadPeriod and loadNextPeriod
 * walking RatingsPeriod values in order until a FinishedTask is posted. showRatings turns
 * ratingsByAccount into list items. The selected scope and period live in the RatingsState
 * singleton and are shared by every instance.
 */
package net.galderex.mobile.screens.profile.ratings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.account.AccountErrorListener;
import net.galderex.mobile.account.AccountManager;
import net.galderex.mobile.account.AccountRequestState;
import net.galderex.mobile.account.AccountResponseListener;
import net.galderex.mobile.screens.AnalyticsScreenProvider;
import net.galderex.mobile.screens.BasePullToRefreshFragment;
import net.galderex.mobile.screens.profile.ProfileMode;
import net.galderex.mobile.screens.profile.Refreshable;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.utils.AccountUtils;
import net.galderex.mobile.utils.Analytics;
import net.galderex.mobile.utils.AnalyticsEventType;
import net.galderex.mobile.utils.AnalyticsEvents;
import net.galderex.mobile.utils.AnalyticsScreen;
import net.galderex.mobile.utils.BattlesToPlayHelper;
import logging.core.ErrorLogger;
import net.galderex.mobile.utils.RatingResources;
import net.galderex.mobile.utils.RatingsLookup;
import net.galderex.mobile.utils.requests.ClanLoader;
import net.galderex.mobile.utils.requests.RatingsRequestQueue;

import ru.fennevex.mobile.R;

import wgn.api.provider.PlayerProvider;
import wgn.api.request.ResponseCacheStrategy;
import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.Player;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.RatingsType.RankField;
import wgn.api.wotobject.RatingsType.RatingsPeriod;

/**
 * Fragment that shows ratings of player.
 * @see RatingsAdapter
 */
public class RatingsFragment extends BasePullToRefreshFragment
        implements AnalyticsScreenProvider, Refreshable {
    /**
     * Log tag passed to ErrorLogger when a rank field has no display resources.
     */
    static final String TAG = RatingsFragment.class.getSimpleName();
    ListView ratingsList;
    RatingsAdapter adapter;
    LoadingLayout loadingLayout;
    ViewGroup filterButtonsContainer;
    ViewGroup periodFilterContainer;
    TextView periodFilterButton;
    ViewGroup groupFilterContainer;
    TextView groupFilterButton;
    ViewGroup battlesToPlayContainer;
    /**
     * ProfileMode.OWN when the viewed account is the signed-in one, otherwise ProfileMode.OTHER;
     * it selects analytics labels and whether friends are loaded.
     */
    int profileType;
    long accountId;
    String playerName;
    /**
     * Read back from the arguments with getLong, so a fragment made by newInstance gets 0 when the
     * account has no clan; getFilter treats 0 as "no clan".
     */
    Long clanId;
    Set<Long> accountIds;
    /**
     * Friend id to nickname; stays null until onFriendsLoaded gets a non-empty result, and its key
     * set is the FRIENDS group.
     */
    Map<Long, String> friendNames;
    /**
     * Its key set is the CLAN group for rank counting; while it is null, loadAccounts requests the
     * clan first.
     */
    Map<Long, String> clanNames;
    Map<Long, Long> clanIds = new HashMap<Long, Long>();
    List<RatingsType> ratingsTypes;
    /**
     * Account id to (period JSON key to ratings); showRatings does nothing while this is null.
     */
    Map<Long, Map<String, AccountRatings>> ratingsByAccount;
    /**
     * Created once and kept across view recreations; cancelled on refresh and cleared after the
     * last period is loaded.
     */
    RatingsRequestQueue loader;

    /**
     * Creates new fragment instance.
     */
    public static RatingsFragment newInstance(long accountId, String playerName, Long clanId) {
        RatingsFragment fragment = new RatingsFragment();

        Bundle args = new Bundle();
        args.putLong("key_account_id", accountId);
        args.putString("key_player_name", playerName);
        // putLong takes a primitive, so clanId must be non-null when calling newInstance.
        args.putLong("KEY_CLAN_ID", clanId);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected final int getListId() {
        return R.id.ratings_list;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        Analytics.trackEvent(profileType == ProfileMode.OWN
                ? "my profile: rating" : "other`s profile: rating");

        // loader is only set in onCreateView, so a refresh before the view exists does not start a
        // load.
        if (loader != null) {
            // Pending rating requests are dropped before the new load is scheduled.
            loader.cancelAll();
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile_ratings, container, false);

        accountId = getArguments().getLong("key_account_id");
        playerName = getArguments().getString("key_player_name");
        clanId = getArguments().getLong("KEY_CLAN_ID");
        // Comparing with the signed-in account id decides own versus other profile.
        profileType = AccountManager.getInstance().getAccountId(AssistantApp.getInstance())==accountId
                ? ProfileMode.OWN : ProfileMode.OTHER;
        // The viewed account is always part of the requested set. Friends are added on the own
        // profile, either here when already known or later once loaded.
        accountIds = new HashSet<Long>();
        accountIds.add(accountId);
        if (friendNames != null) {
            accountIds.addAll(friendNames.keySet());
        }
        // Recreated on each view creation, so at first only the viewed account's clan is known;
        // friends' clans are merged in later through addClanIds.
        clanIds = new HashMap<Long, Long>();
        clanIds.put(accountId, clanId);

        ratingsList = (ListView) root.findViewById(R.id.ratings_list);
        loadingLayout = (LoadingLayout) root.findViewById(R.id.ratings_list_loading);
        filterButtonsContainer = (ViewGroup) root.findViewById(R.id.filter_buttons_container);
        groupFilterContainer = (ViewGroup) root.findViewById(R.id.ratings_filter_button_group_container);
        groupFilterButton = (TextView) root.findViewById(R.id.ratings_filter_button_group);
        periodFilterContainer = (ViewGroup) root.findViewById(R.id.ratings_filter_button_period_container);
        periodFilterButton = (TextView) root.findViewById(R.id.ratings_filter_button_period);
        battlesToPlayContainer = (ViewGroup) root.findViewById(R.id.battles_to_play_container);

        ratingsList.setOnItemClickListener(new RatingItemClickListener(this));

        // Reused when the view is recreated, so the same queue serves every load of this instance.
        if(loader == null) {
            loader = new RatingsRequestQueue();
        }

        loadData();

        return root;
    }

    @Override
    public final void loadData() {
        // Each call schedules a LoadDataRunnable holding this fragment after a 1000 ms delay, both
        // on view creation and on refresh.
        postDelayed(new LoadDataRunnable(this), 1000);
    }

    private void loadAccounts(boolean forceUpdate) {
        // The clan is requested only for a non-zero clan whose names are not loaded yet;
        // forceUpdate picks NO_CACHE_AND_NOT_STORE to skip the cache, otherwise CACHE. Without a
        // clan, loading goes straight to the first period.
        if (clanId != null && clanId != 0 && clanNames == null) {
            ClanLoader.getInstance().loadClans(AssistantApp.getInstance(), Arrays.asList(new Long[]{clanId}), null,
                    forceUpdate ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE
                            : ResponseCacheStrategy.CACHE,
                    new AccountRatingsCallback(this, forceUpdate));
        } else {
            loadPeriod(forceUpdate, 0);
        }
    }

    private void loadPeriod(boolean forceUpdate, int index) {
        // index points into RatingsPeriod.values(); a period with no matching RatingsType in
        // ratingsTypes is skipped rather than requested.
        final RatingsPeriod period = RatingsPeriod.values()[index];
        final RatingsType ratingsType = RatingsLookup.find(ratingsTypes, period);
        if (ratingsType != null) {
            new RatingCallback(this, ratingsType, forceUpdate, period, index).start();
        } else {
            loadNextPeriod(forceUpdate, index);
        }
    }

    final void loadNextPeriod(boolean forceUpdate, int index) {
        // Example with three periods: index 2 gives 3 < 3, which is false, so the queue is cleared
        // and FinishedTask is posted instead of a fourth request.
        if (index + 1 < RatingsPeriod.values().length) {
            loadPeriod(forceUpdate, index + 1);
        } else {
            loader.clear();
            post(new FinishedTask(this));
        }
    }

    final RatingScope getFilter() {
        RatingScope scope = RatingsState.getInstance().scope;
        // && binds tighter than ||, so ALL replaces the stored scope in two cases: FRIENDS on
        // another player's profile, or CLAN when clanId is 0. For example, a stored FRIENDS on an
        // own profile is kept.
        return profileType == ProfileMode.OTHER && scope == RatingScope.FRIENDS
                || scope == RatingScope.CLAN && clanId == 0 ? RatingScope.ALL : scope;
    }

    private void addClanIds(Map<Long, Long> result) {
        // putAll overwrites an earlier clan id for the same account.
        clanIds.putAll(result);
    }

    private Integer getRankForFilter(AccountRatings targetAccount,
                                     Map<Long, AccountRatings> accountRatings,
                                     RankField field, RatingScope scope,
                                     boolean showCurrentRank) {
        // Only CLAN and FRIENDS produce a value; every other scope returns null.
        Integer result = null;
        switch (scope) {
            case CLAN:
                result = countBetterPlayers(
                        clanNames != null ? clanNames.keySet() : null,
                        targetAccount,
                        accountRatings, field, showCurrentRank);
                break;
            case FRIENDS:
                result = countBetterPlayers(
                        friendNames != null ? friendNames.keySet() : null,
                        targetAccount,
                        accountRatings, field, showCurrentRank);
                break;
            default: break;
        }
        return result;
    }

    // Position of the target account among the given accounts: one plus the number of better ranked ones.
    private static Integer countBetterPlayers(Collection<Long> includedIds,
                                              AccountRatings targetAccount,
                                              Map<Long, AccountRatings> accountRatings,
                                              RankField field,
                                              boolean showCurrentRank) {
        // Lower rank numbers are better and ties do not count, so the target itself never counts
        // against itself. Example: target rank 5 and group ranks 3, 7, 2 give two better players
        // and a result of 3.
        Integer result = 1;
        Integer rank = getRankValue(
                (RatingContainer) targetAccount.getRatingContainers().get(field.getJsonKey()),
                showCurrentRank);
        // The result is null when the target has no usable rank or the group is not loaded.
        if (rank != null && includedIds != null) {
            for (long accountId : includedIds) {
                // Group members missing from accountRatings, or without containers or a rank for
                // this field, are skipped.
                Integer accountRank = accountRatings.get(accountId) != null
                        && accountRatings.get(accountId).getRatingContainers() != null
                        ? getRankValue((RatingContainer) accountRatings.get(accountId).getRatingContainers()
                        .get(field.getJsonKey()), showCurrentRank) : null;
                if (accountRank != null && accountRank < rank) {
                    result++;
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    // Current rank, or the previous one (rank plus its delta).
    private static Integer getRankValue(RatingContainer ratingContainer,
                                        boolean showCurrentRank) {
        // The previous rank is the current rank plus its delta, so rank 10 with delta 3 was 13
        // before. It is null when either part is missing, or when there is no container.
        return ratingContainer == null ? null : showCurrentRank
                ? ratingContainer.getRank()
                : ratingContainer.getRank() != null && ratingContainer.getRankDelta() != null
                ? ratingContainer.getRank() + ratingContainer.getRankDelta() : null;
    }

    final String getAnalyticsLabel() {
        // Stays null for a profile type that is neither OWN nor OTHER, and callers then skip
        // tracking.
        String value = null;
        if(profileType == ProfileMode.OWN) {
            value = "my profile: rating";
        }
        else if (profileType == ProfileMode.OTHER) {
            value = "other`s profile: rating";
        }
        return value;
    }

    @Override
    public final AnalyticsScreen getAnalyticsScreen() {
        // The screen event carries the viewed account id.
        return AnalyticsEvents.create(
                profileType == ProfileMode.OWN
                        ? AnalyticsEventType.OWN_RATING
                        : AnalyticsEventType.PLAYER_RATING,
                accountId);
    }

    static void trackScope(RatingsFragment fragment, RatingScope scope) {
        String label = fragment.getAnalyticsLabel();
        if (label != null) {
            Analytics.trackScopeFilter(label, scope);
        }
    }

    static void showRatings(RatingsFragment fragment, RatingScope scope, RatingsPeriod period) {
        Context activity = fragment.getActivity();
        // Nothing is shown while the fragment is detached or before any ratings exist.
        if (activity != null && fragment.ratingsByAccount != null) {
            fragment.filterButtonsContainer.setVisibility(View.VISIBLE);
            fragment.loadingLayout.showContent();
            FragmentActivity filterActivity = fragment.getActivity();
            if (filterActivity != null) {
                // Every period is passed as enabled.
                Map<RatingsPeriod, Boolean> periodStates = new HashMap<RatingsPeriod, Boolean>();
                RatingsPeriod[] periods = RatingsPeriod.values();
                for (RatingsPeriod value : periods) {
                    periodStates.put(value, true);
                }
                // The period dialog starts from the period stored in RatingsState, not from the
                // period argument.
                fragment.periodFilterContainer.setOnClickListener(FilterListeners.periodFilterListener(filterActivity,
                        fragment.ratingsTypes, RatingsState.getInstance().period, periodStates,
                        new PeriodSelectedListener(fragment)));
                ViewGroup groupContainer = fragment.groupFilterContainer;
                List<RatingsType> ratingsTypes = fragment.ratingsTypes;
                // The group dialog starts from getFilter, so scopes not allowed here show as ALL;
                // friend and clan sets are null until loaded.
                groupContainer.setOnClickListener(FilterListeners.groupFilterListener(filterActivity,
                        fragment.getFilter(),
                        fragment.friendNames != null ? fragment.friendNames.keySet() : null,
                        fragment.clanNames != null ? fragment.clanNames.keySet() : null,
                        new ScopeSelectedListener(fragment)));
            }
            List<RatingItem> items = new ArrayList<RatingItem>();
            // Each account's ratings for the chosen period; a value is null when that account
            // lacks the period, and countBetterPlayers skips those.
            Map<Long, AccountRatings> periodRatings = new HashMap<Long, AccountRatings>();
            for (Long id : fragment.ratingsByAccount.keySet()) {
                long longValue = id;
                AccountRatings accountRatings = fragment.ratingsByAccount.get(longValue).get(period.getJsonKey());
                periodRatings.put(longValue, accountRatings);
            }
            AccountRatings ratings;
            if (fragment.ratingsByAccount.get(fragment.accountId) != null) {
                ratings = fragment.ratingsByAccount.get(fragment.accountId).get(period.getJsonKey());
            } else {
                ratings = null;
            }
            Integer battlesToPlay;
            if (ratings != null) {
                battlesToPlay = ratings.getBattlesToPlay();
            } else {
                battlesToPlay = null;
            }
            // The block is hidden only when the server reports exactly 0. Example: threshold 100
            // and no value shows 100 of 100 remaining; a value of 40 shows 40 of 100.
            if (battlesToPlay != null && battlesToPlay.intValue() == 0) {
                fragment.battlesToPlayContainer.setVisibility(View.GONE);
            } else {
                int threshold = RatingsLookup.find(fragment.ratingsTypes, period).getThreshold();
                String periodName = fragment.getResources().getString(RatingResources.getPeriodName(period));
                BattlesToPlayHelper.show(fragment.getActivity(), fragment.battlesToPlayContainer, fragment.accountId,
                        battlesToPlay != null ? battlesToPlay.intValue() : threshold, threshold, periodName);
            }
            // Items follow the order of the period type's rank fields.
            for (RankField field : RatingsLookup.find(fragment.ratingsTypes, period).getRankFields()) {
                int titleRes = RatingResources.getFieldName(field);
                String title;
                // Resource id 0 means the helper has no string for this field.
                if (titleRes != 0) {
                    title = activity.getString(titleRes);
                } else {
                    title = null;
                }
                int descriptionRes = RatingResources.getFieldDescription(field);
                String description;
                if (descriptionRes != 0) {
                    description = activity.getString(descriptionRes);
                } else {
                    description = null;
                }
                int iconRes = RatingResources.getFieldIcon(field);
                Bitmap bitmap;
                if (iconRes != 0) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), iconRes);
                } else {
                    bitmap = null;
                }
                Map ratingContainers;
                if (ratings != null) {
                    ratingContainers = ratings.getRatingContainers();
                } else {
                    ratingContainers = null;
                }
                RatingContainer container;
                if (ratingContainers != null) {
                    container = (RatingContainer) ratingContainers.get(field.getJsonKey());
                } else {
                    container = null;
                }
                // A field is listed only when it has a container and all three resources;
                // otherwise the continue is not reached and the missing resources are logged.
                if (container != null && bitmap != null && title != null && description != null) {
                    Integer rank;
                    Integer rankDelta;
                    // ALL uses the server's rank and delta as they are.
                    if (scope == RatingScope.ALL) {
                        rank = container.getRank();
                        rankDelta = container.getRankDelta();
                    } else {
                        // Rank and its change are recomputed within the selected group.
                        rank = fragment.getRankForFilter(ratings, periodRatings, field, scope, true);
                        Integer previousRank;
                        if (rank != null) {
                            previousRank = fragment.getRankForFilter(ratings, periodRatings, field, scope, false);
                        } else {
                            previousRank = null;
                        }
                        // The delta is previous minus current within the group. For example,
                        // fourth before and second now gives +2, the same sign as the server delta
                        // in getRankValue, where previous is rank plus delta.
                        rankDelta = previousRank != null
                                ? Integer.valueOf(previousRank.intValue() - rank.intValue()) : null;
                    }
                    items.add(new RatingItem(field, bitmap, title, description, container.getValue(), rank,
                            rankDelta));
                    continue;
                }
                ErrorLogger.log(TAG,
                        new IllegalArgumentException("No resources for rank field = " + field.getJsonKey()));
            }
            // A new adapter replaces the old one on each call.
            fragment.adapter = new RatingsAdapter(fragment.getActivity(), items);
            fragment.ratingsList.setAdapter(fragment.adapter);
        }
    }

    static void showError(RatingsFragment fragment, wgn.api.request.errors.Error error) {
        // The fragment itself is passed to the loading layout along with the error.
        fragment.loadingLayout.showException(error, true, fragment);
    }

    static void trackPeriod(RatingsFragment fragment, RatingsPeriod period) {
        String label = fragment.getAnalyticsLabel();
        if (label != null) {
            Analytics.trackPeriodFilter(label, period);
        }
    }

    static void startLoading(RatingsFragment fragment, boolean forceUpdate) {
        // Each call starts its own LoadingThread holding this fragment.
        new LoadingThread(fragment, forceUpdate).start();
    }

    static void loadFriendClanIds(RatingsFragment fragment, boolean forceUpdate, Map players) {
        // Clan ids are requested for every friend id in players; ClanIdsCallback gets the result
        // together with the players map.
        ClanLoader.getInstance().loadAccountClans(AssistantApp.getInstance(), new ArrayList(players.keySet()),
                new ClanIdsCallback(fragment, forceUpdate, players));
    }

    static void onFriendsLoaded(RatingsFragment fragment, boolean forceUpdate, Map players, Map accountClanIds) {
        // A null or empty result leaves friendNames as it was, but loading still continues with
        // loadAccounts.
        if (players != null && !players.isEmpty()) {
            fragment.friendNames = new HashMap<Long, String>();
            Map<Long, Long> friendClanIds = new HashMap<Long, Long>();
            for (Long id : (Set<Long>) players.keySet()) {
                long longValue = id;
                Player player = (Player) players.get(longValue);
                fragment.friendNames.put(longValue, player.getNickname());
                // A friend with no entry in accountClanIds, or with no map at all, is stored with
                // a null clan id.
                Long friendClanId = accountClanIds != null ? (Long) accountClanIds.get(Long.valueOf(longValue)) : null;
                friendClanIds.put(longValue, friendClanId);
            }
            fragment.accountIds.addAll(fragment.friendNames.keySet());
            fragment.addClanIds(friendClanIds);
        }
        fragment.loadAccounts(forceUpdate);
    }

    static void setScope(RatingScope scope) {
        // The singleton keeps the choice for all instances, so it survives the fragment being
        // recreated.
        RatingsState.getInstance().scope = scope;
    }

    static void setPeriod(RatingsPeriod period) {
        RatingsState.getInstance().period = period;
    }

    static void trackDetailedRating(RatingsFragment fragment) {
        String label = null;
        if (fragment.profileType == ProfileMode.OWN) {
            // Labels differ only by profile type; for any other type nothing is tracked.
            label = "my profile: detailed rating";
        } else if (fragment.profileType == ProfileMode.OTHER) {
            label = "other's profile: detailed rating";
        }
        if (label != null) {
            Analytics.trackAction(label);
        }
    }

    static void storeClanIds(RatingsFragment fragment, Map map) {
        fragment.addClanIds(map);
    }

    static void loadOwnAccount(RatingsFragment fragment, boolean forceUpdate) {
        // Only the own profile re-reads clanId from AccountManager and may load friends; other
        // profiles go straight to loadAccounts.
        if (fragment.profileType == ProfileMode.OWN) {
            fragment.clanId = AccountManager.getInstance().getClanId(AssistantApp.getInstance());
            if (fragment.friendNames == null) {
                // The response and error listeners share one AccountRequestState and report to the
                // same AccountCallback.
                AccountCallback callback = new AccountCallback(fragment, forceUpdate);
                AccountRequestState state = new AccountRequestState();
                AccountErrorListener errorListener = new AccountErrorListener(callback, state);
                AccountResponseListener responseListener = new AccountResponseListener(callback, errorListener, state);
                PlayerProvider.retrieveAccount(AssistantApp.getInstance(), AccountUtils.getAccountIds(),
                        responseListener);
            } else {
                // Friends already loaded are not requested again.
                fragment.loadAccounts(forceUpdate);
            }
        } else {
            fragment.loadAccounts(forceUpdate);
        }
    }

    static void continueLoading(RatingsFragment fragment, boolean forceUpdate) {
        // Resumes the chain at the clan check, skipping the own-account step.
        fragment.loadAccounts(forceUpdate);
    }

    static void loadFirstPeriod(RatingsFragment fragment, boolean forceUpdate) {
        // Starts the period walk at index 0 and skips the clan check.
        fragment.loadPeriod(forceUpdate, 0);
    }

    static RatingsPeriod getSelectedPeriod() {
        return RatingsState.getInstance().period;
    }
}
