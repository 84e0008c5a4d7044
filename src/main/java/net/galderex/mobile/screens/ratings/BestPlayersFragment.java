/*
 * Shows a ranking list for one rank field, either the world's top players or the standing of one
 * player among all players, friends and clanmates, with a header for the viewed player. The work
 * starts in onReady, which loads rating types; callbacks then start loading player or top-player
 * ratings and the group data. Group data is built by loadGroupsData, fillGroupRatings and
 * fillRankDeltas, which re-rank accounts within a group and work out rank changes. The loaded,
 * overallLoaded, clanLoaded and friendsLoaded flags are reset together in resetData, and
 * isRatingLoaded checks them together. updateList then shows the list for the chosen scope. Period
 * and scope come from the RatingsSettings singleton, and onResume re-reads them whenever the
 * screen comes back.
 */
package net.galderex.mobile.screens.ratings;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.uicomponents.GradientProgressIndicator;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.ViewUtils;
import net.galderex.mobile.api.request.ApiRequestFactory;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;
import rx.android.schedulers.AndroidSchedulers;
import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.Clan;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.RatingsType.RankField;
import wgn.api.wotobject.RatingsType.RatingsPeriod;
import wgn.api.wotobject.account.WotAccount;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.util.LanguageUtils;

@PresenterBinding(BestPlayersPresenter.class)
public class BestPlayersFragment extends BaseFragment<BestPlayersPresenter> {
    /**
     * Bundle keys shared by newArguments and onCreate; both sides must use the same string.
     */
    private static final String EXTRA_ACCOUNT_ID = "EXTRA_ACCOUNT_ID";
    private static final String EXTRA_RANK_FIELD = "EXTRA_RANK_FIELD";

