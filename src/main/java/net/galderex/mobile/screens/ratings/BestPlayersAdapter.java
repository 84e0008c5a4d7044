/*
 * Turns account ratings into list rows for one rank field and binds them to recycled row views.
 * Callers store ratings with setRatings and setPreviousRatings and fill the accounts, clanMembers
 * and extraRatings maps, then call updateItems. Only updateItems rebuilds the rows and notifies
 * the list; the two setters just copy data. Rated players come first, in the order of the stored
 * ratings. When an id list is given, accounts from that list that got no rated row follow, sorted
 * by name, and getView draws a section header at dividerPosition before them.
 */
package net.galderex.mobile.screens.ratings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.screens.favorites.PlayersSorter;
import net.galderex.mobile.screens.favorites.SortType;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType.RankField;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

/**
 * Adapter of best players list.
 */
public final class BestPlayersAdapter extends BaseAdapter {

    /**
     * Rows in display order, rebuilt only by updateItems and read by position in getCount, getItem
     * and getView.
     */
    private final List<PlayerRatingItem> items = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * Selects which rating container, by its JSON key, every lookup in updateItems reads, for
     * current, previous and extra ratings alike.
     */
    private RankField rankField;

    final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");

    final SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd MMM yyyy");

    int textColor;

    Calendar calendar;

    Context context;

    int currentYear;

    StatFormatter imageLoader;

    /**
     * Account details by account id; an account missing here gets no row in updateItems, rated or
     * not.
     */
    Map<Long, WotAccount> accounts = new HashMap<>();

    /**
     * Optional clan membership per account id; a missing entry is passed on to the row as null.
     */
    Map<Long, ClanMember> clanMembers = new HashMap<>();

    private List<AccountRatings> ratingsList = new ArrayList<>();

    /**
     * Earlier ratings keyed by account id, handed to each rated row as its previous container, or
     * null when the account has no entry.
     */
    private Map<Long, AccountRatings> previousRatings = new HashMap<>();

    /**
     * Ratings for listed but unrated accounts; an entry may be missing, and then the extra row
     * gets a null container.
     */
    Map<Long, AccountRatings> extraRatings = new HashMap<>();

    /**
     * Compared with each row's accountId to pick the gold name style and the current-player
     * background.
     */
    private long currentAccountId;

    /**
     * Index of the first unrated row, or null when updateItems got no id list; it equals the rated
     * row count, so it points past the end when nothing is appended and then no header is drawn.
     */
    private Integer dividerPosition;

    public BestPlayersAdapter(Context context, RankField rankField, long currentAccountId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rankField = rankField;
        textColor = context.getResources()
                           .getColor(R.color.default_color_11);
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        imageLoader = new StatFormatter(context);
        this.currentAccountId = currentAccountId;
    }

    /**
     * Replaces the stored list with the given elements; the rows change only on the next
     * updateItems.
     */
    public final void setRatings(List<AccountRatings> ratings) {
        ratingsList.clear();
        ratingsList.addAll(ratings);
    }

    /**
     * Null clears the previous ratings, leaving every rated row without a previous container.
     */
    public final void setPreviousRatings(Map<Long, AccountRatings> previousRatings) {
        this.previousRatings.clear();
        if (previousRatings != null) {
            this.previousRatings.putAll(previousRatings);
        }
    }

