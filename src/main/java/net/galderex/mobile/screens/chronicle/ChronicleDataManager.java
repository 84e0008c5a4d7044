/*
 * Turns loaded accounts, per-period ratings and clan membership into the flat row list for the
 * chronicle screen, and switches a row's flipper page. Callers fill accountsById, ratingsByPeriod
 * and lastSeenByPeriod, then call buildItems. It walks TimeRange in order, emits a header and that
 * period's sorted player rows, and gathers accounts never placed into a final NOT_IN_TIME group.
 * bindClanMembers adds clan tags and emblems once clanMembers is set. The date formats are static,
 * so every instance shares them.
 */
package net.galderex.mobile.screens.chronicle;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.screens.favorites.PlayersSorter;
import net.galderex.mobile.screens.favorites.SortType;
import net.galderex.mobile.util.DateUtils2;
import net.galderex.mobile.util.StatFormatter;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

final class ChronicleDataManager {
  /**
   * Full weekday name; periodLabel capitalizes it for the TWO to SEVEN headers.
   */
  private static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
  /**
   * Unpadded hour, e.g. 9:05, where paddedTimeFormat gives 09:05 for the same time.
   */
  private static final SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm");
  /**
   * Date part of formatLogout's text for accounts outside every period.
   */
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
  private static final SimpleDateFormat paddedTimeFormat = new SimpleDateFormat("HH:mm");
  /**
   * Day and short month appended to each header label that has a timestamp.
   */
  private static final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("d MMM");
  /**
   * Member info keyed by account id; it stays null until assigned, and while null bindClanMembers
   * changes nothing.
   */
  Map<Long, ClanMember> clanMembers;
  /**
   * Ratings per period keyed by account id; a null value means no data for that period, and
   * buildItems skips it.
   */
  final Map<TimeRange, Map<Long, AccountRatings>> ratingsByPeriod;
  /**
   * Every account to list; ids that buildItems places in no period end up in the NOT_IN_TIME
   * group.
   */
  final Map<Long, WotAccount> accountsById;
  /**
   * Epoch-millisecond timestamp for each past period, used for header dates and for the same-day
   * checks in formatLastSeen.
   */
  final Map<TimeRange, Long> lastSeenByPeriod;
  private Context context;
  private final int accentColor;
  private final StatFormatter formatter;

  ChronicleDataManager(Context context) {
    this.ratingsByPeriod = new HashMap();
    this.accountsById = new HashMap();
    this.lastSeenByPeriod = new HashMap();


    this.context = context;
    this.formatter = new StatFormatter(context);
    this.accentColor = ContextCompat.getColor(context, R.color.default_color_11);
    // Adds every period key with a null map, so each period counts as having no ratings until a
    // map is stored.
    for (TimeRange timeRange : TimeRange.values()) {
      this.ratingsByPeriod.put(timeRange, null);
    }
  }

  /**
   * Walks a HashMap copy of the input and returns true at the first account whose rating
   * containers hold a non-null battles-count value; an empty map, or one with no such value, gives
   * false.
   */
  static boolean hasRatings(Map<Long, AccountRatings> ratings) {
    Map<Long, AccountRatings> ratingsCopy = new HashMap<>(ratings);
    for (Long key : ratingsCopy.keySet()) {
      Map<String, RatingContainer> ratingContainers = ratingsCopy.get(key).getRatingContainers();
      RatingContainer ratingContainer;
      if (ratingContainers != null) {
        ratingContainer = ratingContainers.get(RatingsType.RankField.BATTLES_COUNT.getJsonKey());
      } else {
        ratingContainer = null;
      }
      if ((ratingContainer != null) && (ratingContainer.getValue() != null)) {
        return true;
      }
    }
    return false;
  }

  /**
   * TODAY pairs its label with the current time, ONE with the stored timestamp, and TWO to SEVEN
   * use the capitalized weekday of the stored timestamp as their label. NOT_IN_TIME keeps time at
   * 0, so it gets no date.
   */
  private CharSequence periodLabel(TimeRange period) {
    long time = 0L;
    String label = "";
    switch (period) {
      case TODAY:
        label = context.getString(R.string.players_timeline_today);
        time = new Date().getTime();
        break;
      case ONE:
        label = context.getString(R.string.players_timeline_yesterday);
        time = lastSeenByPeriod.get(period);
        break;
      case TWO:
      case THREE:
      case FOUR:
      case FIVE:
      case SIX:
      case SEVEN:
        label = capitalize(weekdayFormat.format(lastSeenByPeriod.get(period)));
        time = lastSeenByPeriod.get(period);
        break;
      case NOT_IN_TIME:
        label = context.getString(R.string.players_timeline_more);
    }

    StringBuilder result = new StringBuilder(label);
    // Only a positive timestamp adds ", " and a day-month date, so NOT_IN_TIME yields the bare
    // label.
    if (time > 0L) {
      result.append(", ");
      result.append(dayMonthFormat.format(Long.valueOf(time)));
    }
    return result;
  }

