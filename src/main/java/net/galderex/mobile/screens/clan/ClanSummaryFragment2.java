/*
 * Shows a clan's summary screen: description, leader, motto, member count, emblem, creation date,
 * join policy, a per-tier Elo block with tier tabs, private treasury and influence figures, and a
 * horizontal reserves strip. initViews binds every widget and selects the X tab. onClanChanged
 * fills the fields known from the Clan object and then calls loadClanData, which updateData also
 * calls. loadClanData starts two background requests, member statistics and the GM2 clan record,
 * whose results go to helper action objects on the main thread. The gm2Clan field is read by
 * updateEloRating and updatePrivateData, which show dashes or hide rows while it is null.
 */
package net.galderex.mobile.screens.clan;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import logging.core.ErrorLogger;

import net.galderex.mobile.objectmodel.AssistantClanRole;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.globalwar.GlobalWarLanguageResolver;
import net.galderex.mobile.uicomponents.ClanEmblemImageView;
import net.galderex.mobile.customwidget.CustomTextView;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.ClickableLinkMovementMethod;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.ViewSelector;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.WotClanReserve;
import wgn.api.wotobject.clan.ClanMember;
import wgn.api.wotobject.clan.ClanPrivateData;
import wgn.api.wotobject.gm20.GM2Clan;

/**
 * Several fields are package-private rather than private, so same-package helpers that receive
 * this fragment (listeners, actions, runnables) can read and write them directly.
 */
public class ClanSummaryFragment2 extends BaseClanFragment implements DataUpdatable {
    /**
     * Limits the batched member account request to wins, battles, nickname, experience and damage.
     */
    private static final List<String> REQUEST_FIELDS = Arrays.asList("statistics.all.wins", "statistics.all.battles",
            "nickname", "statistics.all.xp", "statistics.all.damage_dealt");

    /**
     * The clan id goes into the arguments bundle through newArguments, so Android restores it when
     * it recreates the fragment.
     */
    public static ClanSummaryFragment2 newInstance(Long clanId) {
        ClanSummaryFragment2 fragment = new ClanSummaryFragment2();
        fragment.setArguments(newArguments(clanId));

        return fragment;
    }

    /**
     * Formats the clan creation date as day, month and four-digit year separated by dots, in the
     * device's default time zone.
     */
    final private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    TextView avgBattlesView;
    TextView avgExperienceView;
    TextView avgDamageView;
    private TextView battlesForLevelView;
    private TextView eloRatingView;
    private TextView eloRatingTitleView;
    private ImageView eloRatingImageView;
    private TextView winsRateView;
    private ViewSelector ratingControls;
    private View privateDividerView;
    private View privateLayoutView;
    private TextView acceptsJoinRequestsView;
    private CustomTextView reservesTitleView;
    static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    RecyclerView reservesListView;
    ReserveAdapter reservesAdapter;
    LoadingLayout reservesLoading;
    /**
     * When set before initViews runs, its presenter is replaced by a ReservesUpdateListener bound
     * to this fragment.
     */
    public ClanReservesFragment reservesFragment;
    /**
     * Read once in initViews to decide whether the reserves loading area starts visible or gone.
     */
    boolean reservesLoadingVisible;
    private TextView membersCountView;
    TextView avgWinRateView;
    TextView treasuryView;
    private TextView commanderView;
    TextView commanderWinRateView;
    StatFormatter valueFormatter;
    private TextView mottoView;
    private TextView descriptionView;
    private View emptyDescriptionView;
    private View commanderLayoutView;
    /**
     * Set from the leader found in onClanChanged; compared with the viewer's own account id to
     * pick the gold text style.
     */
    long commanderAccountId;
    private LoadingLayout loadingLayout;
    private ClanEmblemImageView clanEmblemView;
    TextView influencePointsView;

    TextView influencePointsSpentView;

    /**
     * Stays null until assigned by a helper; while null, updateEloRating shows dashes and
     * updatePrivateData uses only the Clan's own private data.
     */
    GM2Clan gm2Clan;

