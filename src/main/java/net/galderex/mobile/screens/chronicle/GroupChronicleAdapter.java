/*
 * Shows one row per tracked player with a name, battle graph, win rate, rating, clan emblem and
 * notification marker. Data arrives through the synchronized setters. setAccounts, setRatings and
 * setClanMembers feed the shared ChronicleDataBuilder, while setIdLists replaces the id lists and
 * rebuilds items through it. getView only reads the built items and notificationIds. Each row's
 * clicks go to listeners given this adapter and the row's item.
 */
package net.galderex.mobile.screens.chronicle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.util.image.ImageLoader;

import net.galderex.mobile.util.StatFormatter;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

public final class GroupChronicleAdapter extends BaseAdapter {
    final Context context;
    private final LayoutInflater inflater;
    final List<Long> accountIds;
    final List<Long> notificationIds;
    /**
     * refreshItems replaces this list as a whole with the one buildRows returns.
     */
    private List<GroupChronicleItem> items;
    final ChronicleListView listView;
    ChronicleTabType type;
    /**
     * Every setter checks dataBuilder for null before using it.
     */
    ChronicleDataBuilder dataBuilder;

    GroupChronicleAdapter(Context context, ChronicleTabType type, ChronicleListView listView) {
        this.accountIds = new ArrayList();
        this.notificationIds = new ArrayList();
        this.items = new ArrayList();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
        this.dataBuilder = new ChronicleDataBuilder(context);
        this.type = type;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GroupChronicleItem item = this.items.get(position);
        View view = convertView;
        GroupChronicleViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.list_item_chronicle_player_group, parent, false);
            holder = new GroupChronicleViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupChronicleViewHolder) view.getTag();
        }
        TextView textView = holder.battlesVictoriesLabel;
        ChronicleDataBuilder chronicleDataBuilder = this.dataBuilder;
        // The label is rebuilt on every bind from the builder's context.
        textView.setText(StatFormatter.applyTextAppearance(chronicleDataBuilder.context, chronicleDataBuilder.context.getString(R.string.timeline_battles_victories_ratio)));
        holder.name.setText(item.nickname);
        holder.graphic.setData(item.battleCounts);
        holder.winrate.setText(item.winRateText);
        holder.totalBattles.setText(item.rating);
        // 0 and 8 are View.VISIBLE and View.GONE, so the marker takes no space for accounts
        // without notifications.
        holder.notificationIndicator.setVisibility(this.notificationIds.contains(Long.valueOf(item.accountId)) ? 0 : 8);
        // Resetting the icon first keeps a recycled row from showing the previous player's emblem
        // when this item has none; the loader is given the same drawable.
        holder.clanIcon.setImageResource(R.drawable.ic_no_clan);
        if (item.emblemUrl != null) {
            ImageLoader.load(item.emblemUrl, holder.clanIcon, R.drawable.ic_no_clan);
        }
        // New listeners on each bind tie the clicks to the item a recycled row now shows.
        view.setOnClickListener(new GroupChroniclePlayerClickListener(this, item));
        holder.menu.setOnClickListener(new GroupChronicleMenuClickListener(this, holder, item));
        return view;
    }

    public final synchronized void setClanMembers(Map<Long, ClanMember> clanMembers) {
        if (this.dataBuilder != null) {
            ChronicleDataBuilder dataBuilder = this.dataBuilder;
            List<GroupChronicleItem> result = this.items;
            dataBuilder.clanMembers = clanMembers;
            // The new clan members are applied to the current items at once, not only on the next
            // rebuild.
            dataBuilder.applyClanMembers(result);
        }
    }

    public final synchronized void setIdLists(Collection<Long> accounts, Collection<Long> notifications) {
        this.accountIds.clear();
        this.notificationIds.clear();
        this.accountIds.addAll(accounts);
        this.notificationIds.addAll(notifications);
        // refreshItems is not synchronized itself, so here it runs inside this method's lock.
        refreshItems();
    }

    final void refreshItems() {
        if (this.dataBuilder != null) {
            // buildRows receives the old list and the ids, and the list it returns becomes items.
            this.items = this.dataBuilder.buildRows(this.items, this.accountIds);
            this.dataBuilder.applyClanMembers(this.items);
        }
    }

    public final synchronized void setAccounts(Map<Long, WotAccount> accounts) {
        if (this.dataBuilder != null) {
            ChronicleDataBuilder dataBuilder = this.dataBuilder;
            // A null map clears the builder's accounts instead of failing.
            dataBuilder.accounts.clear();
            if (accounts != null) {
                dataBuilder.accounts.putAll(accounts);
            }
        }
    }

    // Keeps the ratings of a time range only if at least one account has a battle count in it.
    public final synchronized void setRatings(Map<TimeRange, Map<Long, AccountRatings>> ratings) {
        if (this.dataBuilder != null) {
            ChronicleDataBuilder dataBuilder = this.dataBuilder;
            // Cleared first, so time ranges absent from the new map drop out.
            dataBuilder.ratingsByType.clear();
            for (TimeRange type : ratings.keySet()) {
                Map<TimeRange, Map<Long, AccountRatings>> ratingsByType = dataBuilder.ratingsByType;
                // ratings and each inner map must be non-null, and every rating value must be
                // non-null for getRatingContainers.
                Map<Long, AccountRatings> ratingsByAccountId = (Map) ratings.get(type);
                Iterator it = ratingsByAccountId.keySet().iterator();
                boolean hasData = false;
                while (it.hasNext()) {
                    Map ratingContainers = ratingsByAccountId.get((Long) it.next()).getRatingContainers();
                    RatingContainer battlesCount = null;
                    if (ratingContainers != null) {
                        battlesCount = (RatingContainer) ratingContainers.get(RatingsType.RankField.BATTLES_COUNT.getJsonKey());
                    }
                    // Stops at the first account whose battles-count container has a value. With
                    // two accounts, where the first has no containers and the second has a count,
                    // the second sets hasData.
                    if (!(battlesCount == null || battlesCount.getValue() == null)) {
                        hasData = true;
                        break;
                    }
                }
                // A range with no battle counts keeps its key but maps to null, so readers must
                // expect null values.
                ratingsByType.put(type, hasData ? ratings.get(type) : null);
            }
        }
    }
}