  /**
   * Walks the periods in enum order and adds a header then that period's players sorted by last
   * battle time. Accounts never placed in a period follow under the NOT_IN_TIME header. Ids in
   * blacklistedIds are excluded throughout.
   */
  final List<ChronicleItem> buildItems(List<ChronicleItem> previous, List<Long> blacklistedIds) {
    // Ids still unplaced; an id leaves this list the first time it gets a row with a battles-count
    // rating.
    List<Long> accountIds = new ArrayList<>(accountsById.keySet());
    // The copy of previous is emptied at once, so the result starts empty and previous itself is
    // not modified.
    List<ChronicleItem> chronicleItems = new ArrayList<>(previous);
    chronicleItems.clear();
    // Rows of the current period; the list is reused for each period and cleared after being
    // appended.
    List<ChronicleItem> list = new ArrayList();

    for (TimeRange timeRange : TimeRange.values()) {
      if (ratingsByPeriod.get(timeRange) != null) {
        for (Long accountId : ratingsByPeriod.get(timeRange).keySet()) {
          if (!blacklistedIds.contains(accountId)) {
            WotAccount account = accountsById.get(accountId);
            if (account != null) {
              ChronicleItem chronicleItem = new ChronicleItem();
              chronicleItem.accountId = accountId;
              // Type 0 marks a player row and type 1 a header row.
              chronicleItem.type = 0;
              chronicleItem.nickname = account.getNickname();
              // The subtitle starts as the nickname; bindClanMembers may later prefix the clan
              // tag.
              if (chronicleItem.subtitle == null) {
                chronicleItem.subtitle = chronicleItem.nickname;
              }
              chronicleItem.battles = account.getStatistics().getAllStatistic().getBattles();
              chronicleItem.winRateText = new StatFormatter(context).formatPercentRatio(account.getStatistics()
                  .getAllStatistic().getWins(), account.getStatistics().getAllStatistic()
                  .getBattles());
              chronicleItem.battlesText = (this.formatter.formatLongWithUnit
                  (chronicleItem.battles, false));
              AccountRatings accountRatings = ratingsByPeriod.get(timeRange).get(accountId);
              // A row without rating data is dropped for this period, and its id stays in
              // accountIds.
              if ((accountRatings == null) || (accountRatings.getRatingContainers() == null)) {
                continue;
              }
              RatingContainer ratingContainer = accountRatings.getRatingContainers().get
                  (RatingsType.RankField.BATTLES_COUNT
                  .getJsonKey());
              if ((ratingContainer != null) && (ratingContainer.getValue() != null)) {
                // Only the first period that rates an account fills the time fields and removes
                // the id from accountIds. A row for the same account in a later period keeps
                // lastSeenText, logoutAt and lastBattleAt null.
                if (accountIds.contains(accountId)) {
                  chronicleItem.lastSeenText = formatLastSeen(timeRange, account);
                  chronicleItem.logoutAt = account.getLogoutAt();
                  chronicleItem.lastBattleAt = account.getLastBattleTime();
                  accountIds.remove(accountId);
                }
                chronicleItem.ratingValue = ratingContainer.getValue().intValue();
                // A battles-count value of 12 gives ratingValue 12 and delta text "+12".
                chronicleItem.ratingDelta = ("+" + String.valueOf(chronicleItem.ratingValue));
                list.add(chronicleItem);
              }
            }
          }
        }
        // Sorted by LAST_BATTLE_TIME, which ChronicleItem answers with logoutAt. A header is added
        // only for a non-empty period, ahead of its rows.
        PlayersSorter.sort(list, SortType.LAST_BATTLE_TIME);
        if (list.size() > 0) {
          ChronicleItem chronicleItem = new ChronicleItem();
          chronicleItem.type = 1;
          chronicleItem.header = periodLabel(timeRange);
          chronicleItems.add(chronicleItem);
        }
        chronicleItems.addAll(list);
        list.clear();
      }
    }

    // Leftover ids belong to accounts with no rated row in any period. Their rows get the full
    // logout date as last-seen text and no rating fields.
    if (!accountIds.isEmpty()) {
      ArrayList chronicleItems1 = new ArrayList();
      for (Long accountId : accountIds) {
        if (!blacklistedIds.contains(accountId)) {
          WotAccount account = accountsById.get(accountId);
          if (account != null) {
            ChronicleItem chronicleItem = new ChronicleItem();
            chronicleItem.accountId = accountId;
            chronicleItem.type = 0;
            chronicleItem.nickname = account.getNickname();
            if (chronicleItem.subtitle == null) {
              chronicleItem.subtitle = chronicleItem.nickname;
            }
            chronicleItem.battles = account.getStatistics().getAllStatistic().getBattles();
            chronicleItem.winRateText = new StatFormatter(context).formatPercentRatio(account.getStatistics()
                .getAllStatistic().getWins(), account.getStatistics().getAllStatistic()
                .getBattles());
            chronicleItem.lastSeenText = formatLogout(account);
            chronicleItem.logoutAt = account.getLogoutAt();
            chronicleItem.lastBattleAt = account.getLastBattleTime();
            chronicleItem.battlesText = this.formatter.formatLongWithUnit(chronicleItem.battles, false);

            chronicleItems1.add(chronicleItem);
          }
        }
      }
      // The header is added before sorting; this order does not matter because the sort only
      // touches chronicleItems1.
      if (chronicleItems1.size() > 0) {
        ChronicleItem chronicleItem = new ChronicleItem();
        chronicleItem.type = 1;
        chronicleItem.header = periodLabel(TimeRange.NOT_IN_TIME);
        chronicleItems.add(chronicleItem);
      }
      PlayersSorter.sort(chronicleItems1, SortType.LAST_BATTLE_TIME);
      chronicleItems.addAll(chronicleItems1);
    }
    return chronicleItems;
  }

