/*
 * Backs the chronicle list with two row kinds, player rows and section headers, taken from
 * ChronicleItem objects that a ChronicleDataManager builds and fills. Setting the blacklist and
 * notification id lists triggers a rebuild of the items, while clan members, accounts and ratings
 * only update the manager's data. Each player row is a ViewFlipper shown at its item's page, and
 * one flipped row can be tracked so resetFlipper returns it to page 0. The four data setters are
 * synchronized on the adapter.
 */
package net.galderex.mobile.screens.chronicle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.fennevex.mobile.R;

import net.galderex.mobile.util.image.ImageLoader;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

public final class ChronicleAdapter extends BaseAdapter {
    /**
     * Ids drawn with the active blacklist icon; also handed to the manager whenever items are
     * rebuilt.
     */
    final List<Long> blacklistedIds;
    final Context context;
    /**
     * The tracked flipped row and its position; resetFlipper sets them back to null and -1, their
     * starting values.
     */
    ViewFlipper flipper;
    int flippedPosition;
    private List<ChronicleItem> items;
    final ChronicleListView listener;
    ChronicleTabType listType;
    private final LayoutInflater inflater;
    final List<Long> notificationIds;
    ChronicleDataManager rowManager;

    ChronicleAdapter(Context context, ChronicleTabType tabType, ChronicleListView listView) {
        flippedPosition = -1;
        blacklistedIds = new ArrayList<>();
        notificationIds = new ArrayList<>();
        items = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        rowManager = new ChronicleDataManager(this.context);
        listener = listView;
        listType = tabType;
    }

    /**
     * Must be 0 (player) or 1 (header), within getViewTypeCount, so the list recycles a view only
     * into a row of the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Blacklisted players get the active icon, all others the plain one.
    static void setBanIcon(ImageView imageView, boolean banned) {
        imageView.setImageResource(banned ? R.drawable.ic_blacklist_active : R.drawable.ic_blacklist);
    }

    static void setNotificationIcon(ImageView imageView, boolean active) {
        imageView.setImageResource(active ? R.drawable.ic_add_notification_active : R.drawable.ic_add_notification);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ChronicleItem item = (ChronicleItem) getItem(position);
        ChronicleAdapter$ViewHolder viewHolder;
        // Player row: a recycled view already carries its holder in the tag; a fresh one is
        // inflated and its root is the ViewFlipper itself.
        if (item.type == 0) {
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_chronicle_player, parent, false);
                viewHolder = new ChronicleAdapter$ViewHolder(view);
                viewHolder.flipper = (ViewFlipper) view;
                view.setTag(viewHolder);
            } else {
                viewHolder = (ChronicleAdapter$ViewHolder) view.getTag();
            }
            ChronicleDataManager manager = rowManager;
            ChronicleItem playerViewModel = (ChronicleItem) getItem(position);
            // Sets the flipper to this item's page, since a recycled flipper may still show
            // another row's page.
            manager.showPage(playerViewModel, viewHolder.flipper, item.pageIndex, false);
            long accountId = item.accountId;
            String playerName = item.getNickname();
            setBanIcon(viewHolder.ban, blacklistedIds.contains(accountId));
            setNotificationIcon(viewHolder.notification, notificationIds.contains(accountId));
            // Listeners are rebuilt on each bind because a recycled row may now show a different
            // account.
            viewHolder.compare.setOnClickListener(new ChroniclePlayerClickListener(this, accountId, playerName));
            viewHolder.ban.setOnClickListener(new ChronicleBanClickListener(this, accountId, viewHolder));
            viewHolder.notification.setOnClickListener(new ChronicleNotificationClickListener(this, accountId, viewHolder));
            viewHolder.battles.setText(item.battlesText);
            viewHolder.battlesDelta.setText(item.ratingDelta);
            viewHolder.name.setText(item.subtitle);
            // Hidden first, then shown only when there is text, so a recycled row never keeps the
            // last player's value; the clan icon is reset to its default the same way.
            viewHolder.lastBattle.setVisibility(View.GONE);
            if (item.lastSeenText != null) {
                viewHolder.lastBattle.setText(item.lastSeenText);
                viewHolder.lastBattle.setVisibility(View.VISIBLE);
            }
            viewHolder.winRate.setText(item.winRateText);
            viewHolder.clanIcon.setImageResource(R.drawable.ic_no_clan);
            if (item.emblemUrl != null) {
                ImageLoader.load(item.emblemUrl, viewHolder.clanIcon, R.drawable.ic_no_clan);
            }
            // 0 and 8 are View.VISIBLE and View.GONE.
            viewHolder.notificationIndicator.setVisibility(notificationIds.contains(accountId) ? 0 : 8);
            if (listener != null) {
                viewHolder.playerView.setOnClickListener(new ChronicleItemClickListener(this, item));
            }
            viewHolder.playerView.setOnLongClickListener(new ChronicleFlipListener(this, item, (ViewFlipper) view, position));
        } else if (item.type == 1) {
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_chronicle_header, parent, false);
                viewHolder = new ChronicleAdapter$ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ChronicleAdapter$ViewHolder) view.getTag();
            }
            viewHolder.header.setText(item.header);
            // Only headers after the first row show the divider.
            viewHolder.divider.setVisibility(position != 0 ? 0 : 8);
        }
        return view;
    }

    /**
     * Does nothing when no row is tracked; otherwise reads the item at flippedPosition, which must
     * still be valid in items, and returns that row to page 0.
     */
    public final void resetFlipper(boolean enabled) {
        if (flipper != null && rowManager != null) {
            ChronicleDataManager chronicledatamanager = rowManager;
            ChronicleItem chronicleitem = (ChronicleItem) getItem(flippedPosition);
            chronicledatamanager.showPage(chronicleitem, flipper, 0, enabled);
            flipper = null;
            flippedPosition = -1;
        }
    }