    /**
     * valueFormatter needs a Context, so it is built here. updateEloRating and updatePrivateData
     * use it, so neither can run before attachment; initViews depends on this because it calls
     * updateEloRating.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        valueFormatter = new StatFormatter(activity);
    }

    /**
     * Fills the widgets whose data is already in the Clan object, then calls loadClanData(false)
     * to start the remote requests. All of this is skipped while detached, but the loading layout
     * is still switched to content.
     */
    @Override
    public final void onClanChanged() {
        Clan clan = getClan();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            {
                // Html.fromHtml turns the HTML description into styled text. If that text is
                // empty, for example markup with no visible characters, the placeholder view is
                // shown instead.
                final Spanned spanned = Html.fromHtml(clan.getHtmlDescription());
                if (TextUtils.isEmpty(spanned)) {
                    emptyDescriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setVisibility(View.GONE);
                } else {
                    descriptionView.setText(spanned);
                }
            }

            {
                // When no member has the leader role, findLeader returns null and the commander
                // views keep whatever they showed before.
                ClanMember member = findLeader(clan);
                if (member != null) {
                    final String nickname = member.getAccountName();
                    commanderAccountId = member.getAccountId();
                    // When the viewer is the clan leader, the nickname is drawn with the gold text
                    // appearance.
                    long userAccountId = presenterDelegate.getPresenter().getAccount().accountId;
                    commanderView.setTextAppearance(activity,
                            userAccountId == commanderAccountId ? R.style.DefaultTextAppearance3_gold : R.style.DefaultTextAppearance3);
                    commanderView.setText(nickname);
                    // make clickable
                    commanderLayoutView.setOnClickListener(new ClanMemberClickListener(this, nickname));
                }
            }

            mottoView.setText(clan.getMotto());
            membersCountView.setText(clan.getMembersCount().toString());

            // Passes false here, while updateData passes true. The flag reaches only the
            // member-statistics request in loadClanMembers.
            loadClanData(false);
        }
        // loadingLayout is only assigned in initViews; the check avoids a NullPointerException if
        // that has not run yet.
        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
    }

    @Override
    protected final void onPrepare() {
        // Shows the spinner. onClanChanged later replaces it with content, or showError with the
        // error state.
        loadingLayout.showLoading();
    }

    @Override
    public final void showError(Throwable error) {
        // The layout is copied into a local before posting, so the runnable works on the layout
        // that existed when the error arrived.
        LoadingLayout llayout = loadingLayout;
        postRunnable(new ClanErrorRunnable(this, llayout, error));
    }

    /**
     * Requests statistics for every member id in one batched call. It returns quietly when the
     * fragment is detached, the clan is null or the clan has no member map. Results go to a
     * ClanStatsAction holding this clan, and failures go to an EmptyNameAction.
     */
    private void loadClanMembers(Clan clan, boolean fromCache) {
        FragmentActivity activity = getActivity();
        if (activity == null || clan == null || clan.getMembers() == null) {
            return;
        }

        // requesting members data to show stats on the members count view
        // then get summary on those data
        List<Long> accounts = new ArrayList<Long>(clan.getMembers().keySet());
        // The network call runs on the background pool and the callbacks run on the main thread,
        // because the callbacks touch views. The subscription is registered through
        // addSubscription.
        addSubscription(
                ApiBuilder.fromContext(activity)
                        .language(LanguageUtils.getCurrentLanguage())
                        .fields(REQUEST_FIELDS)
                        .cache(!fromCache).logger(new ApiExceptionLogger()).asPlayer()
                        .retrieveAccount(accounts).getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ClanStatsAction(this, clan), new EmptyNameAction(this)));
    }

    /**
     * Returns the first member whose role matches the leader API key, ignoring case. If several
     * match, the map's iteration order decides. Members with a null role are skipped, and any
     * exception is logged and turned into null, so callers handle only the "no leader" case.
     */
    private static ClanMember findLeader(Clan clan) {
        try {
            Map<Long, ClanMember> members = clan.getMembers();
            if (members != null) {
                for (ClanMember memberClan : members.values()) {
                    if (memberClan.getRole() != null
                            && memberClan.getRole().equalsIgnoreCase(
                                    AssistantClanRole.LEADER.apiKey())) {
                        return memberClan;
                    }
                }
            }
        } catch (Exception exc) {
            ErrorLogger.logError(exc);
        }
        return null;
    }

    /**
     * Maps a tier tab to its Elo title string. A null level, or a tab not listed, is logged and
     * gives 0.
     */
    private static int getEloRatingStringResId(ClanTab level) {
        if (level != null) {
            switch (level) {
                case X:
                    return R.string.clan_elo_rating_x;
                case VIII:
                    return R.string.clan_elo_rating_viii;
                case VI:
                    return R.string.clan_elo_rating_vi;
                default:
                    break;
            }
        }
        ErrorLogger.log("getEloRatingStringResId return 0");
        return 0;
    }

    /**
     * Same mapping as getEloRatingStringResId, but for the tier icon; it also falls back to
     * logging and returning 0.
     */
    private static int getEloRatingImageResId(ClanTab level) {
        if (level != null) {
            switch (level) {
                case X:
                    return R.drawable.ic_elorating_x;
                case VIII:
                    return R.drawable.ic_elorating_viii;
                case VI:
                    return R.drawable.ic_elorating_vi;
                default:
                    break;
            }
        }
        ErrorLogger.log("getEloRatingImageResId return 0");
        return 0;
    }

    /**
     * Highlights the chosen tab and sets the Elo tile's title and icon. It then fills Elo, battle
     * count and win ratio for that tier from gm2Clan. For example, with 40 battles and 30 wins at
     * tier X, formatPercentRatio receives 30 and 40.
     */
    void updateEloRating(ClanTab level) {
        // The enum ordinal is used as the tab index, so the ClanTab order must match the order of
        // the tab views in the rating controls layout.
        highlightTab(level.ordinal());

        eloRatingTitleView.setText(getEloRatingStringResId(level));
        eloRatingImageView.setImageResource(getEloRatingImageResId(level));

        if (gm2Clan != null) {
            // These zero defaults stand in whenever gm2Clan has no ratings or statistics object,
            // or for a tab that no case below handles.
            int elo = 0;
            int battles = 0;
            int wins = 0;

            switch (level) {
                case X: {
                    elo = gm2Clan.getRatings() == null ? 0 : gm2Clan.getRatings().getElo10();
                    battles = gm2Clan.getStatistics() == null ? 0 : gm2Clan.getStatistics().getBattles10Level();
                    wins = gm2Clan.getStatistics() == null ? 0 : gm2Clan.getStatistics().getWins10Level();
                }
                break;

                case VIII: {
                    elo = gm2Clan.getRatings() == null ? 0 : gm2Clan.getRatings().getElo8();
                    battles = gm2Clan.getStatistics() == null ? 0 : gm2Clan.getStatistics().getBattles8Level();
                    wins = gm2Clan.getStatistics() == null ? 0 : gm2Clan.getStatistics().getWins8Level();
                }
                break;

                case VI: {
                    elo = gm2Clan.getRatings() == null ? 0 : gm2Clan.getRatings().getElo6();
                    battles = gm2Clan.getStatistics() == null ? 0 : gm2Clan.getStatistics().getBattles6Level();
                    wins = gm2Clan.getStatistics() == null ? 0 : gm2Clan.getStatistics().getWins6Level();
                }
                break;
            }

            // NumberFormat uses the default locale's grouping, so 1234 may appear as "1,234" or "1
            // 234" depending on the device.
            eloRatingView.setText(NumberFormat.getInstance().format(elo));
            battlesForLevelView.setText(NumberFormat.getInstance().format((long) battles));
            winsRateView.setText(valueFormatter.formatPercentRatio(wins, (long) battles));
        } else {
            // With no GM2 data yet, all three values show an em dash coloured by the formatter.
            eloRatingView.setText(valueFormatter.applyDelimiterColor("\u2014"));
            battlesForLevelView.setText(valueFormatter.applyDelimiterColor("\u2014"));
            winsRateView.setText(valueFormatter.applyDelimiterColor("\u2014"));
        }
    }

    @Override
    public final void initViews(ViewGroup parent) {
        clanEmblemView = (ClanEmblemImageView) parent.findViewById(R.id.clan_emblem);
        // Default emblem colour until loadClanData parses the clan's own colour.
        clanEmblemView.setClanColor(parent.getResources().getColor(R.color.default_color_14));

        acceptsJoinRequestsView = (TextView) parent.findViewById(R.id.accepts_join_requests);
        commanderView = (TextView) parent.findViewById(R.id.commander);
        commanderWinRateView = (TextView) parent.findViewById(R.id.commander_win_rate);
        commanderLayoutView = parent.findViewById(R.id.commander_layout);
        mottoView = (TextView) parent.findViewById(R.id.motto);
        descriptionView = (TextView) parent.findViewById(R.id.description);
        // A TextView reacts to touches on link spans only when it has a movement method; without
        // one, links in the description would not respond.
        final ClickableLinkMovementMethod movementMethod = new ClickableLinkMovementMethod();
        descriptionView.setMovementMethod(movementMethod);
        emptyDescriptionView = parent.findViewById(R.id.empty_description);
        loadingLayout = (LoadingLayout) parent.findViewById(R.id.loading);

        // Members.
        View membersCountLayout = parent.findViewById(R.id.members_count_layout);
        membersCountView = (TextView) membersCountLayout.findViewById(R.id.value);
        ((TextView) membersCountLayout.findViewById(R.id.title)).setText(R.string.clan_personnel);
        ((ImageView) membersCountLayout.findViewById(R.id.image)).setImageResource(R.drawable.ic_warriors_count);
        View membersWinrateLayout = parent.findViewById(R.id.members_winrate_layout);
        avgWinRateView = (TextView) membersWinrateLayout.findViewById(R.id.value);
        ((TextView) membersWinrateLayout.findViewById(R.id.title)).setText(R.string.clan_avg_win_rate);
        ((ImageView) membersWinrateLayout.findViewById(R.id.image)).setImageResource(R.drawable.ic_warriors_wins);

        privateDividerView = parent.findViewById(R.id.private_divider);
        privateLayoutView = parent.findViewById(R.id.private_layout);

        // Influence and treasury points.
        View influencePointsLayout = parent.findViewById(R.id.influence_point_layout);
        influencePointsView = (TextView) influencePointsLayout.findViewById(R.id.value);
        ((TextView) influencePointsLayout.findViewById(R.id.title)).setText(R.string.clan_influence_points);
        ((ImageView) influencePointsLayout.findViewById(R.id.image)).setImageResource(R.drawable.ic_clan_influence);

        View influencePointsSpentLayout = parent.findViewById(R.id.influence_point_expense_layout);
        influencePointsSpentView = (TextView) influencePointsSpentLayout.findViewById(R.id.value);
        ((TextView) influencePointsSpentLayout.findViewById(R.id.title)).setText(R.string.clan_influence_points_spent);
        ((ImageView) influencePointsSpentLayout.findViewById(R.id.image)).setImageResource(R.drawable.ic_clan_influence_pay);

        View treasuryLayout = parent.findViewById(R.id.treasury_layout);
        treasuryView = (TextView) treasuryLayout.findViewById(R.id.value);
        ((TextView) treasuryLayout.findViewById(R.id.title)).setText(R.string.clan_treasury);
        ((ImageView) treasuryLayout.findViewById(R.id.image)).setImageResource(R.drawable.ic_clan_treasures);

        // Battles stuff.
        View avgBattlesLayout = parent.findViewById(R.id.battles_count_layout);
        avgBattlesView = (TextView) avgBattlesLayout.findViewById(R.id.value);
        ((TextView) avgBattlesLayout.findViewById(R.id.title)).setText(R.string.avg_battles_count_short);
        ((ImageView) avgBattlesLayout.findViewById(R.id.image)).setImageResource(R.drawable.ic_avg_battles);
        View avgExperienceLayout = parent.findViewById(R.id.experience_layout);
        avgExperienceView = (TextView) avgExperienceLayout.findViewById(R.id.value);
        ((TextView) avgExperienceLayout.findViewById(R.id.title)).setText(R.string.averagexp_battle);
        ((ImageView) avgExperienceLayout.findViewById(R.id.image)).setImageResource(R.drawable.ic_avg_exp);
        View avgDamageLayout = parent.findViewById(R.id.damage_layout);
        avgDamageView = (TextView) avgDamageLayout.findViewById(R.id.value);
        ((TextView) avgDamageLayout.findViewById(R.id.title)).setText(R.string.dmg_average_short);
        ((ImageView) avgDamageLayout.findViewById(R.id.image)).setImageResource(R.drawable.ic_avg_dmg);
        View battlesForLevelLayout = parent.findViewById(R.id.battles_count_for_level_layout);
        battlesForLevelView = (TextView) battlesForLevelLayout.findViewById(R.id.value);
        ((TextView) battlesForLevelLayout.findViewById(R.id.title)).setText(R.string.battles_participated);
        ((ImageView) battlesForLevelLayout.findViewById(R.id.image)).setImageResource(R.drawable.ic_clan_battles_count);

        View eloRatingLayout = parent.findViewById(R.id.elo_rating_layout);
        eloRatingView = (TextView) eloRatingLayout.findViewById(R.id.value);
        eloRatingTitleView = (TextView) eloRatingLayout.findViewById(R.id.title);
        eloRatingImageView = (ImageView) eloRatingLayout.findViewById(R.id.image);
        View winsRateLayout = parent.findViewById(R.id.wins_rate_layout);
        winsRateView = (TextView) winsRateLayout.findViewById(R.id.value);
        ((TextView) winsRateLayout.findViewById(R.id.title)).setText(R.string.victories_ratio);
        ((ImageView) winsRateLayout.findViewById(R.id.image)).setImageResource(R.drawable.ic_clan_wins_count);

        // ViewSelector collects the tab views from this layout. highlightTab casts each one to
        // TextView, so every tab in the layout must be a TextView.
        ViewGroup ratingControlsLayout = (ViewGroup) parent.findViewById(R.id.rating_controls_layout);
        ratingControls = new ViewSelector();
        ratingControls.setViewsFrom(ratingControlsLayout);
        ratingControls.listener = new ClanTabSelectListener(this);

        parent.findViewById(R.id.military_personnel).setOnClickListener(
                new ClanPageClickListener(this));

        parent.findViewById(R.id.all_ratings).setOnClickListener(
                new ClanRatingsClickListener(this));

        // Starts on the X tab. gm2Clan is normally still null here, so this draws dashes through
        // valueFormatter, which is why onAttach must already have run.
        updateEloRating(ClanTab.X);

        reservesLoading = (LoadingLayout) parent.findViewById(R.id.clan_summary_reserves_loading);
        reservesLoading.setVisibility(reservesLoadingVisible ? View.VISIBLE : View.GONE);
        reservesListView = (RecyclerView) parent.findViewById(R.id.clan_summary_reserves);
        reservesTitleView = (CustomTextView) parent.findViewById(R.id.clan_reserves_title);
        reservesTitleView.setOnClickListener(new ClanOverviewClickListener(this));
        // The reserves area starts in the loading state. showReserves later switches it to content
        // or to an error.
        reservesLoading.showLoading();
        if (reservesFragment != null) {
            reservesFragment.presenter = new ReservesUpdateListener(this);
        }
    }

    /**
     * Gives the tab at selectedIndex colour 11 and the highlighted background, and every other tab
     * colour 15 and the plain selector. For example, index 1 of three tabs highlights only the
     * middle one. Nothing happens while detached.
     */
    void highlightTab(int selectedIndex) {
        Context context = getActivity();
        if (context != null) {
            List<View> views = ratingControls.views;
            for (int i = 0; i < views.size(); i++) {
                ((TextView) views.get(i)).setTextColor(context.getResources().getColor(
                        i == selectedIndex ? R.color.default_color_11 : R.color.default_color_15));
                views.get(i).setBackgroundResource(
                        i == selectedIndex ? R.drawable.selector_with_bg : R.drawable.item_selector);
            }
        }
    }

    @Override
    public final void onVisible() {
        super.onVisible();
        updateData();
        stopRefreshing();
    }

    @Override
    public void updateData() {
        // isAdded guards against reloading while the fragment is not attached to an activity.
        if (isAdded()) {
            loadClanData(true);
        }
    }

    /**
     * Does nothing without a clan or an attached activity. Otherwise it starts the member request,
     * refreshes emblem colour, image, creation text and join policy from the Clan object, and
     * finally requests the GM2 clan record.
     */
    private void loadClanData(boolean fromCache) {
        Clan clan = getClan();
        Context context = getActivity();
        if (clan == null || context == null) {
            return;
        }

        loadClanMembers(clan, fromCache);

        Resources resources = context.getResources();

        try {
            // Color.parseColor throws for a missing or unrecognised colour string; the exception
            // is logged and the emblem keeps its previous colour.
            int color = Color.parseColor(clan.getColor());
            clanEmblemView.setClanColor(color);
        } catch (Exception exc) {
            ErrorLogger.logError(exc);
        }

        // The large emblem is loaded at the big emblem size in pixels for both width and height.
        // The no-clan drawable is passed to the loader and is also used directly when the URL is
        // empty or absent.
        int size = resources.getDimensionPixelSize(R.dimen.clan_emblem_size_big);
        String emblem = clan.getEmblems() != null ? clan.getEmblems().getLarge() : null;
        if (!TextUtils.isEmpty(emblem)) {
            ImageLoader.load(emblem, clanEmblemView, R.drawable.ic_clanwars_noclan_image, size, size);
        } else {
            clanEmblemView.setImageResource(R.drawable.ic_clanwars_noclan_image);
        }

        clanEmblemView.setCreatedString(resources.getString(R.string.clan_created) + " " +
                dateFormat.format(new Date(clan.getCreatedAt() * 1000L))); // Creating
        // local
        // time
        // from
        // GMT

        if (clan.isAcceptsJoinRequests()) {
            // The join-policy text is rewritten on every load, so it follows the latest clan data.
            acceptsJoinRequestsView.setText(R.string.clan_accept_request);
        } else {
            acceptsJoinRequestsView.setText(R.string.clan_does_not_accept_request);
        }

        // Fetches the GM2 record for this clan only. Its language comes from the viewer's account
        // region, not from the app language used for the member request. The result goes to
        // ClanLoadAction and failures go to ClanErrorAction, both on the main thread.
        addSubscription(ApiBuilder
                .fromContext(context)
                .language(GlobalWarLanguageResolver.resolveLanguage(presenterDelegate.getPresenter().getAccount().region))
                .asGlobalWar()
                .retrieveGM2Clan(Arrays.asList(new Long[]{Long.valueOf(clanId)}))
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ClanLoadAction(this), new ClanErrorAction(this)));
    }
    /**
     * Shows or hides the private block and its divider together. It does nothing until initViews
     * has bound both views.
     */
    final void setPrivateVisibility(int value) {
        if (privateLayoutView != null && privateDividerView != null) {
            privateLayoutView.setVisibility(value);
            privateDividerView.setVisibility(value);
        }
    }

    /**
     * A null list shows the failure state with an info icon. Otherwise the content is shown, the
     * list is set up on the first call only, and copies of the reserves are handed to the adapter.
     */
    void showReserves(List<WotClanReserve> reserves) {
        if (reserves != null) {
            reservesLoading.showContent();
            // The adapter and layout manager are created once; later calls reuse them and only
            // replace the items.
            if (reservesAdapter == null) {
                reservesAdapter = new ReserveAdapter(getActivity());
                reservesAdapter.compactLayout = true;
                reservesListView.setHasFixedSize(true);
                // A grid with one span laid out horizontally gives a single scrolling row of
                // reserves.
                GridLayoutManager layoutManager =
                        new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
                // Closing the screen recycles the rows, which stops their reserve countdowns.
                layoutManager.setRecycleChildrenOnDetach(true);
                reservesListView.setLayoutManager(layoutManager);
                reservesListView.setAdapter(reservesAdapter);
            }
            ArrayList<WotClanReserve> items = new ArrayList<>();
            if (reserves == null) {
                reservesAdapter.setReserves(items);
                return;
            }
            // copy each reserve with the stock value currently relevant
            for (WotClanReserve reserve : reserves) {
                // Only type, disposability, bonus type and stock are copied, so the adapter
                // receives new objects and the caller's reserves are left unchanged.
                WotClanReserve item = new WotClanReserve();
                item.type = reserve.type;
                item.isDisposable = reserve.isDisposable;
                item.bonusType = reserve.bonusType;
                item.inStock = reserve.lastOrActiveInStock();
                items.add(item);
            }
            reservesAdapter.setReserves(items);
            reservesAdapter.notifyDataSetChanged();
            // The click listener is set again on each update, bound to this fragment.
            reservesAdapter.itemClickListener = new ClanTabItemClickListener(this);
            return;
        }
        reservesLoading.showErrorState(Integer.valueOf(R.drawable.ic_info), Integer.valueOf(R.string.data_loading_failed),
                null, null);
    }

    /**
     * Combines the treasury from the clan's private data with influence and daily wage from the
     * GM2 private data. The block is hidden only when both sources are missing. For example, with
     * a treasury of 500 and gm2Clan null, the block shows "500" and two dashes.
     */
    void updatePrivateData() {
        Clan clan = getClan();
        if (clan != null) {
            ClanPrivateData privateData = clan.getPrivateData();
            GM2Clan currentGm2Clan = gm2Clan;
            GM2Clan.GM2ClanPrivateData gm2PrivateData;
            if (currentGm2Clan == null) {
                gm2PrivateData = null;
            } else {
                gm2PrivateData = currentGm2Clan.getPrivateData();
            }
            if (privateData == null && gm2PrivateData == null) {
                setPrivateVisibility(View.GONE);
            } else {
                setPrivateVisibility(View.VISIBLE);
                ClanPrivateData clanPrivateData = clan.getPrivateData();
                // negative values mean the data is unavailable
                int dailyWage = -1;
                int treasury;
                if (clanPrivateData == null) {
                    treasury = -1;
                } else {
                    treasury = clan.getPrivateData().getTreasury();
                }
                int influence;
                if (gm2PrivateData == null) {
                    influence = -1;
                } else {
                    influence = gm2PrivateData.getInfluence();
                }
                if (gm2PrivateData != null) {
                    dailyWage = gm2PrivateData.getDailyWage();
                }
                // The check is >= 0, so a real zero is shown as "0" and only the negative markers
                // become dashes.
                treasuryView.setText(treasury >= 0 ? String.valueOf(treasury) : valueFormatter.applyDelimiterColor("\u2014"));
                influencePointsView.setText(influence >= 0 ? String.valueOf(influence) : valueFormatter.applyDelimiterColor("\u2014"));
                influencePointsSpentView.setText(dailyWage >= 0 ? String.valueOf(dailyWage) : valueFormatter.applyDelimiterColor("\u2014"));
            }
        }
    }

    @Override
    public final int getContentViewId() {
        return R.id.container;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_clan_summary;
    }
}