  /**
   * Attaches clan tag, emblem and clanId to each row by account id, iterating a copy of items.
   * Rows with no member, header rows included, get the plain nickname as subtitle and a null
   * clanId.
   */
  final void bindClanMembers(List<ChronicleItem> items) {
    if (this.clanMembers != null) {
      for (ChronicleItem item : new ArrayList<>(items)) {
        ClanMember member = this.clanMembers.get(item.accountId);
        item.bindClanMember(context, member);
        item.clanId = (member != null ? Long.valueOf(member.getClanId()) : null);
      }
    }
  }

  /**
   * Shows child position of the flipper at once, with no flip animation. When animate is set,
   * menu fades out and playerView fades in over 150 ms each. Requires a ViewHolder as the
   * flipper's tag.
   */
  final void showPage(ChronicleItem page, ViewFlipper flipper, int position, boolean animate) {
    ChronicleAdapter$ViewHolder viewHolder = (ChronicleAdapter$ViewHolder)flipper.getTag();
    // Stops any fade left over from an earlier call before new ones are set.
    if (viewHolder.menu != null) {
      viewHolder.menu.clearAnimation();
    }
    if (viewHolder.playerView != null) {
      viewHolder.playerView.clearAnimation();
    }
    if (animate)
    {
      Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.popup_fade_out);
      animation1.setDuration(150L);
      if (viewHolder.menu != null) {
        viewHolder.menu.setAnimation(animation1);
      }
      Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.popup_fade_in);
      animation2.setDuration(150L);
      if (viewHolder.playerView != null) {
        viewHolder.playerView.setAnimation(animation2);
      }
    }
    else
    {
      if (viewHolder.menu != null) {
        viewHolder.menu.setAnimation(null);
      }
      if (viewHolder.playerView != null) {
        viewHolder.playerView.setAnimation(null);
      }
    }
    // Clearing the flip animations makes setDisplayedChild jump straight to the child instead of
    // reusing the rotation that ChronicleFlipListener installs.
    flipper.setInAnimation(null);
    flipper.setOutAnimation(null);
    flipper.setDisplayedChild(position);
    if (page != null) {
      // Recording the page lets ChronicleFlipListener tell whether this row is flipped (pageIndex
      // 1).
      page.pageIndex = position;
    }
  }

  /**
   * Lowercases the whole string, then uppercases its first char, so "fRIDAY" becomes "Friday"; an
   * empty string is returned as is.
   */
  private static String capitalize(String string) {
    if (string.isEmpty()) {
      return string;
    }
    StringBuilder stringBuilder = new StringBuilder(string.toLowerCase());
    stringBuilder.setCharAt(0, Character.toUpperCase(stringBuilder.charAt(0)));
    return stringBuilder.toString();
  }

  /**
   * Returns the at-string plus the H:mm of the logout if it fell on the period's day, else that of
   * the last battle if it did, else null. Account times are in seconds, so a logoutAt of 90
   * becomes 90,000 ms. TODAY compares with now; a period with no stored timestamp compares with
   * epoch 0.
   */
  private String formatLastSeen(TimeRange period, WotAccount account) {
    String str = context.getString(R.string.players_timeline_at);
    Date logoutDate = new Date(1000L * account.getLogoutAt());
    Date lastBattleDate = new Date(1000L * account.getLastBattleTime());
    Date timelineDate;
    if (period == TimeRange.TODAY) {
      timelineDate = new Date();
    } else {
      timelineDate = new Date(this.lastSeenByPeriod.get(period) != null ? this.lastSeenByPeriod.get(period) : 0L);
    }
    if (DateUtils2.isSameDay(logoutDate, timelineDate)) {
      return str + " " + timeFormat.format(logoutDate);
    }
    if (DateUtils2.isSameDay(lastBattleDate, timelineDate)) {
      return str + " " + timeFormat.format(lastBattleDate);
    }
    return null;
  }

  /**
   * Builds "dd MMM yyyy, <at-string> HH:mm" from logoutAt, which is in seconds and so is
   * multiplied by 1000.
   */
  private String formatLogout(WotAccount account) {
    String str = context.getString(R.string.players_timeline_at);
    Date date = new Date(1000L * account.getLogoutAt());
    return dateFormat.format(date) + ", " + str + " " + paddedTimeFormat.format(date);
  }
}