    /**
     * Rebuilds the rows in two passes and notifies the list once at the end. Example: ratings for
     * ids 1, 2, 3, where 3 has no rank in the field, and sortedAccountIds [3, 4, 5], with every id
     * except 5 present in accounts. The rows become 1 and 2, then 3 and 4 sorted by name, and
     * dividerPosition is 2.
     */
    public final void updateItems(List<Long> sortedAccountIds) {
        items.clear();

        // Ids that produced a rated row, so the second pass does not list them again.
        Set<Long> ratingsAccountIds = new HashSet<>();

        for (AccountRatings ratings : ratingsList) {

            final WotAccount wotAccount = accounts.get(ratings.getAccountId());

            RatingContainer ratingContainer = ratings.getRatingContainers()
                                                     .get(rankField.getJsonKey());

            // A row needs both the account details and a non-null rank in the chosen field;
            // ratings that fail either check drop out of the rated section.
            if (wotAccount != null && ratingContainer != null && ratingContainer.getRank() != null) {
                ratingsAccountIds.add(ratings.getAccountId());

                ClanMember clanMember = clanMembers.get(ratings.getAccountId());

                AccountRatings accountRatings = previousRatings.get(ratings.getAccountId());

                RatingContainer previousRatingContainer = null;

                if (accountRatings != null) {
                    previousRatingContainer = accountRatings.getRatingContainers()
                                                            .get(rankField.getJsonKey());
                }

                items.add(new PlayerRatingItem(this, wotAccount, clanMember, ratingContainer, previousRatingContainer));
            }

        }

        if (sortedAccountIds != null) {
            // Taken before anything is appended, so it marks where the unrated section begins.
            dividerPosition = items.size();
            List<PlayerRatingItem> playerExtraRatings = new ArrayList<>();

            for (Long id : sortedAccountIds) {
                if (!ratingsAccountIds.contains(id)) {

                    WotAccount account = accounts.get(id);

                    if (account != null) {

                        ClanMember clanMember = clanMembers.get(id);

                        AccountRatings accountRatings = extraRatings.get(id);

                        RatingContainer ratingContainer = null;

                        if (accountRatings != null) {
                            ratingContainer = accountRatings.getRatingContainers()
                                                            .get(rankField.getJsonKey());
                        }

                        // Extra rows always get a null previous container.
                        PlayerRatingItem ratingItem = new PlayerRatingItem(this, accounts.get(id), clanMember,
                                                                           ratingContainer, null);
                        playerExtraRatings.add(ratingItem);
                    }

                }
            }
            // Only the appended rows are sorted by name; the rated rows keep the order of the
            // stored ratings.
            PlayersSorter.sort(playerExtraRatings, SortType.NAME);
            items.addAll(playerExtraRatings);
        } else {
            // Without an id list no header row is drawn, and the third-row divider in getView may
            // appear instead.
            dividerPosition = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so ids do not stay stable across updateItems calls.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        PlayerRatingItem item = items.get(i);
        final RatingRowHolder holder;

        // A recycled view without a holder tag is treated like a missing one and inflated anew.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.list_item_best_players, viewGroup, false);

            holder = new RatingRowHolder();
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.name = (TextView) view.findViewById(R.id.player_name);
            holder.score = (TextView) view.findViewById(R.id.last_battle_time);
            holder.badge = (ImageView) view.findViewById(R.id.place_badge);
            holder.battles = (TextView) view.findViewById(R.id.place);
            holder.winRate = (TextView) view.findViewById(R.id.place_delta);
            holder.rank = (TextView) view.findViewById(R.id.value);
            holder.position = (TextView) view.findViewById(R.id.value_delta);
            holder.divider = view.findViewById(R.id.divider_big);
            holder.highlight = view.findViewById(R.id.divider_top);
            holder.background = view.findViewById(R.id.players_without_ratings);

            view.setTag(holder);
        } else {
            holder = (RatingRowHolder) view.getTag();
        }

        // A positive drawable id replaces the place text with a badge image; otherwise the place
        // text shows the row's rankText.
        if (item.rankBackground > 0) {
            holder.battles.setVisibility(View.GONE);
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setImageResource(item.rankBackground);
        } else {
            holder.battles.setVisibility(View.VISIBLE);
            holder.badge.setVisibility(View.GONE);
            holder.battles.setText(item.rankText);
        }

        // Optional lines are hidden when their text is null, so a reused view never shows text
        // left over from an earlier row.
        if (item.deltaText != null) {
            holder.winRate.setVisibility(View.VISIBLE);
            holder.winRate.setText(item.deltaText);
        } else {
            holder.winRate.setVisibility(View.GONE);
        }
        holder.rank.setText(item.valueText);

        if (item.valueDeltaText != null) {
            holder.position.setVisibility(View.VISIBLE);
            holder.position.setText(item.valueDeltaText);
        } else {
            holder.position.setVisibility(View.GONE);
        }

        // The first unrated row shows the section background, and also the top line when rated
        // rows precede it (i > 0). Without a section, row index 2 shows the big divider only when
        // there are more than three rows. With 10 rows, row 2 shows it; with 3 rows, no row does.
        if (dividerPosition != null && i == dividerPosition) {
            if (i > 0) {
                holder.highlight.setVisibility(View.VISIBLE);
            } else {
                holder.highlight.setVisibility(View.INVISIBLE);
            }
            holder.background.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else if (i == 2 && getCount() > 3 && dividerPosition == null) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.background.setVisibility(View.GONE);
            holder.highlight.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.GONE);
            holder.highlight.setVisibility(View.GONE);
            holder.background.setVisibility(View.GONE);
        }

        // Name style and row background both key on currentAccountId and are set on every bind,
        // because views are reused.
        holder.name.setTextAppearance(context, (currentAccountId == item.accountId) ? R.style.DefaultTextAppearance3_gold
                : R.style.DefaultTextAppearance3);

        holder.name.setText(item.displayName);
        holder.score.setText(item.lastSeen);
        holder.rank.setText(item.valueText);

        String logoUrl = item.emblemUrl;
        // A null or empty emblem URL shows the no-clan drawable directly; otherwise the loader
        // gets that same drawable as its placeholder.
        if (logoUrl != null && !logoUrl.isEmpty()) {
            ImageLoader.load(logoUrl, holder.icon, R.drawable.ic_no_clan);
        } else {
            holder.icon.setImageResource(R.drawable.ic_no_clan);
        }
        if (item.accountId == currentAccountId) {
            view.setBackgroundResource(R.drawable.selector_current_player);
        } else {
            view.setBackgroundResource(R.drawable.selector_list_item);
        }

        return view;
    }
}