    /**
     * Stores the member map on the manager and binds it into the current items; the items
     * themselves are not rebuilt.
     */
    public final synchronized void setClanMembers(Map<Long, ClanMember> members) {
        if (rowManager != null) {
            ChronicleDataManager chronicledatamanager = rowManager;
            List<ChronicleItem> chronicleItems = items;
            chronicledatamanager.clanMembers = members;
            chronicledatamanager.bindClanMembers(chronicleItems);
        }
    }

    /**
     * Replaces both id lists, then rebuilds items; the parameter notificationIds shadows the
     * field, hence this.
     */
    public final synchronized void setIdLists(Collection<Long> blacklistIds, Collection<Long> notificationIds) {
        blacklistedIds.clear();
        this.notificationIds.clear();
        blacklistedIds.addAll(blacklistIds);
        this.notificationIds.addAll(notificationIds);
        refreshItems();
    }

    /**
     * Not synchronized itself; setIdLists calls it while holding the adapter lock. Clan members
     * are bound again into the rebuilt list.
     */
    final void refreshItems() {
        if (rowManager != null) {
            List<ChronicleItem> chronicleItems = rowManager.buildItems(items, blacklistedIds);
            items = chronicleItems;
            rowManager.bindClanMembers(chronicleItems);
        }
    }

    /**
     * Replaces the manager's accounts; null leaves the map empty.
     */
    public final synchronized void setAccounts(Map<Long, WotAccount> wotaccount) {
        if (rowManager != null) {
            ChronicleDataManager chronicledatamanager = rowManager;
            chronicledatamanager.accountsById.clear();
            if (wotaccount != null) {
                chronicledatamanager.accountsById.putAll(wotaccount);
            }
        }
    }

    /**
     * Iterates a copy of the map. Each period keeps its key but stores null when hasRatings
     * rejects its map: input {A: m1, B: m2} where only m1 passes gives {A: m1, B: null}.
     * accountRatings must not be null.
     */
    public final synchronized void setAccountRatings(Map<TimeRange, Map<Long, AccountRatings>> accountRatings) {
        if (rowManager != null) {
            ChronicleDataManager chronicledatamanager = rowManager;
            chronicledatamanager.ratingsByPeriod.clear();
            Map<TimeRange, Map<Long, AccountRatings>> ratingsCopy = new HashMap<>(accountRatings);
            for (TimeRange range : ratingsCopy.keySet()) {
                chronicledatamanager.ratingsByPeriod.put(range, ChronicleDataManager.hasRatings(ratingsCopy.get(range)) ? ratingsCopy.get(range) : null);
            }
        }
    }
}
