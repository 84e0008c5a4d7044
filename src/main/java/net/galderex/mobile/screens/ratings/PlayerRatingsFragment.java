/*
 * Fragment that shows one account's ratings in a sliding list, with an optional profile header and
 * period and scope pickers. It drives a chain of presenter callbacks: the account, then its clan
 * membership, then the ratings types, then the ratings dates, then the ratings themselves. Each
 * callback starts the next request or ends in finishLoading, showUnavailable or an error screen.
 * hasClan, hasFriends, period, filter and ratingsTypes are shared across these callbacks. The
 * chosen period and scope live in the RatingsSettings singleton, so onResume re-reads them and
 * reloads when the period was changed elsewhere.
 */
package net.galderex.mobile.screens.ratings;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BasePullToRefreshFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.AccountProvider;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.uicomponents.GradientProgressIndicator;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.customwidget.SlidingListView;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.ShareContent;
import net.galderex.mobile.util.ShareDialogs;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ViewUtils;
import net.galderex.mobile.util.account.AccountIdUtils;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.Clan;
import wgn.api.wotobject.RatingsDates;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

@PresenterBinding(PlayersRatingsPresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_player_ratings)
public class PlayerRatingsFragment extends BasePullToRefreshFragment<PlayersRatingsPresenter>
        implements RatingsCallback, DataUpdatable, AccountProvider {
    @BindView(R.id.controls)
    View controls;
    /**
     * Assigned from outside this class; it is only read in onActivityCreated, which passes it to
     * the list when sliding is enabled.
     */
    public View tabs;
    @BindView(R.id.filter_option)
    TextView filterTextView;
    private TextView battlesCountTextView;
    private TextView messageTextView;
    private GradientProgressIndicator progressIndicator;

    private LinearLayout headerContainer;
    private ImageView clanIconView;
    private TextView nameTextView;
    @BindView(R.id.list)
    SlidingListView listView;
    @BindView(R.id.loading)
    LoadingLayout loadingLayout;
    private View headerView;
    /**
     * Shown inside headerContainer by showUnavailable and taken out again by showRatings, so it is
     * attached only while no ratings can be shown.
     */
    private View unavailableHeaderView;
    private RatingsAdapter adapter;
    private static final String EXTRA_ACCOUNT_ID = "EXTRA_ACCOUNT_ID";
    private static final String EXTRA_SHOW_ACCOUNT = "EXTRA_SHOW_ACCOUNT";
    private static final String EXTRA_ENABLE_LIST_SLIDE = "EXTRA_ENABLE_LIST_SLIDE";

    /**
     * Stays null until onRatingsTypesLoaded receives a non-empty list; the period picker and
     * onResume check it before use.
     */
    List<RatingsType> ratingsTypes;

    @BindView(R.id.period_option)
    TextView periodTextView;

    /**
     * Null until the first onResume or onRatingsTypesLoaded. onResume compares it with the
     * settings value to see whether another screen changed the period.
     */
    RatingsType.RatingsPeriod period;
    /**
     * Current scope. Before rendering it is read back from RatingsSettings and forced to ALL if
     * the account has no clan or friends to match it.
     */
    RatingScope filter;
    private String nickname;
    /**
     * A value of -1 passed in the arguments is replaced in onCreate by the presenter's stored
     * account id.
     */
    long accountId;
    private boolean showAccount;
    private boolean listSlideEnabled;

    /**
     * These formats use the device's default locale and time zone. onAccountLoaded picks between
     * the two date forms by comparing years.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");
    private final SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd MMM yyyy");

    /**
     * These flags control whether custom clan and friends ratings are built and whether the filter
     * picker offers those scopes. hasFriends is set only once, in onViewCreated.
     */
    private boolean hasClan = false;
    private boolean hasFriends = false;

    /**
     * Defaults: the account header is shown and list sliding is off.
     */
    public static Bundle createArguments(Long accountId) {
        return createArguments(accountId, true, false);
    }

    /**
     * The id is unboxed for putLong, so a null accountId throws a NullPointerException here.
     */
    public static Bundle createArguments(Long accountId, boolean showAccount, boolean listSlideEnabled) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_ACCOUNT_ID, accountId);
        bundle.putBoolean(EXTRA_SHOW_ACCOUNT, showAccount);
        bundle.putBoolean(EXTRA_ENABLE_LIST_SLIDE, listSlideEnabled);
        return bundle;
    }

    public static PlayerRatingsFragment newInstance(Bundle extras) {
        PlayerRatingsFragment fragment = new PlayerRatingsFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accountId = getArguments().getLong(EXTRA_ACCOUNT_ID);
            showAccount = getArguments().getBoolean(EXTRA_SHOW_ACCOUNT);
            listSlideEnabled = getArguments().getBoolean(EXTRA_ENABLE_LIST_SLIDE);
        }

        // -1 marks "the signed-in account". The id is then taken from the presenter's stored
        // snapshot.
        if (accountId == -1) {
            accountId = getPresenter().getAccount().accountId;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View period = view.findViewById(R.id.period);
        period.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(getActivity()));
        period.setOnClickListener(v -> showPeriodPicker(v));

        View filter = view.findViewById(R.id.filter);
        filter.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(getActivity()));
        filter.setOnClickListener(v -> showFilterPicker(v));

        // The list gets a single header, this vertical container. The profile header and the
        // unavailable banner are added to and removed from it later, without touching the list's
        // own headers.
        headerContainer = new LinearLayout(getActivity());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        listView.addHeaderView(headerContainer);

        // Always inflated because onAccountLoaded writes into its views. It is attached to the
        // list only when showAccount is set.
        headerView = getActivity().getLayoutInflater()
                .inflate(R.layout.list_header_player_ratings, listView, false);
        if (showAccount) {
            headerContainer.addView(headerView);
        }
        headerView.setOnClickListener(v -> onProfileClicked(v));
        clanIconView = (ImageView) headerView.findViewById(R.id.clan_icon);
        nameTextView = (TextView) headerView.findViewById(R.id.name);

        unavailableHeaderView = getActivity().getLayoutInflater()
                .inflate(R.layout.list_header_player_ratings_unavaliable, listView, false);
        messageTextView = (TextView) unavailableHeaderView.findViewById(R.id.message);
        battlesCountTextView = (TextView) unavailableHeaderView.findViewById(R.id.battles_count);
        progressIndicator = (GradientProgressIndicator) unavailableHeaderView.findViewById(R.id.indicator);

        // Tapping a rank field in the adapter opens the best-players screen for that field.
        adapter = new RatingsAdapter(getActivity(), field -> openBestPlayers(field));
        listView.setAdapter(adapter);

        // The friends list is filled once from the stored account ids. hasFriends reflects only
        // this moment.
        getPresenter().populateFriendsIds(accountId, AccountIdUtils.getAccountIds(getActivity()));
        if (getPresenter().getFriendsIds().size() > 0)
            hasFriends = true;
    }

    private void onProfileClicked(View v) {
        getRouter().showScreen(Screen.ACTION_PROFILE, ProfileFragment.createArguments(accountId, nickname));
        AnalyticsBroadcaster.getInstance().logEventDetail("player_view", "source", "ratings");
    }

    private void openBestPlayers(RatingsType.RankField rankField) {
        // The rank field is passed by its JSON key together with the viewed account id.
        getRouter().showScreen(Screen.ACTION_BEST_PLAYERS, BestPlayersFragment.newArguments(accountId, rankField.getJsonKey()));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // With sliding enabled, the list is animated out whenever the options menu is prepared;
        // slideListIn brings it back.
        if (listSlideEnabled) {
            listView.startAnimation(false, 0);
        }
    }

    @Override
    public void onDetach() {
        // listView can already be null here after unbinding, hence the null check.
        if (listSlideEnabled && listView != null) {
            listView.cancelAnimations();
        }
        super.onDetach();
    }

    public final void slideListIn() {
        if (listSlideEnabled) {
            if (listView != null)
                listView.startAnimation(true, 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The offsets keep the loading view and the refresh spinner below the action bar and the
        // paging controls.
        loadingLayout.setExtraOffset(getResources().getDimensionPixelSize(R.dimen.material_padding_56));
        setProgressOffset(getResources().getDimensionPixelSize(R.dimen.action_bar_height)
                + getResources().getDimensionPixelSize(R.dimen.refresh_layout_distance));

        if (showAccount && getActivity() != null && getActivity() instanceof ActionBarController) {
            ActionBarController controller = (ActionBarController) getActivity();
            controller.useDefaultCustomView();
            controller.setActionBarTitle(getString(R.string.hf_ratings_of_player));

        }

        // When sliding is on, the list tracks scrolling to move the tabs and paging controls.
        // Otherwise its top, left and right padding are cleared and only the bottom padding is
        // kept.
        if (listSlideEnabled) {
            listView.installScrollListener();
            listView.setTabs(tabs);
            listView.setPagingLayout(controls);
        } else {
            listView.setPadding(0, 0, 0, listView.getPaddingBottom());
        }
        // Starts the loading chain with the account request.
        onReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null period that differs from the settings means the user changed it on another
        // screen. The cached ratings are cleared and reloaded with no delta date. On the first
        // resume the period is null, so it is only adopted.
        if (period != null && period != RatingsSettings.getInstance().period) {
            period = RatingsSettings.getInstance().period;
            loadingLayout.showLoading();
            getPresenter().clearRatings();
            getPresenter().loadRatings(accountId, null, period, ratingsTypes);
        } else {
            period = RatingsSettings.getInstance().period;
        }
        // A missing scope defaults to ALL and is written back so other screens see the same value.
        filter = RatingsSettings.getInstance().scope;
        if (filter != null) {
            resetUnavailableFilter();
            // The list is redrawn only when no load is running and ratings types exist; otherwise
            // the pending load will render it.
            if (!loadingLayout.isLoading() && ratingsTypes != null)
                showRatings();
        } else {
            filter = RatingScope.ALL;
            RatingsSettings.getInstance().scope = filter;
        }
        updatePeriodText();
        updateFilterText();
    }

    /**
     * Both texts go through ResourceMapper, so they always match the current period and filter
     * fields.
     */
    final void updatePeriodText() {
        periodTextView.setText(ResourceMapper.getRatingsPeriodRes(period));
    }

    final void updateFilterText() {
        filterTextView.setText(ResourceMapper.getRatingsGroupRes(filter));
    }

    private void resetUnavailableFilter() {
        // The fallback to ALL is also saved to settings, so a scope this account cannot use does
        // not persist.
        if (isFilterUnavailable()) {
            filter = RatingScope.ALL;
            RatingsSettings.getInstance().scope = filter;
        }
    }

    @Override
    public final void onReady() {
        getPresenter().loadAccountInfo(accountId);
    }

    @Override
    public final void onRefresh() {
        FragmentActivity activity = getActivity();
        // The guard returns before the base refresh runs, so nothing starts once the fragment is
        // detached.
        if (activity == null) {
            return;
        }
        super.onRefresh();
        getPresenter().loadAccountInfo(accountId);
        // Asks the profile screen to refresh as well, so both screens reload together.
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(ProfileFragment.forceUpdateIntent());
    }

    @Override
    public void updateData() {
        onRefresh();
    }

    @Override
    public final void onRatingsTypesLoaded(List<RatingsType> ratingsTypes) {
        // The types are sorted first. The period is read back from settings after
        // ensurePeriodSelected, so the fragment uses whatever that call left there, and the dates
        // request uses that period.
        if (!ratingsTypes.isEmpty()) {
            this.ratingsTypes = RatingsComparators.sortRatings(ratingsTypes);
            RatingsFilter.ensurePeriodSelected(this.ratingsTypes);
            period = RatingsSettings.getInstance().period;

            getPresenter().loadRatingsDates(period, this.ratingsTypes);
        } else {
            // An empty list of types ends the chain with a generic error that can be retried.
            stopRefreshing();
            loadingLayout.showException(null, true, null);
        }
    }

    @Override
    public final void onLoadError(Throwable ex) {
        stopRefreshing();
        loadingLayout.showException(ex, true, null);
    }

    @Override
    public final void onClanLoaded(Clan clan) {
        hasClan = (clan != null);
    }

    @Override
    public final void onClanNotFound() {
        hasClan = false;
    }

    @Override
    public final void onAccountRatingsLoaded(Map<Long, AccountRatings> map) {
        // Custom clan and friends ratings are refreshed only when the map holds an entry for the
        // viewed account. Both branches end in finishLoading, so the screen leaves the loading
        // state either way.
        if (map.size() > 0 && map.get(accountId) != null) {
            if (hasClan) {
                getPresenter()
                        .updateCustomRatings(map,
                                getPresenter().getRatingsClan(),
                                period,
                                ratingsTypes);
            }
            if (hasFriends) {
                getPresenter()
                        .updateCustomRatings(map,
                                getPresenter().getRatingsFriends(),
                                period,
                                ratingsTypes);
            }
            finishLoading();
        } else {
            finishLoading();
        }
    }

    @Override
    public final void onAccountRatingsFailed() {
        finishLoading();
    }

    @Override
    public final void onAccountLoaded(WotAccount account) {
        // A null account stops the chain with an error. With no activity, the header is left as it
        // is but the clan lookup still runs.
        if (account != null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                StatFormatter formatter = new StatFormatter(activity);
                Calendar calendar = Calendar.getInstance();
                int thisYear = calendar.get(Calendar.YEAR);

                TextView lastBattle = (TextView) (headerView.findViewById(R.id.last_battle));
                TextView wins = (TextView) (headerView.findViewById(R.id.wins));
                TextView battles = (TextView) (headerView.findViewById(R.id.battles));

                nickname = account.getNickname();
                nameTextView.setText(nickname);

                // The no-clan icon is set first so the header has an icon even if the clan lookup
                // fails or returns no emblem.
                clanIconView.setImageResource(R.drawable.ic_no_clan);

                // logoutAt is in seconds and Date expects milliseconds. The 1000L factor keeps the
                // product in long arithmetic. For example, 1,700,000,000 s becomes
                // 1,700,000,000,000 ms.
                if (account.getLogoutAt() > 0) {
                    Date date = new Date(account.getLogoutAt() * 1000L);

                    String atText = getString(R.string.players_timeline_at);
                    SimpleDateFormat dateFormat;
                    calendar.setTime(date);
                    // A logout this year shows as "dd MMM, <at> HH:mm", for example "05 Mar, at
                    // 14:30". An older one adds the year: "05 Mar 2019, at 14:30".
                    if (thisYear == calendar.get(Calendar.YEAR)) {
                        dateFormat = dayMonthFormat;
                    } else {
                        dateFormat = fullDateFormat;
                    }

                    lastBattle.setText(String.format("%s, %s %s",
                            dateFormat.format(date),
                            atText,
                            timeFormat.format(date)));
                    lastBattle.setVisibility(View.VISIBLE);
                } else {
                    lastBattle.setVisibility(View.GONE);
                }

                battles.setText(formatter.formatLongWithUnit(account.getStatistics().getAllStatistic().getBattles(), false));
                // Win rate is wins as a percentage of all battles, both taken from the overall
                // statistics.
                wins.setText(formatter.formatPercentRatio(
                        (long) account.getStatistics().getAllStatistic().getWins(),
                        (long) account.getStatistics().getAllStatistic().getBattles()));
                battles.setVisibility(View.VISIBLE);
                wins.setVisibility(View.VISIBLE);
            }
            // Next step of the chain; clan membership decides whether clan ratings are built.
            getPresenter().loadClanInfo(accountId);
        } else {
            stopRefreshing();
            loadingLayout.showException(null, true, null);
        }
    }

    @Override
    public final void onRatingsMapLoaded(Map<Long, AccountRatings> map) {
        // The viewed account's entry becomes the overall ratings. With neither clan nor friends
        // there is nothing custom to build, so loading finishes. Otherwise custom ratings are
        // created and ratings are loaded again using the presenter's delta date.
        if (map.size() > 0 && map.get(accountId) != null) {
            getPresenter().setRatingsOverall(map.get(accountId));
            if (!hasClan && !hasFriends) {
                finishLoading();
            } else {
                getPresenter().createCustomRatings(hasClan, hasFriends, accountId, map, period, ratingsTypes);
                getPresenter().loadRatings(accountId, getPresenter().getDateForDelta(), period, ratingsTypes);
            }
        } else {
            // No entry for this account means the thresholds are not met. The banner is shown and
            // the controls are still revealed so the period can be changed.
            showUnavailable();
            controls.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onClanMemberLoaded(ClanMember clanMember) {
        if (clanMember != null) {
            // Clan mates are requested before the header is styled. The header styling is skipped
            // when the fragment is detached.
            getPresenter().loadClanMates(clanMember.getClanId());
            if (getActivity() != null) {
                FragmentActivity activity = getActivity();
                ContextCompat.getColor(getActivity(), R.color.main_text_color);
                CharSequence tag = FormatUtils.formatMemberTag(activity, clanMember);
                // The member tag is put before the name already set by onAccountLoaded, giving
                // "<tag> <nickname>".
                SpannableStringBuilder text = new SpannableStringBuilder(tag)
                        .append(" ")
                        .append(nameTextView.getText());

                nameTextView.setText(text);

                String clanIconUrl = clanMember.getEmblems().getLarge();
                // A missing or empty emblem URL leaves the no-clan placeholder in place.
                if (clanIconUrl != null && !clanIconUrl.isEmpty()) {
                    ImageLoader.load(clanIconUrl, clanIconView, R.drawable.ic_no_clan);
                }
            }
        } else {
            // Without a clan membership the clan step is skipped and ratings types are requested
            // directly.
            hasClan = false;
            getPresenter().loadRatingsTypes();
        }
    }

    @Override
    public final void onClanMemberFailed() {
        // A failed membership lookup does not stop the chain; ratings types still load, and
        // hasClan keeps its current value.
        getPresenter().loadRatingsTypes();
    }

    @Override
    public final void onRatingsError(Throwable ex) {
        loadingLayout.showException(ex, true, null);
    }

    @Override
    public final void onClanError(Throwable ex) {
        stopRefreshing();
        loadingLayout.showException(ex, true, null);
    }

    @Override
    public final int getContentViewId() {
        return R.id.list;
    }

    @Override
    public final void onDatesLoaded(RatingsDates ratingsDates) {
        stopRefreshing();
        // Dates are stored and ratings loaded only when more than one date exists. With zero or
        // one date, finishLoading renders whatever the presenter already holds.
        if (ratingsDates != null && ratingsDates.getDates().size() > 1) {
            getPresenter().setDates(ratingsDates);
            getPresenter().loadRatings(accountId, null, period, ratingsTypes);
        } else {
            finishLoading();
        }
    }

    @Override
    public final void onDatesFailed() {
        // A failed dates request still loads ratings, just without stored dates.
        stopRefreshing();

        getPresenter().loadRatings(accountId, null, period, ratingsTypes);
    }

    /**
     * Does nothing until ratings types are known. Labels and period keys are collected into
     * parallel lists, and types without a period or label resource are skipped. index counts only
     * the entries that were added, so selected points into the shown list. For example, types [no
     * period, week, month] with month current give options [week, month] and selected 1.
     */
    private void showPeriodPicker(View view) {
        if (ratingsTypes == null) {
            return;
        }
        List<String> optionsList = new ArrayList<>();
        List<String> periodList = new ArrayList<>();
        int selected = 0;
        int index = 0;
        for (RatingsType type : ratingsTypes) {
            RatingsType.RatingsPeriod period = type.getPeriod();
            if (period != null) {
                int labelRes = ResourceMapper.getRatingsPeriodRes(period);
                if (labelRes != 0) {
                    optionsList.add(getString(labelRes));
                    periodList.add(period.getJsonKey());
                    if (this.period == period) {
                        selected = index;
                    }
                    index++;
                }
            }
        }
        DialogUtils.showListDialog(getActivity(), view, getString(R.string.period_title), optionsList, selected,
                new PeriodSelectedListener(this, periodList)).show();
    }

    private void showFilterPicker(View view) {
        List<CharSequence> optionsList = new ArrayList<>();
        List<String> scopeList = new ArrayList<>();
        int selected = 0;
        int index = 0;
        // Scopes are listed in RatingScope declaration order. ALL is offered when it has a label,
        // CLAN only when hasClan is set, and FRIENDS only when hasFriends is set. With hasClan
        // false and hasFriends true, the options are ALL and FRIENDS.
        for (RatingScope scope : RatingScope.values()) {
            int labelRes = ResourceMapper.getRatingsGroupRes(scope);
            if ((labelRes != 0 && scope == RatingScope.ALL)
                    || (scope == RatingScope.CLAN && hasClan)
                    || (scope == RatingScope.FRIENDS && hasFriends)) {
                optionsList.add(getString(labelRes));
                scopeList.add(scope.key);
                if (filter == scope) {
                    selected = index;
                }
                index++;
            }
        }
        // The dialog takes plain strings, so the labels are converted.
        List<String> strings = new ArrayList<>();
        for (CharSequence charSequence : optionsList) {
            strings.add(charSequence.toString());
        }
        DialogUtils.showListDialog(getActivity(), view, getString(R.string.group_title), strings, selected,
                new ScopeSelectedListener(this, scopeList)).show();
    }

    /**
     * Common end of every successful load path. The scope is re-read from settings, the content
     * and controls are revealed, an unusable scope falls back to ALL, and the ratings are drawn.
     */
    synchronized private void finishLoading() {
        filter = RatingsSettings.getInstance().scope;
        loadingLayout.showContent();
        controls.setVisibility(View.VISIBLE);
        resetUnavailableFilter();
        updateFilterText();
        showRatings();
    }

    private boolean isFilterUnavailable() {
        return ((filter == RatingScope.CLAN) && (!hasClan))
                || ((filter == RatingScope.FRIENDS) && (!hasFriends));
    }

    /**
     * A null ratings object or null containers for the current scope show the unavailable banner
     * instead of the list.
     */
    final void showRatings() {
        AccountRatings ratings = getPresenter().getRatings(filter);
        if (ratings == null || ratings.getRatingContainers() == null) {
            showUnavailable();
            return;
        }

        adapter.setRatings(ratings);
        listView.setSelectionAfterHeaderView();
        headerContainer.removeView(unavailableHeaderView);
    }

    private void showUnavailable() {
        // This can be reached from a late callback, so it returns when the fragment is no longer
        // attached.
        if (!isAdded()) {
            return;
        }

        loadingLayout.showContent();
        // The banner is added only if it has no parent, so repeated calls never add it twice.
        if (unavailableHeaderView.getParent() == null) {
            headerContainer.addView(unavailableHeaderView);
        }

        // The message differs for the signed-in account and other players, and the period label is
        // inserted into it.
        int messageRes = getPresenter().isOwnAccount(accountId)
                ? R.string.player_rating_unavailable
                : R.string.other_player_rating_unavailable;
        String rangeString = getString(ResourceMapper.getRatingsPeriodRes(period));
        messageTextView.setText(getString(messageRes, rangeString));

        // Progress is derived from the period's battle threshold. With a threshold of 100 and 30
        // battles still to play, the bar shows 70 of 100. With no available ratings it shows 0 and
        // the rank list is cleared.
        int requiredBattles = RatingsFilter.findByPeriod(period, ratingsTypes).getThreshold();
        int battlesPlayed = 0;

        if (getPresenter().getAvailableRatingsForCurrentPlayer() != null) {
            battlesPlayed = requiredBattles - getPresenter()
                    .getAvailableRatingsForCurrentPlayer().getBattlesToPlay().intValue();
            adapter.setRatings(getPresenter().getAvailableRatingsForCurrentPlayer());
        } else {
            adapter.clearRanks();
        }

        StatFormatter formatter = new StatFormatter(getActivity());
        progressIndicator.setProgress(battlesPlayed, requiredBattles);
        battlesCountTextView.setText(formatter.formatIntPair(battlesPlayed, requiredBattles));
    }

    @Override
    public final ShareContent getAccount2() {
        return ShareDialogs.buildShareLink(getPresenter().getAccount().region,
                getPresenter().getAccount().accountId);
    }
}