    /**
     * Constructs arguments for this fragment.
     *
     * @param accountId
     *            user account id (maybe {@code null} i.e. top players of the whole world).
     * @return fragment arguments.
     */
    public static Bundle newArguments(Long accountId, String rankField) {
        // With no account id the key is left out, so getLong in onCreate yields 0 and isPlayerView
        // treats the screen as the top-players view.
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_RANK_FIELD, rankField);
        if (accountId != null) {
            arguments.putLong(EXTRA_ACCOUNT_ID, accountId);
        }
        return arguments;
    }

    // Views.
    LoadingLayout loadingLayout;
    /**
     * The list gets up to two header views: the player header first, then the rating-unavailable
     * divider. updateList and showUnavailableMessage use the header count (1 or 2) to tell whether
     * the divider is attached.
     */
    ListView listView;
    ImageView clanIcon;
    TextView nameView;
    View header;

    private TextView battlesCount;
    private TextView periodOption;
    private TextView filterOption;

    private GradientProgressIndicator indicator;
    private TextView messageView;
    private View unavailableDivider;

    private View controlsView;
    private StatFormatter formatter;

    // State params.
    RankField rankField;

    BestPlayersAdapter adapter;
    /**
     * Used with the period's rating threshold in showUnavailableMessage; the divider is shown only
     * in the player view when this is non-zero.
     */
    int ratedPlayersCount;
    String nickname;

    /**
     * Lists handed to the adapter, one per scope in updateList; friendsRatings and clanRatings are
     * filled by fillGroupRatings with ranks counted inside the group.
     */
    List<AccountRatings> overallRatings = new ArrayList<AccountRatings>();
    List<AccountRatings> friendsRatings = new ArrayList<AccountRatings>();
    List<AccountRatings> clanRatings = new ArrayList<AccountRatings>();
    List<RatingsType> ratingsTypes = new ArrayList<RatingsType>();

    /**
     * Id lists for the groups; friendIds comes from preferences plus one account, and all three
     * are merged in loadGroupsData into one batch of ids.
     */
    List<Long> friendIds = new ArrayList<Long>();
    List<Long> allIds = new ArrayList<Long>();
    List<Long> clanIds = new ArrayList<Long>();

    /**
     * overallRatingsById is passed to the adapter as the previous ratings for the ALL scope;
     * ratingsWithValueById collects accounts that have a value but no rank for the rank field.
     */
    Map<Long, AccountRatings> overallRatingsById = new HashMap<Long, AccountRatings>();
    Map<Long, AccountRatings> ratingsWithValueById = new HashMap<Long, AccountRatings>();

    /**
     * Scope and period shown now; both stay null until the first onResume and are then synced from
     * RatingsSettings.
     */
    RatingScope group;
    RatingsPeriod period;

    /**
     * Containers for the viewed account: overall current and previous, plus its re-ranked place
     * among friends and in the clan, set by fillGroupRatings.
     */
    RatingContainer overallRating;
    RatingContainer previousOverallRating;
    RatingContainer friendsRating;
    RatingContainer clanRating;
    /**
     * Clan id used by loadClanInfo; accountId 0 means the top-players view, see isPlayerView.
     */
    long clanIdFilterValue = 0;
    long accountId = 0;

    /**
     * Filter ids sent with ratings requests; rankFilterId goes with current ratings,
     * clanRankFilterId with the previous-ratings requests, and when clanRankFilterId is null
     * loadGroupsData skips that request and marks clan data loaded itself.
     */
    Long rankFilterId = null;
    Long clanRankFilterId = null;

    /**
     * Set when the account has a clan or any stored friend ids; these decide which scopes the
     * group dialog offers and whether a chosen scope falls back to ALL.
     */
    boolean hasClan = false;
    boolean hasFriends = false;

    /**
     * Loading state flags.
     */
    boolean overallLoaded = false;
    /**
     * Reset together in resetData and read together in isRatingLoaded.
     */
    boolean clanLoaded = false;
    boolean friendsLoaded = false;

    // used to format the last battle date
    final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Used only by showAccountInfo on the main thread; they take the device's default locale.
     */
    final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");
    final SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd MMM yyyy");

    // Lifecycle events.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The value -1 stands for the signed-in account and is swapped for its id here, before
        // onCreateView reads accountId.
        accountId = getArguments().getLong(EXTRA_ACCOUNT_ID);
        if (accountId == -1) {
            accountId = getPresenter().getAccount().accountId;
        }

        // The rank field name comes from the arguments as a JSON key and is turned into a
        // RankField used by every request and container lookup.
        rankField = RankField.fromRankJsonKey(getArguments().getString(EXTRA_RANK_FIELD));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up once here; the header and divider are inflated against listView so
        // their layout params fit list rows.
        View view = inflater.inflate(R.layout.fragment_best_players, container, false);

        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);

        listView = (ListView) view.findViewById(R.id.list);

        controlsView = view.findViewById(R.id.controls);

        View period = view.findViewById(R.id.period);
        period.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(getActivity()));
        period.setOnClickListener(new FragmentHeaderClickListener(this));
        periodOption = (TextView) period.findViewById(R.id.period_option);

        View filter = view.findViewById(R.id.filter);
        filter.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(getActivity()));
        filter.setOnClickListener(new FragmentButtonClickListener(this));
        filterOption = (TextView) filter.findViewById(R.id.filter_option);

        // The player header opens a profile when tapped and is only attached to the list in the
        // player view.
        header = getActivity().getLayoutInflater().inflate(R.layout.list_header_best_players, listView, false);
        header.setOnClickListener(new ProfileOpenClickListener(this));
        clanIcon = (ImageView) header.findViewById(R.id.clan_icon);
        nameView = (TextView) header.findViewById(R.id.name);

        // "Rating unavailable" header.
        unavailableDivider = getActivity().getLayoutInflater().inflate(
                R.layout.list_header_player_ratings_unavaliable_divider_bottom, listView, false);
        // Children of the rating-unavailable divider; it is inflated once and attached or detached
        // by updateList and showUnavailableMessage.
        messageView = (TextView) unavailableDivider.findViewById(R.id.message);
        battlesCount = (TextView) unavailableDivider.findViewById(R.id.battles_count);
        indicator = (GradientProgressIndicator) unavailableDivider.findViewById(R.id.indicator);
        formatter = new StatFormatter(getActivity());

        // The header must be added before setAdapter; this adapter call order is required by older
        // ListView versions.
        if (accountId > 0) {
            listView.addHeaderView(header);
        }

        // The adapter gets the signed-in account id, not the viewed one, so rows can be marked for
        // the user whichever player is viewed.
        adapter = new BestPlayersAdapter(getActivity(), rankField, getPresenter().getAccount().accountId);
        listView.setAdapter(adapter);

        // Cleared first so a recreated view does not append the stored ids twice.
        friendIds.clear();
        friendIds.addAll(Prefs.loadLongSet(getActivity(), null, "KEY_FRIEND_IDS"));
        // With stored friends, the viewed account, or the user's own account in the top-players
        // view, is added so the user appears in their friends ranking; with none stored,
        // hasFriends stays false and FRIENDS is never offered.
        if (friendIds.size() > 0) {
            hasFriends = true;
            if (accountId > 0) {
                friendIds.add(accountId);
            } else {
                friendIds.add(getPresenter().getAccount().accountId);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title is set only when the host activity controls the action bar; it pairs the rank
        // field's short name with its full title.
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ActionBarController) {
            ActionBarController controller = (ActionBarController) activity;
            controller.useDefaultCustomView();
            controller.setActionBarTitle(FormatUtils.formatStatLabel(activity,
                    getString(ResourceMapper.getRatingAbbrRes(rankField)),
                    getString(ResourceMapper.getRatingTitleRes(rankField))));
        }

        // The name is drawn in gold only when the viewed account is the signed-in one.
        FragmentActivity nameViewActivity = getActivity();
        nameView.setTextAppearance(nameViewActivity,
                getPresenter().getAccount().accountId == accountId ? R.style.DefaultTextAppearance3_gold
                : R.style.DefaultTextAppearance3);

        // Loading starts here, once the activity exists, because every load method returns early
        // without an activity.
        onReady();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume period is null and is just copied; later, a period changed elsewhere
        // clears the data and reloads the ratings for the current view.
        if (period != null && period != RatingsSettings.getInstance().period) {
            period = RatingsSettings.getInstance().period;
            loadingLayout.showLoading();
            resetData();
            if (isPlayerView()) {
                loadPlayerRatings();
            } else {
                loadTopPlayersRatings();
            }
        } else {
            period = RatingsSettings.getInstance().period;
        }

        // A scope changed elsewhere is applied with the ALL fallback and redrawn at once unless
        // the loading view is showing. On the first resume the fallback runs while group is still
        // null, so it has no effect before the assignment.
        if (group != null && group != RatingsSettings.getInstance().scope) {
            group = RatingsSettings.getInstance().scope;
            applyGroupFallback();
            if (!loadingLayout.isLoading()) {
                updateList();
            }
        } else {
            applyGroupFallback();
            group = RatingsSettings.getInstance().scope;
        }

        updatePeriodText();
        updateGroupText();
    }

    // Behaviour.
    final void updatePeriodText() {
        // Both labels read period and group, so they are refreshed only after onResume has synced
        // those fields.
        periodOption.setText(ResourceMapper.getRatingsPeriodRes(period));
    }

    final void updateGroupText() {
        filterOption.setText(ResourceMapper.getRatingsGroupRes(group));
    }

    private void applyGroupFallback() {
        // A clan or friends scope with no clan or friends is replaced by ALL and written back to
        // the shared settings, so other screens see the same scope.
        if (isGroupUnavailable()) {
            group = RatingScope.ALL;
            RatingsSettings.getInstance().scope = group;
        }
    }

    // Data loading.
    @Override
    public final void onReady() {
        // Every load starts from empty lists and cleared flags; friendIds, clanIds and
        // ratingsTypes are kept.
        resetData();
        loadOverallRatings();
    }

    final void resetData() {
        // Flags are cleared first so isRatingLoaded cannot report old data as ready during the new
        // load.
        overallLoaded = false;
        clanLoaded = false;
        friendsLoaded = false;

        overallRatings.clear();
        allIds.clear();
        friendsRatings.clear();
        clanRatings.clear();
        overallRatingsById.clear();
        ratingsWithValueById.clear();
    }

    private void loadOverallRatings() {
        // Loading begins with the list of rating types; RatingsValuesCallback carries on from
        // there. Requests run on the background pool and deliver on the main thread, so callbacks
        // may touch views.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // load ratings types
        addSubscription(ApiRequestFactory.ratingsTypes(activity)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RatingsValuesCallback(this), new RatingsErrorAction(this)));
    }

    final boolean isPlayerView() {
        // Any positive account id means a single player's view; 0 means the top-players list.
        return accountId > 0;
    }

    final void loadPlayerRatings() {
        // Returns early if the fragment is detached.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The ratings type for the current period is looked up in ratingsTypes, so the rating
        // types must already be loaded before this call.
        RatingsType ratingsType = RatingsFilter.findByPeriod(period, ratingsTypes);

        // load accounts ratings
        addSubscription(ApiRequestFactory.accountsRatings(activity, Arrays.asList(accountId), ratingsType, rankFilterId)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RatingsLoadedCallback(this, ratingsType), new ClanErrorCallback(this)));
    }

    /**
     * Show account position in the top for selected group.
     *
     * @param group
     */
    private void showPlace(RatingContainer group) {
        // Skipped when the fragment is detached.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // display account value
        TextView valueView = (TextView) header.findViewById(R.id.value);
        // The value always comes from the overall rating, whatever the group; only the place and
        // its change follow the group passed in.
        if (overallRating != null && overallRating.getValue() != null) {
            valueView.setText(formatter.formatFloat(overallRating.getValue().floatValue()));
            valueView.setVisibility(View.VISIBLE);
        } else {
            valueView.setVisibility(View.GONE);
        }

        // display account place in selected group
        TextView placeView = (TextView) header.findViewById(R.id.place);
        // A missing group or rank hides the place instead of showing an empty field.
        if (group != null && group.getRank() != null) {
            placeView.setText(formatter.formatLong(group.getRank()));
            placeView.setVisibility(View.VISIBLE);
        } else {
            placeView.setVisibility(View.GONE);
        }

        // display account place delta in selected group
        TextView placeDeltaView = (TextView) header.findViewById(R.id.place_delta);
        // A change of zero is hidden as well, so the line only shows real moves; the formatter
        // colours the sign.
        if (group != null && group.getRankDelta() != null) {
            int delta = group.getRankDelta();
            if (delta != 0) {
                placeDeltaView.setText(formatter.formatColoredDelta(activity, delta));
                placeDeltaView.setVisibility(View.VISIBLE);
            } else {
                placeDeltaView.setVisibility(View.GONE);
            }
        } else {
            placeDeltaView.setVisibility(View.GONE);
        }
    }

    /**
     * Show value delta for the selected period.
     *
     * @param previous
     *            previous value.
     */
    private void showValueDelta(RatingContainer previous) {
        // Skipped when the fragment is detached.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        TextView deltaView = (TextView) header.findViewById(R.id.value_delta);
        // All four values must be present. updateList passes null for friends and clan, so the
        // value change only shows in the ALL scope.
        if (overallRating != null && overallRating.getValue() != null && previous != null && previous.getValue() != null) {
            // Current minus previous; for example 1520.5 and 1500.0 give +20.5, while equal values
            // give 0, and the view is hidden.
            double delta = overallRating.getValue() - previous.getValue();
            if (delta != 0) {
                deltaView.setText(formatter.formatColoredDelta(activity, delta));
                deltaView.setVisibility(View.VISIBLE);
            } else {
                deltaView.setVisibility(View.GONE);
            }
        } else {
            deltaView.setVisibility(View.GONE);
        }
    }

    final void loadTopPlayersRatings() {
        // Skipped when the fragment is detached.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Uses the same period lookup as loadPlayerRatings, so ratingsTypes must already be
        // filled.
        RatingsType ratingsType = RatingsFilter.findByPeriod(period, ratingsTypes);

        // Top players of the world for the rank field; PlayersLoadedCallback handles the result.
        addSubscription(ApiRequestFactory.topPlayersRatings(activity, ratingsType, rankField, rankFilterId)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlayersLoadedCallback(this), new RatingsErrorCallback(this)));
    }

    private AccountRatings copyWithRating(AccountRatings ratings, RatingContainer container) {
        // The copy holds only the current rank field's container, cloned, so rank rewrites in
        // fillGroupRatings and fillRankDeltas change the copy's container and not the one the
        // source entry holds.
        AccountRatings result = new AccountRatings();
        result.setAccountId(ratings.getAccountId());
        HashMap<String, RatingContainer> rankFieldRatings = new HashMap<String, RatingContainer>();
        rankFieldRatings.put(rankField.getJsonKey(), (RatingContainer) container.clone());
        result.setRatingContainers(rankFieldRatings);
        return result;
    }

    private static AccountRatings findRatings(long accountId, List<AccountRatings> ratings) {
        // Linear search that returns the first entry with the id, or null when none matches.
        for (AccountRatings ratings2 : ratings) {
            if (ratings2.getAccountId() == accountId) {
                return ratings2;
            }
        }
        return null;
    }

    // Groups logic.
    final synchronized void onGroupSelected() {
        // Reads the scope picked in the dialog, shows the content and controls, and applies the
        // ALL fallback before the label and list are refreshed.
        group = RatingsSettings.getInstance().scope;
        loadingLayout.showContent();
        controlsView.setVisibility(View.VISIBLE);
        applyGroupFallback();
        updateGroupText();

        updateList();
    }

    private boolean isGroupUnavailable() {
        // Only CLAN without a clan and FRIENDS without friends count as unavailable; ALL and null
        // never do.
        return (group == RatingScope.CLAN && !hasClan) || (group == RatingScope.FRIENDS && !hasFriends);
    }

    final void updateList() {
        // group must be set before this runs; a null group would make the switch throw.
        switch (group) {
            case ALL:
                // Only ALL gets previous ratings and a value change; for friends and clan the
                // adapter gets the group's own ids to work with.
                adapter.setRatings(overallRatings);
                adapter.setPreviousRatings(overallRatingsById);
                showPlace(overallRating);
                showValueDelta(previousOverallRating);
                adapter.updateItems(null);
                break;
            case FRIENDS:
                adapter.setRatings(friendsRatings);
                adapter.setPreviousRatings((Map<Long, AccountRatings>) null);
                showPlace(friendsRating);
                showValueDelta(null);
                adapter.updateItems(friendIds);
                break;
            case CLAN:
                adapter.setRatings(clanRatings);
                adapter.setPreviousRatings((Map<Long, AccountRatings>) null);
                showPlace(clanRating);
                showValueDelta(null);
                adapter.updateItems(clanIds);
                break;
        }

        // Scrolls to the first row after the headers whenever the scope changes.
        listView.setSelectionAfterHeaderView();

        // The divider is kept off in the top-players view and when the count is 0; with the header
        // present, a count of 2 means the divider is attached.
        if (!isPlayerView() || ratedPlayersCount == 0) {
            // hide "rating unavailable" header
            if (listView.getHeaderViewsCount() == 2) {
                listView.removeHeaderView(unavailableDivider);
            }
        } else {
            // show "rating unavailable" header
            showUnavailableMessage();
        }
    }

    private void showUnavailableMessage() {
        // Leaves the loading state, because this can run as the final step of a load.
        loadingLayout.showContent();

        // A count of 1 means only the player header is attached, so the divider is added once.
        if (listView.getHeaderViewsCount() == 1) {
            listView.addHeaderView(unavailableDivider);
        }

        // The message wording depends on whether the viewed player is the user, and the current
        // period's name is filled into it.
        int resId = isOwnAccount() ? R.string.player_rating_unavailable : R.string.other_player_rating_unavailable;
        String period2 = getString(ResourceMapper.getRatingsPeriodRes(period));
        messageView.setText(getString(resId, period2));

        // The bar and counter show threshold minus ratedPlayersCount out of threshold; with a
        // threshold of 10 and a count of 4 both show 6 of 10.
        RatingsType ratingType = RatingsFilter.findByPeriod(period, ratingsTypes);
        int threshold = ratingType.getThreshold();

        indicator.setProgress(threshold - ratedPlayersCount, threshold);
        battlesCount.setText(formatter.formatIntPair(threshold - ratedPlayersCount, threshold));
    }

    /**
     * Check current {@link BestPlayersFragment#accountId} is own account or some other player.
     *
     * @return true if the current account is our own account.
     */
    private boolean isOwnAccount() {
        // Matching ids alone are not enough; the signed-in account must also report having an id.
        long accountId = getPresenter().getAccount().accountId;
        return this.accountId == accountId && getPresenter().getAccount().hasAccountId();
    }

    static boolean markFriendsLoaded(BestPlayersFragment fragment) {
        // These helpers set one flag and return a constant: true when marking a load done, false
        // when clearing hasFriends.
        fragment.friendsLoaded = true;
        return true;
    }

    static boolean clearHasFriends(BestPlayersFragment fragment) {
        fragment.hasFriends = false;
        return false;
    }

    static boolean markClanLoaded(BestPlayersFragment fragment) {
        fragment.clanLoaded = true;
        return true;
    }

    static boolean markOverallLoaded(BestPlayersFragment fragment) {
        fragment.overallLoaded = true;
        return true;
    }

    // Popups.
    static void showPeriodDialog(BestPlayersFragment fragment, View view) {
        // Only periods that have a rating type listing the current rank field and a title resource
        // are offered, and titles and keys stay index-aligned for the listener.
        List<String> titles = new ArrayList<String>();
        List<String> keys = new ArrayList<String>();
        int index = 0;
        int selected = 0;
        // selected counts only the kept entries; if the first of three types lacks the rank field
        // and the third is the current period, two titles are listed and selected is 1.
        for (RatingsType type : fragment.ratingsTypes) {
            RatingsPeriod period = type.getPeriod();
            if (period != null && type.getRankFields().contains(fragment.rankField)) {
                int titleRes = ResourceMapper.getRatingsPeriodRes(period);
                if (titleRes != 0) {
                    titles.add(fragment.getString(titleRes));
                    keys.add(period.getJsonKey());
                    if (fragment.period == period) {
                        selected = index;
                    }
                    index++;
                }
            }
        }
        // The listener gets the period keys in the same order as the titles, so a tapped index
        // maps to its key.
        DialogUtils.showListDialog(fragment.getActivity(), view,
                fragment.getString(R.string.period_title), titles, selected, new PeriodSelectionListener(fragment, keys))
                .show();
    }

    static void showGroupDialog(BestPlayersFragment fragment, View view) {
        // labels and keys stay parallel; keys holds the scope keys that FilterSelectionListener
        // reads.
        List<CharSequence> labels = new ArrayList<CharSequence>();
        List keys = new ArrayList();
        // RatingScope.values() keeps the dialog order the same as the enum's declaration order.
        RatingScope[] groups = RatingScope.values();
        int index = 0;
        int selected = 0;
        for (RatingScope ratingGroup : groups) {
            int titleRes = ResourceMapper.getRatingsGroupRes(ratingGroup);
            // Because && binds tighter than ||, the title check applies only to ALL; CLAN is
            // listed when hasClan is set and FRIENDS when hasFriends is set.
            if (titleRes != 0 && ratingGroup == RatingScope.ALL || ratingGroup == RatingScope.CLAN && fragment.hasClan
                    || ratingGroup == RatingScope.FRIENDS && fragment.hasFriends) {
                labels.add(fragment.getString(titleRes));
                keys.add(ratingGroup.key);
                if (fragment.group == ratingGroup) {
                    selected = index;
                }
                index++;
            }
        }
        // The dialog helper takes plain strings, so the labels are converted.
        List<String> titles = new ArrayList<String>();
        for (CharSequence label : labels) {
            titles.add(label.toString());
        }
        DialogUtils.showListDialog(fragment.getActivity(), view,
                fragment.getString(R.string.group_title), titles, selected, new FilterSelectionListener(fragment, keys))
                .show();
    }

    // Additional data loading.
    static void loadRatingsDates(BestPlayersFragment fragment) {
        // Fetches the ratings dates for the current period without cache and with no progress
        // listener; results go to RatingsDatesAction.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            RatingsType ratingsType = RatingsFilter.findByPeriod(fragment.period, fragment.ratingsTypes);
            // Built by hand rather than through ApiRequestFactory so that caching can be turned
            // off for this call.
            fragment.addSubscription(ApiBuilder.fromContext(activity)
                    .language(LanguageUtils.getCurrentLanguage())
                    .cache(false)
                    .logger(new ApiExceptionLogger())
                    .listener(null)
                    .asPlayer()
                    .retrieveRatingsDates(ratingsType)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RatingsDatesAction(fragment), new RatingsFailureAction(fragment)));
        }
    }

    static void loadAccountInfo(BestPlayersFragment fragment) {
        // Loads the viewed account's profile; a failure is passed to NoopCallback.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            fragment.addSubscription(ApiRequestFactory.playerAccount(activity, Arrays.asList(fragment.accountId), null)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RatingsAccountAction(fragment), new NoopCallback(fragment)));
        }
    }

    static void showAccountInfo(BestPlayersFragment fragment, WotAccount account) {
        // Does nothing when detached. It sets the nickname and clears the clan icon, so
        // showClanInfo must run after it to prepend the tag to this name.
        if (fragment.getActivity() != null) {
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            TextView lastBattleView = (TextView) fragment.header.findViewById(R.id.last_battle);
            fragment.nickname = account.getNickname();
            fragment.nameView.setText(fragment.nickname);
            fragment.clanIcon.setImageResource(R.drawable.ic_no_clan);
            // logoutAt is in seconds and is scaled to milliseconds; 0 or less hides the
            // last-battle line.
            if (account.getLogoutAt() > 0L) {
                Date date = new Date(account.getLogoutAt() * 1000L);
                String at = fragment.getString(R.string.players_timeline_at);
                calendar.setTime(date);
                // Dates in the current year leave out the year, for example 05 Mar plus the at
                // word and 14:30; older dates use dd MMM yyyy.
                lastBattleView.setText((currentYear == calendar.get(Calendar.YEAR) ? fragment.dayMonthFormat
                        : fragment.fullDateFormat).format(date) + ", " + at + " " + fragment.timeFormat.format(date));
                lastBattleView.setVisibility(View.VISIBLE);
                return;
            }
            lastBattleView.setVisibility(View.GONE);
        }
    }

    static void loadClanInfo(BestPlayersFragment fragment) {
        // The clan request sends the chat access token and the single clanIdFilterValue.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            fragment.addSubscription(ApiRequestFactory.clanInfo(activity,
                    fragment.getPresenter().getAccount().chatState.accessToken,
                    Arrays.asList(fragment.clanIdFilterValue), null)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClanLoadedCallback(fragment), new NoopCallback(fragment)));
        }
    }

    static void showClanInfo(BestPlayersFragment fragment, Clan clan) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            fragment.getResources().getColor(R.color.default_color_11);
            CharSequence clanTag = FormatUtils.formatClanTag(activity, clan);
            // The tag is prepended to whatever nameView holds, so the nickname must already be
            // set; calling this twice would repeat the tag.
            fragment.nameView.setText(new SpannableStringBuilder(clanTag).append(" ").append(fragment.nameView.getText()));
            String emblemUrl = clan.getEmblems().getLarge();
            // The placeholder icon stays when the emblem URL is null or empty; otherwise the
            // loader also uses it as the fallback.
            if (emblemUrl != null && !emblemUrl.isEmpty()) {
                ImageLoader.load(emblemUrl, fragment.clanIcon, R.drawable.ic_no_clan);
            }
        }
    }

    static void loadPreviousPlayerRatings(BestPlayersFragment fragment) {
        // Uses clanRankFilterId, the previous-ratings filter, for the viewed account only;
        // RatingContainerCallback receives the result.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            RatingsType ratingsType = RatingsFilter.findByPeriod(fragment.period, fragment.ratingsTypes);
            fragment.addSubscription(ApiRequestFactory.accountsRatings(activity, Arrays.asList(fragment.accountId),
                    ratingsType, fragment.clanRankFilterId)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RatingContainerCallback(fragment), new NoopCallback(fragment)));
        }
    }

    static List<Long> toAccountIds(List<AccountRatings> ratings) {
        // Keeps the input order and any duplicate ids.
        List<Long> ids = new ArrayList<Long>();
        for (AccountRatings accountRatings : ratings) {
            ids.add(accountRatings.getAccountId());
        }
        return ids;
    }

    static void loadGroupsData(BestPlayersFragment fragment) {
        // ids merges overall, clan and friend ids for the profile and clan-membership requests;
        // the same id may appear more than once.
        List<Long> ids = new ArrayList<Long>();
        ids.addAll(fragment.allIds);
        // Group ratings are requested only for clan and friend ids, and only when the account has
        // a clan or friends. Otherwise friendsLoaded is never set, which isRatingLoaded allows
        // for.
        if (fragment.hasClan || fragment.hasFriends) {
            List<Long> groupIds = new ArrayList<Long>();
            groupIds.addAll(fragment.clanIds);
            groupIds.addAll(fragment.friendIds);
            ids.addAll(groupIds);
            FragmentActivity groupActivity = fragment.getActivity();
            if (groupActivity != null) {
                fragment.addSubscription(ApiRequestFactory.accountsRatings(groupActivity, groupIds,
                        RatingsFilter.findByPeriod(fragment.period, fragment.ratingsTypes), fragment.rankFilterId)
                        .getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MapMergeCallback(fragment), new GroupRatingsErrorCallback(fragment)));
            }
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Profiles for every merged id; CacheLoadCallback and LoadFailureCallback handle the
            // result.
            fragment.addSubscription(ApiRequestFactory.playerAccount(activity, ids, null)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CacheLoadCallback(fragment), new LoadFailureCallback(fragment)));
        }

        FragmentActivity clansActivity = fragment.getActivity();
        if (clansActivity != null) {
            // Clan membership for every merged id goes to FilterApplyCallback.
            fragment.addSubscription(ApiRequestFactory.clanMembershipInfo(clansActivity, ids)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FilterApplyCallback(fragment), new NoopCallback(fragment)));
        }

        // Previous ratings are requested only when a previous-period filter exists, and the method
        // then returns without setting clanLoaded, which is left to the callbacks.
        if (fragment.clanRankFilterId != null) {
            FragmentActivity previousActivity = fragment.getActivity();
            if (previousActivity != null) {
                fragment.addSubscription(ApiRequestFactory.accountsRatings(previousActivity, ids,
                        RatingsFilter.findByPeriod(fragment.period, fragment.ratingsTypes),
                        fragment.clanRankFilterId)
                        .getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RatingsMergeCallback(fragment), new PreviousGroupRatingsErrorCallback(fragment)));
            }
            return;
        }
        // With no previous-ratings request, clan data counts as loaded at once so isRatingLoaded
        // is not held back.
        fragment.clanLoaded = true;
    }

    /**
     * Ranks the ratings of the given accounts among themselves and adds them to {@code target}.
     */
    static void fillGroupRatings(BestPlayersFragment fragment, List<Long> ids, Map<Long, AccountRatings> ratingsById,
            List<AccountRatings> target, boolean friends) {
        // Accounts ranked for the rank field go into the group ranking; accounts with only a value
        // are set aside in ratingsWithValueById; ids with no entry are skipped.
        List<AccountRatings> groupRatings = new ArrayList<AccountRatings>();
        for (Long id : ids) {
            AccountRatings ratings = ratingsById.get(id);
            if (ratings != null) {
                RatingContainer container = ratings.getRatingContainers()
                        .get(fragment.rankField.getJsonKey());
                if (container != null && container.getRank() != null) {
                    groupRatings.add(fragment.copyWithRating(ratings, container));
                    continue;
                }
                if (container != null && container.getValue() != null) {
                    fragment.ratingsWithValueById.put(ratings.getAccountId(), ratings);
                }
            }
        }
        // After sorting by rank the ranks are rewritten as 1-based positions inside the group; if
        // the sort puts server ranks 5, 48 and 120 in that order, they become 1, 2 and 3.
        if (groupRatings.size() > 0) {
            RatingsComparators.sortByRank(groupRatings, fragment.rankField.getJsonKey());
            for (int index = 0; index < groupRatings.size(); index++) {
                AccountRatings ratings = groupRatings.get(index);
                RatingContainer container = ratings.getRatingContainers()
                        .get(fragment.rankField.getJsonKey());
                container.setRank(index + 1);
                // The viewed account's re-ranked container is kept as friendsRating or clanRating
                // so showPlace can show its place in the group.
                if (ratings.getAccountId() == fragment.accountId) {
                    if (friends) {
                        fragment.friendsRating = ratings.getRatingContainers()
                                .get(fragment.rankField.getJsonKey());
                    } else {
                        fragment.clanRating = ratings.getRatingContainers()
                                .get(fragment.rankField.getJsonKey());
                    }
                }
            }
            // Nothing is added when no account was ranked, so target stays as it was.
            target.addAll(groupRatings);
        }
    }

    /**
     * @return true if all required data is loaded.
     */
    static boolean isRatingLoaded(BestPlayersFragment fragment) {
        // Overall and clan data must be loaded; friends data is also needed unless the account has
        // neither clan nor friends. For example, with a clan, no friends and friendsLoaded false,
        // this returns false.
        return fragment.overallLoaded && fragment.clanLoaded
                && (fragment.friendsLoaded || !fragment.hasClan && !fragment.hasFriends);
    }

    /**
     * Ranks the previous ratings of the given accounts and stores the rank change in {@code current}.
     */
    static void fillRankDeltas(BestPlayersFragment fragment, List<Long> ids, Map<Long, AccountRatings> ratingsById,
            List<AccountRatings> current, boolean friends) {
        // Builds a ranking from the previous ratings in the same way as fillGroupRatings, but
        // ignores accounts that have only a value.
        List<AccountRatings> previousRatings = new ArrayList<AccountRatings>();
        for (Long id : ids) {
            AccountRatings ratings = ratingsById.get(id);
            if (ratings != null) {
                RatingContainer container = ratings.getRatingContainers()
                        .get(fragment.rankField.getJsonKey());
                if (container != null && container.getRank() != null) {
                    previousRatings.add(fragment.copyWithRating(ratings, container));
                }
            }
        }
        // If no previous ranks exist, no rank changes are set.
        if (previousRatings.size() > 0) {
            RatingsComparators.sortByRank(previousRatings, fragment.rankField.getJsonKey());
            for (int index = 0; index < previousRatings.size(); index++) {
                RatingContainer container = previousRatings.get(index).getRatingContainers()
                        .get(fragment.rankField.getJsonKey());
                container.setRank(index + 1);
            }
            // current must already hold ranks from fillGroupRatings, because each change compares
            // the two in-group ranks for the same account.
            for (AccountRatings ratings : current) {
                AccountRatings previous = findRatings(ratings.getAccountId(), previousRatings);
                if (previous != null) {
                    Integer previousRank = previous.getRatingContainers()
                            .get(fragment.rankField.getJsonKey()).getRank();
                    Integer currentRank = ratings.getRatingContainers()
                            .get(fragment.rankField.getJsonKey()).getRank();
                    if (currentRank != null && previousRank != null) {
                        // Previous minus current, so a positive delta means the account moved up;
                        // going from 3rd to 1st gives +2.
                        int delta = previousRank.intValue() - currentRank.intValue();
                        ratings.getRatingContainers().get(fragment.rankField.getJsonKey())
                                .setRankDelta(delta);
                        // The viewed account's change is also copied to friendsRating or
                        // clanRating, which fillGroupRatings must have set beforehand for this
                        // group.
                        if (ratings.getAccountId() == fragment.accountId) {
                            if (friends) {
                                fragment.friendsRating.setRankDelta(delta);
                                continue;
                            }
                            fragment.clanRating.setRankDelta(delta);
                        }
                    }
                }
            }
        }
    }
}
