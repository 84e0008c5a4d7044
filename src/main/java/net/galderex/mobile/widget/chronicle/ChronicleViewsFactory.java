/*
 * Supplies the rows of the chronicle widget's list: day header rows, and player cards showing
 * battles, win rate, the period's battle count and a clan emblem. onDataSetChanged reloads the
 * widget account ids, resets the shared counters on ChronicleService and fires the account,
 * per-period ratings, all-time ratings and clan membership requests. Those listeners feed
 * setAccounts and setClanMembers. setRatings and setPlayerIds rebuild the flat items list.
 * getCount and getViewAt read that list under the same instance monitor the synchronized setters
 * hold.
 */
package net.galderex.mobile.widget.chronicle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import net.galderex.mobile.screens.chronicle.ChronicleItem;
import net.galderex.mobile.screens.chronicle.TimeRange;
import net.galderex.mobile.screens.favorites.PlayersSorter;
import net.galderex.mobile.screens.favorites.SortType;
import net.galderex.mobile.util.CollectionUtils;
import net.galderex.mobile.util.DateUtils2;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

/**
 * Provides the remote views and data for the chronicle widget list.
 */
final class ChronicleViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Non-null accounts from the latest account reply, filled by AccountsRequestListener; row
     * building reads accountsById instead.
     */
    final List<WotAccount> accounts;
    /**
     * Reference time in milliseconds for each past period, the inverse of service.periodByAccount;
     * TODAY and NOT_IN_TIME have no entry.
     */
    final Map<TimeRange, Long> dayTimestamps;
    final ChronicleService service;

    private final Map<Long, WotAccount> accountsById;
    private final List<Long> friendIds;
    private final List<Long> clanIds;
    /**
     * Holds only periods in which at least one account has a battle count value, as filtered by
     * setRatings.
     */
    private final Map<TimeRange, Map<Long, AccountRatings>> ratingsByPeriod;
    /**
     * Flat list of rows in display order: for each period, a header followed by its player cards.
     */
    private final List<ChronicleItem> items;

    /**
     * These formatters use the default locale; weekday names are passed through capitalize before
     * display.
     */
    private final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm");
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM");
    private Context context;

    /**
     * Guards reloading of the widget account ids from preferences.
     */
    private final Object lock = new Object();
    private final int accentColor;
    private final StatFormatter numberFormatter;

    /**
     * Last clan membership reply, kept so that rebuildItems can attach clan data again to the rows
     * it recreates.
     */
    private Map<Long, ClanMember> clanMembers;

    public ChronicleViewsFactory(ChronicleService service, Context context) {
        accounts = new ArrayList<>();
        dayTimestamps = new ConcurrentHashMap<>();
        this.service = service;

        accountsById = new ConcurrentHashMap<>();
        friendIds = new ArrayList<>();
        clanIds = new ArrayList<>();
        ratingsByPeriod = new ConcurrentHashMap<>();
        items = new ArrayList<>();
        this.context = context;
        accentColor = context.getResources().getColor(R.color.default_color_11);
        numberFormatter = new StatFormatter(context);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        // Clearing and refilling loadedAccountIds happen under the lock, as one step.
        synchronized (lock) {
            service.loadedAccountIds.clear();
            Set<Long> longSet = Prefs.loadLongSet(context, null, "KEY_WIDGET_IDS_FOR_CHRONICLE");
            service.loadedAccountIds.addAll(longSet);
        }

        if (service.loadedAccountIds.size() > 0) {
            boolean useCache = Prefs.loadBoolean(context, "KEY_WIDGET_USE_CACHE_TIMELINE", true);
            Context applicationContext = service.getApplicationContext();
            // reference time of every past period, except today and the older ones
            service.periodByAccount.clear();
            long now = new Date().getTime();
            for (TimeRange period : TimeRange.values()) {
                if (period != TimeRange.TODAY && period != TimeRange.NOT_IN_TIME) {
                    service.periodByAccount.put(now - period.durationMillis, period);
                }
            }
            // One ratings request is sent per reference time, plus the all-time request. Each
            // listener bumps receivedCount once, whether it succeeds or fails, so receivedCount
            // reaches this value when every ratings reply is in. For example, 7 keys in
            // periodByAccount give 8.
            service.expectedCount = service.periodByAccount.size() + 1;
            ChronicleViewsFactory factory = service.viewFactory;
            // dayTimestamps is refilled from the inverted map so that buildHeader and
            // formatLastSeen can go from a period to its reference time.
            Map timestamps = CollectionUtils.invertMap(service.periodByAccount);
            factory.dayTimestamps.clear();
            factory.dayTimestamps.putAll(timestamps);
            // Results and counters are reset before any request is sent, because the listeners
            // increment the counters and create ratingsByPeriod when it is null.
            service.ratingsByPeriod = null;
            service.ratings = null;
            service.accounts = null;
            service.receivedCount = 0;
            service.accountIdCount = 0;
            service.loadStatus = 0;
            List<Long> accountIds = service.loadedAccountIds;
            // Sorting and then reversing leaves the ids in descending order, so [3, 10, 7] becomes
            // [10, 7, 3]; every request below uses this same list.
            Collections.sort(accountIds);
            Collections.reverse(accountIds);
            ApiBuilder.fromContext(applicationContext).language(LanguageUtils.getCurrentLanguage())
                    .fields(ChronicleService.statisticsFieldNames).cache(useCache)
                    .logger(new ApiExceptionLogger()).listener(new AccountsRequestListener(service)).asPlayer()
                    .retrieveAccount(accountIds).execute();
            // Only the battle count rank field is requested, both per day and for all time.
            ArrayList<RatingsType.RankField> rankFields = new ArrayList<>();
            rankFields.add(RatingsType.RankField.BATTLES_COUNT);
            RatingsType dayRatings = new RatingsType();
            dayRatings.setPeriod(RatingsType.RatingsPeriod.DAY);
            dayRatings.setRankFields(rankFields);
            // Each listener gets the timestamp as its key, so its reply can be filed under the
            // matching TimeRange.
            for (Long date : service.periodByAccount.keySet()) {
                ApiBuilder.fromContext(applicationContext).language(LanguageUtils.getCurrentLanguage())
                        .fields(ChronicleService.battleCountFieldNames).cache(useCache)
                        .logger(new ApiExceptionLogger()).listener(new AccountRatingsListener(service, date)).asPlayer()
                        .retrieveAccountsRatings(accountIds, dayRatings, date).execute();
            }
            RatingsType allRatings = new RatingsType();
            allRatings.setPeriod(RatingsType.RatingsPeriod.ALL);
            allRatings.setRankFields(rankFields);
            // The all-time request uses a reference time one day back: 86400000 ms = 24 × 60 × 60
            // × 1000.
            ApiBuilder.fromContext(applicationContext).language(LanguageUtils.getCurrentLanguage())
                    .fields(ChronicleService.battleCountFieldNames).cache(useCache)
                    .logger(new ApiExceptionLogger()).listener(new AllRatingsListener(service)).asPlayer()
                    .retrieveAccountsRatings(accountIds, allRatings, new Date().getTime() - 86400000L).execute();
            ApiBuilder.fromContext(applicationContext).language(LanguageUtils.getCurrentLanguage()).cache(useCache)
                    .logger(new ApiExceptionLogger()).listener(new ClanMembershipListener(service)).asClan()
                    .retrieveClanMembershipInfo(accountIds).execute();
        } else {
            // This uses the same monitor as getCount, getViewAt and the synchronized setters, so
            // readers never see a half-cleared list.
            synchronized (this) {
                items.clear();
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        synchronized (this) {
            return items.size();
        }
    }

    @Override
    public RemoteViews getViewAt(int position) {
        ChronicleItem item;
        synchronized (this) {
            // A position past the end yields null and so no view, since the list can shrink
            // between getCount and this call.
            item = items.size() > position ? items.get(position) : null;
        }
        if (item != null) {
            RemoteViews remoteView;
            // Type 0 is a player card; any other type is a header.
            if (item.type == 0) {
                remoteView = new RemoteViews(context.getPackageName(), R.layout.chronicle_list_item);
                remoteView.setTextViewText(R.id.battles, item.battlesText);
                remoteView.setTextViewText(R.id.battles_delta, item.ratingDelta);
                remoteView.setTextViewText(R.id.name, item.subtitle);
                // The last-seen line is hidden when formatLastSeen found no logout or battle on
                // the period's day.
                if (item.lastSeenText != null) {
                    remoteView.setTextViewText(R.id.last_battle, item.lastSeenText);
                    remoteView.setViewVisibility(R.id.last_battle, View.VISIBLE);
                } else {
                    remoteView.setViewVisibility(R.id.last_battle, View.GONE);
                }
                remoteView.setTextViewText(R.id.winrate, item.winRateText);
                if (item.emblemUrl != null) {
                    try {
                        // The emblem is fetched synchronously inside this call. If the load is
                        // interrupted or fails, the error is logged and the icon is left unset.
                        Bitmap logo = ImageLoader.loadBitmap(context, item.emblemUrl);
                        remoteView.setImageViewBitmap(R.id.clan_icon, logo);
                    } catch (InterruptedException e) {
                        timber.log.Timber.e(e);
                    } catch (ExecutionException e) {
                        timber.log.Timber.e(e);
                    }
                } else {
                    remoteView.setImageViewResource(R.id.clan_icon, R.drawable.ic_no_clan);
                }
                // The fill-in intent is merged into the list's click template, adding the account
                // id and nickname of the tapped card.
                Intent intent = new Intent();
                intent.putExtra("EXTRA_ACCOUNT_ID", item.accountId);
                intent.putExtra("EXTRA_ACCOUNT_NICKNAME", item.getNickname());
                remoteView.setOnClickFillInIntent(R.id.player_view, intent);
            } else {
                remoteView = new RemoteViews(context.getPackageName(), R.layout.chronicle_list_header);
                remoteView.setTextViewText(R.id.time, item.header);
                // The first row has no row above it, so its divider is hidden.
                remoteView.setViewVisibility(R.id.divider, position == 0 ? View.GONE : View.VISIBLE);
            }
            return remoteView;
        } else {
            return null;
        }
    }

    /**
     * Gives each current item its ClanMember through bindClanMember, and sets clanId, or null when
     * the account has no member entry. Both callers pass the value currently in clanMembers, which
     * is the map the loop reads. With null, nothing changes.
     */
    private void attachClanMembers(Map<Long, ClanMember> clanMember) {
        if (clanMember!= null) {

            for (ChronicleItem item : items) {
                ClanMember member = clanMembers.get(item.accountId);
                item.bindClanMember(context, member);
                item.clanId = member != null ? member.getClanId() : null;
            }
        }
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the widget host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2; // header, player card
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids and are not stable, because every rebuild recreates the list.
        return (long) position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Replaces the id lookup; null leaves it empty.
     */
    public synchronized void setAccounts(Map<Long, WotAccount> accounts) {
        accountsById.clear();
        if (accounts != null) {
            accountsById.putAll(accounts);
        }
    }

    /**
     * Keeps a period only if some account in it has a non-null BATTLES_COUNT value, then rebuilds
     * the rows. For example, a period where every account lacks that container or has a null value
     * is dropped and gets no header. Null period keys are skipped.
     */
    public synchronized void setRatings(Map<TimeRange, Map<Long, AccountRatings>> ratings) {
        ratingsByPeriod.clear();
        for (TimeRange period : ratings.keySet()) {
            if (period != null) {
                Map<Long, AccountRatings> accountRatingMap = ratings.get(period);
                boolean hasBattles = false;
                for (Long accountId : accountRatingMap.keySet()) {
                    AccountRatings accountRatings = accountRatingMap.get(accountId);
                    Map<String, RatingContainer> containerMap = accountRatings.getRatingContainers();
                    RatingContainer ratingContainer = null;
                    if (containerMap != null) {
                        ratingContainer = containerMap.get(RatingsType.RankField.BATTLES_COUNT.getJsonKey());
                    }
                    if (ratingContainer != null && ratingContainer.getValue() != null) {
                        hasBattles = true;
                        break;
                    }
                }
                if (hasBattles) {
                    this.ratingsByPeriod.put(period, ratings.get(period));
                }
            }
        }
        rebuildItems();
    }

    public synchronized void setClanMembers(Map<Long, ClanMember> clanMembers) {
        this.clanMembers = clanMembers;
        attachClanMembers(clanMembers);
    }

    /**
     * Replaces both id lists and rebuilds the rows; accounts in friendIds are then left out of the
     * rows.
     */
    public synchronized void setPlayerIds(Collection<Long> friendIds, Collection<Long> clanIds) {
        this.friendIds.clear();
        this.clanIds.clear();
        this.friendIds.addAll(friendIds);
        this.clanIds.addAll(clanIds);
        rebuildItems();
    }

    /**
     * Walks the periods in TimeRange.values() order. An account gets a card in a period only when
     * three things hold: it is not in friendIds, its details are in accountsById, and its battle
     * count value for that period is non-null.
     */
    private void rebuildItems() {
        // Accounts still owed a last-seen line. Each is removed after its first card, so the time
        // shows only in the first period, in TimeRange order, that lists the account.
        List<Long> lastSeenIds = new ArrayList<>(accountsById.keySet());
        items.clear();
        for (TimeRange period : TimeRange.values()) {
            if (ratingsByPeriod.get(period) != null) {
                // make items
                List<ChronicleItem> timeline = new ArrayList<>();
                for (Long accountId : ratingsByPeriod.get(period).keySet()) {
                    if (!friendIds.contains(accountId)) {
                        WotAccount account = accountsById.get(accountId);
                        if (account != null) {
                            ChronicleItem item = new ChronicleItem();
                            item.accountId = accountId;
                            item.type = 0;
                            item.nickname = account.getNickname();
                            // Falls back to the nickname when the new item has no subtitle.
                            item.subtitle = item.subtitle == null ? item.nickname : item.subtitle;
                            item.battles = account.getStatistics().getAllStatistic().getBattles();
                            // Win rate and total battles come from the account's all-time
                            // statistics, not from the period.
                            item.winRateText = new StatFormatter(context).formatPercentRatio(account.getStatistics().getAllStatistic().getWins(), account.getStatistics().getAllStatistic().getBattles());
                            item.battlesText = numberFormatter.formatLongWithUnit(item.battles, false);
                            AccountRatings accountRatings = ratingsByPeriod.get(period).get(accountId);
                            if (accountRatings != null && accountRatings.getRatingContainers() != null) {

                                RatingContainer rating = accountRatings.getRatingContainers().get(RatingsType.RankField.BATTLES_COUNT.getJsonKey());
                                //noinspection all
                                if (rating != null) {
                                    Float ratingValue = rating.getValue();
                                    //noinspection all
                                    if (ratingValue != null) {
                                        if (lastSeenIds.contains(accountId)) {
                                            item.lastSeenText = formatLastSeen(period, account);
                                            item.logoutAt = account.getLogoutAt();
                                            item.lastBattleAt = account.getLastBattleTime();
                                            lastSeenIds.remove(accountId);
                                        }
                                        // The value is truncated to an int and shown with a plus
                                        // sign, so 3.0 becomes "+3".
                                        item.ratingValue = ratingValue.intValue();
                                        item.ratingDelta = "+" + String.valueOf(item.ratingValue);
                                        timeline.add(item);
                                    }
                                }
                            }
                        }
                    }
                }
                // Each period's cards are sorted by last battle time before the header is added.
                PlayersSorter.sort(timeline, SortType.LAST_BATTLE_TIME);
                // A period whose accounts were all filtered out gets no header, and adding its
                // empty timeline adds nothing.
                if (timeline.size() > 0) {
                    ChronicleItem header = new ChronicleItem();
                    header.type = 1;
                    header.header = buildHeader(period);
                    items.add(header);
                }
                items.addAll(timeline);
            }
        }

        // The rows are new objects, so clan data from the last membership reply is attached again.
        attachClanMembers(clanMembers);
    }

    /**
     * Returns the players_timeline_at text followed by the "H:mm" time of the logout, or of the
     * last battle when only that falls on the period's day. It returns null when neither does. The
     * account times are in seconds and are scaled to milliseconds. For example, a logout at 9:05
     * on that day gives the text plus " 9:05".
     */
    private String formatLastSeen(TimeRange period, WotAccount account) {
        String atString = context.getString(R.string.players_timeline_at);
        Date itemLogoutDate = new Date(account.getLogoutAt() * 1000L);
        Date itemLastBattleDate = new Date(account.getLastBattleTime() * 1000L);

        Date checkDate;
        if (period == TimeRange.TODAY) {
            checkDate = new Date();
        } else {
            // A period with no reference time is compared against epoch 0.
            checkDate = new Date(dayTimestamps.get(period) != null ? dayTimestamps.get(period) : 0L);
        }
        if (DateUtils2.isSameDay(itemLogoutDate, checkDate)) {
            atString += " " + timeFormat.format(itemLogoutDate);
        } else if (DateUtils2.isSameDay(itemLastBattleDate, checkDate)) {
            atString += " " + timeFormat.format(itemLastBattleDate);
        } else {
            atString = null;
        }
        return atString;
    }

    /**
     * Builds the header title: a label for the period, plus ", " and the "d MMM" date when a
     * reference time is set. NOT_IN_TIME and the default case get no date, because date stays 0.
     */
    private CharSequence buildHeader(final TimeRange period) {
        String pattern;
        long date = 0L;
        switch (period) {
            case TODAY:
                pattern = context.getString(R.string.players_timeline_today);
                date = new Date().getTime();
                break;
            case ONE:
                pattern = context.getString(R.string.players_timeline_yesterday);
                date = dayTimestamps.get(period);
                break;
            case NOT_IN_TIME:
                pattern = context.getString(R.string.players_timeline_more);
                break;
            case TWO:
            case THREE:
            case FOUR:
            case FIVE:
            case SIX:
            case SEVEN:
                // Weekday of the period's reference time, so "MONDAY" or "monday" becomes
                // "Monday".
                pattern = capitalize(weekdayFormat.format(dayTimestamps.get(period)));
                date = dayTimestamps.get(period);
                break;
            default:
                pattern = "";
        }
        StringBuilder title = new StringBuilder(pattern);
        if (date > 0L) {
            title.append(", ").append(dateFormat.format(date));
        }
        return title;
    }

    /**
     * Lowercases the whole string, then uppercases the first character; an empty string is
     * returned unchanged.
     */
    private static String capitalize(String str) {
        if (str.isEmpty()) {
            return str;
        }
        StringBuilder builder = new StringBuilder(str.toLowerCase());
        builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
        return builder.toString();
    }
}
