/*
 * Backs a player list in which entries whose nickname matches a search are pulled to the top.
 * allEntries holds the loaded players, matchedEntries the current matches, and shownEntries the
 * displayed order: the matched block first, then the rest. filter and appendAccounts rebuild
 * shownEntries from these lists, FavoriteToggleListener3 edits them directly, and getView binds
 * each shown entry to a recycled row, drawing a divider after the matched block. Each entry's
 * relation, computed by relationOf, decides the row's icon and whether the star can be tapped.
 */
package net.galderex.mobile.screens.favorites;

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
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import ru.fennevex.mobile.R;

import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.image.ImageLoader;

import wgn.api.wotobject.account.WotAccount;

/**
 * Адаптер для вывода списка игроков.
 */
public final class FavoritePlayersAdapter2 extends BaseAdapter {

    /**
     * Часы и минуты.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Дата (день и месяц).
     */
    private final SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM");

    /**
     * Дата (день, месяц и год).
     */
    private final SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Used in getView to read the "at" string for the last battle line.
     */
    final Context context;
    private LayoutInflater inflater;

    /**
     * Отображаемые элементы.
     */
    List<PlayerEntry> shownEntries = new ArrayList<PlayerEntry>();

    /**
     * Все данные.
     */
    List<PlayerEntry> allEntries = new ArrayList<PlayerEntry>();

    /**
     * Результаты поиска.
     */
    List<PlayerEntry> matchedEntries = new ArrayList<PlayerEntry>();

    /**
     * Размер эмблемы.
     */
    private final int emblemSize;
    /**
     * Account id of the current user; relationOf gives entries with this id the OWN relation.
     */
    private long ownAccountId = 0L;

    /**
     * Множество сохраненных идентификаторов избранных игроков.
     */
    Set<Long> favoriteIds;

    /**
     * Коллекция идентификаторов друзей.
     */
    private Set<Long> friendIds;

    /**
     * Обработчик нажатия.
     */
    OnPlayerClickListener clickListener;
    /**
     * Called by FavoriteToggleListener3 only after a player is removed from favorites; may be
     * null.
     */
    FavoritesChangeListener changeListener;

    /**
     * Цвет default_color_11 из ресурсов.
     */
    final int placeholderColor;
    /**
     * Formats the battle count and the win ratio in getView.
     */
    private final StatFormatter statFormatter;

    /**
     * Календарь для определения года даты последнего боя.
     */
    private Calendar calendar;

    /**
     * Текущий год.
     */
    private final int currentYear;

    /**
     * Конструктор.
     * Сохраняет значения аргументов и готовит ресурсы для отображения.
     * @param context контекст.
     * @param clickListener обработчик нажатий на элементы списка.
     * @param changeListener обработчик изменений состава списка.
     * @param favoriteIds идентификаторы уже сохраненных локально избранных игроков.
     * @param friendIds идентификаторы друзей.
     * @param ownAccountId идентификатор текущего пользователя.
     */
    public FavoritePlayersAdapter2(final Context context, final OnPlayerClickListener clickListener,
                                   final FavoritesChangeListener changeListener,
                                   final Set<Long> favoriteIds, final Set<Long> friendIds, final long ownAccountId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.favoriteIds = favoriteIds;
        this.friendIds = friendIds;
        this.clickListener = clickListener;
        this.changeListener = changeListener;
        this.ownAccountId = ownAccountId;

        // The dimension is converted to pixels and truncated by the int cast; the same size is
        // used for both width and height when emblems are loaded.
        emblemSize = (int) context.getResources().getDimension(R.dimen.default_clan_emblem_size);
        placeholderColor = context.getResources().getColor(R.color.default_color_11);
        statFormatter = new StatFormatter(context);

        // The year is read once here, so rows compare the last battle year with the year at
        // adapter creation, not at bind time.
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
    }

    @Override
    public final boolean isEmpty() {
        // Reports empty only when both the shown list and the full list are empty.
        return shownEntries.size() == 0 && allEntries.size() == 0;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view;
        final PlayerViewHolder2 holder;
        // Rows are inflated once, and their child views are cached in a PlayerViewHolder2 stored
        // as the tag; recycled rows reuse that holder.
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_search_players, parent, false);
            holder = new PlayerViewHolder2();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.lastBattleView = (TextView) view.findViewById(R.id.last_battle);
            holder.indicatorView = (ImageView) view.findViewById(R.id.indicator_view);
            holder.winsView = (TextView) view.findViewById(R.id.wins);
            holder.battlesView = (TextView) view.findViewById(R.id.battles);
            holder.clanIconView = (ImageView) view.findViewById(R.id.clan_icon);
            holder.dividerView = view.findViewById(R.id.divider);
            holder.containerView = view.findViewById(R.id.container);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PlayerViewHolder2) view.getTag();
        }

        final PlayerEntry item = shownEntries.get(position);
        // The highlighted name, when set, is shown instead of the plain nickname.
        holder.nameView.setText(item.highlightedName == null ? item.nickname : item.highlightedName);
        // The background is reset on each bind because a recycled row may still carry the OWN
        // background set below.
        holder.containerView.setBackgroundResource(R.drawable.selector_list_item);

        // The divider marks the end of the matched block when other entries follow it. With 3
        // matches among 10 shown rows, only position 2 gets it; when every shown row is a match,
        // no divider is drawn.
        if (position == matchedEntries.size() - 1 && matchedEntries.size() != shownEntries.size()) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        // An emblem is loaded only when both the clan id and the URL are present; otherwise
        // ic_no_clan is shown, and the same drawable is also passed to the loader.
        if (item.clanId == null || item.clanEmblemUrl == null) {
            holder.clanIconView.setImageResource(R.drawable.ic_no_clan);
        } else {
            ImageLoader.load(item.clanEmblemUrl, holder.clanIconView, R.drawable.ic_no_clan, emblemSize, emblemSize);
        }

        // logoutAt is in seconds; a null, zero or negative value hides the line.
        if (item.logoutAt == null || item.logoutAt <= 0) {
            holder.lastBattleView.setVisibility(View.GONE);
        } else {
            // Seconds are multiplied by 1000 to get milliseconds for Date, so 1500000000 becomes
            // 1500000000000.
            final Date lastBattleTime = new Date(item.logoutAt * 1000);
            final String atStr = context.getString(R.string.players_timeline_at);
            // The shared calendar is reused on each bind to extract the year: a battle in the
            // current year prints only day and month, while an older one also prints the year.
            calendar.setTime(lastBattleTime);
            final SimpleDateFormat dateFormat = currentYear == calendar.get(Calendar.YEAR)
                    ? shortDateFormat : fullDateFormat;
            holder.lastBattleView.setText(dateFormat.format(lastBattleTime) + ", "
                    + atStr + " " + timeFormat.format(lastBattleTime));
            holder.lastBattleView.setVisibility(View.VISIBLE);
        }

        // Wins and battles are both passed to the ratio formatter, so if either is missing both
        // columns are hidden.
        if (item.battles == null || item.wins == null) {
            holder.battlesView.setVisibility(View.GONE);
            holder.winsView.setVisibility(View.GONE);
        } else {
            holder.battlesView.setText(statFormatter.formatLongWithUnit(item.battles, false));
            holder.winsView.setText(statFormatter.formatPercentRatio(item.wins, item.battles));
            holder.battlesView.setVisibility(View.VISIBLE);
            holder.winsView.setVisibility(View.VISIBLE);
        }

        // Click state is cleared first because the row may be recycled from a row with a star
        // listener; only the default branch sets a listener again, which makes the icon clickable.
        holder.indicatorView.setOnClickListener(null);
        holder.indicatorView.setClickable(false);
        // OWN gets the current-user background, a transparent icon and no tap. FRIEND gets the
        // friend icon and no tap. FAVORITE and REGULAR get the star, selected for favorites, and a
        // tap toggles the favorite.
        switch (item.relation) {
            case OWN:
                holder.containerView.setBackgroundResource(R.drawable.selector_list_item_current);
                holder.indicatorView.setImageResource(android.R.color.transparent);
                break;
            case FRIEND:
                holder.indicatorView.setImageResource(R.drawable.ic_friend);
                break;
            default:
                holder.indicatorView.setImageResource(R.drawable.selector_favorite_icon);
                holder.indicatorView.setSelected(item.relation == PlayerRelation2.FAVORITE);
                holder.indicatorView.setOnClickListener(
                        new FavoriteToggleListener3(this, item));
        }

        // A new listener is attached on each bind, so a click reports the entry now bound to this
        // row.
        view.setOnClickListener(new PlayerItemClickListener(this, item));

        return view;
    }

    /**
     * Поднимает в начало списка элементы, имя которых содержит запрос.
     * @param query запрос на поиск.
     * @return true, если были результаты.
     */
    public final boolean filter(final String query) {
        // The previous matched block is removed from the top first. removeAll compares by
        // accountId through PlayerEntry.equals, so the rest of shownEntries keeps its order.
        shownEntries.removeAll(matchedEntries);
        matchedEntries.clear();
        // Matches are collected in allEntries order, which setAccounts sorted with NAME.
        for (PlayerEntry item : allEntries) {
            if (matches(query, item.nickname)) {
                matchedEntries.add(item);
            }
        }

        // Right after setAccounts every entry counts as matched, so a first filter leaves only the
        // matches: all = [Ann, Bob, Dan] and query "an" give shown = [Ann, Dan]. Non-matching rows
        // below the block come from appendAccounts.
        shownEntries.addAll(0, matchedEntries);

        notifyDataSetChanged();

        return matchedEntries.size() > 0;
    }

    /**
     * Проверяет наличие подстроки независимо от регистра.
     * @param search подстрока.
     * @param target строка для поиска.
     * @return true, если подстрока найдена в строке.
     */
    private static boolean matches(final String search, final String target) {
        // Pattern.quote makes regex characters literal, so "a.b" finds only that exact text, and
        // CASE_INSENSITIVE lets "AN" find "Dan". A new pattern is compiled on each call.
        final Pattern pattern = Pattern.compile(Pattern.quote(search), Pattern.CASE_INSENSITIVE);
        return pattern.matcher(target).find();
    }

    @Override
    public final int getCount() {
        return shownEntries.size();
    }

    @Override
    public final Object getItem(final int position) {
        return shownEntries.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Ids are row positions, so they change whenever filter or appendAccounts reorders the
        // rows.
        return position;
    }

    /**
     * Устанавливает идентификаторы избранных и пересчитывает статус отображаемых элементов.
     * @param favoriteIds новые идентификаторы локальных избранных аккаунтов.
     */
    public final void setFavorites(final Set<Long> favoriteIds) {
        // Relations are recomputed only for shown entries. This method does not notify, so rows
        // change on the next notifyDataSetChanged.
        this.favoriteIds = favoriteIds;
        for (PlayerEntry item : shownEntries) {
            item.relation = relationOf(item.accountId);
        }
    }

    /**
     * Заменяет текущий список элементов на новый.
     * @param accounts список аккаунтов.
     */
    public final void setAccounts(final List<WotAccount> accounts) {
        // All three lists are emptied, so earlier matches do not survive a new account set.
        shownEntries.clear();
        allEntries.clear();
        matchedEntries.clear();
        if (accounts != null) {
            for (WotAccount account : accounts) {
                if (account == null) {
                    continue;
                }

                // The counts stay null when the account has no all-battles statistic, and getView
                // then hides both columns.
                Integer battles = null;
                Integer wins = null;
                final long accountId = account.getAccountId();

                if (account.getStatistics().getAllStatistic() != null) {
                    battles = account.getStatistics().getAllStatistic().getBattles();
                    wins = account.getStatistics().getAllStatistic().getWins();
                }

                final PlayerEntry item = new PlayerEntry(this,
                        accountId,
                        account.getNickname(),
                        relationOf(accountId),
                        battles, wins, account.getLogoutAt());
                allEntries.add(item);
            }
        }

        // After sorting, every entry is both matched and shown, so the two lists have equal sizes
        // and getView draws no divider.
        PlayersSorter.sort(allEntries, SortType.NAME);
        matchedEntries.addAll(allEntries);

        shownEntries.addAll(matchedEntries);
    }

    /**
     * Заменяет отображаемые элементы новыми аккаунтами, оставляя в начале совпавшие с поиском.
     * @param accounts список аккаунтов.
     */
    public final void appendAccounts(final List<WotAccount> accounts) {
        // Only shownEntries is rebuilt; allEntries and matchedEntries are kept, so a later filter
        // still searches the entries from setAccounts and FavoriteToggleListener3.
        shownEntries.clear();
        if (accounts != null) {
            for (WotAccount account : accounts) {
                if (account == null) {
                    continue;
                }

                Integer battles = null;
                Integer wins = null;
                final long accountId = account.getAccountId();

                if (account.getStatistics().getAllStatistic() != null) {
                    battles = account.getStatistics().getAllStatistic().getBattles();
                    wins = account.getStatistics().getAllStatistic().getWins();
                }

                final PlayerEntry item = new PlayerEntry(this,
                        accountId,
                        account.getNickname(),
                        relationOf(accountId),
                        battles, wins, account.getLogoutAt());

                // contains compares by accountId, so accounts already in the matched block are not
                // added a second time.
                if (!matchedEntries.contains(item)) {
                    shownEntries.add(item);
                }
            }
        }

        // Only the new entries are sorted. With matched = [Ann, Dan] and accounts [Dan, Zed, Bob],
        // shown becomes Ann, Dan, then Zed and Bob in NAME order, with the divider after Dan.
        PlayersSorter.sort(shownEntries, SortType.NAME);

        shownEntries.addAll(0, matchedEntries);
    }

    /**
     * Определяет отношение аккаунта к текущему пользователю.
     * @param accountId идентификатор пользователя.
     * @return PlayerRelation2.OWN, если это текущий пользователь, PlayerRelation2.FAVORITE,
     * если содержится в уже сохраненных, PlayerRelation2.FRIEND, если в списке друзей, иначе PlayerRelation2.REGULAR.
     */
    private PlayerRelation2 relationOf(final long accountId) {
        // The checks run in this order, so the current user wins over favorites and a favorite
        // wins over a friend: an id that is in both favoriteIds and friendIds is FAVORITE.
        return accountId == ownAccountId ? PlayerRelation2.OWN
                : favoriteIds.contains(accountId) ? PlayerRelation2.FAVORITE
                : friendIds.contains(accountId) ? PlayerRelation2.FRIEND
                : PlayerRelation2.REGULAR;
    }
}
