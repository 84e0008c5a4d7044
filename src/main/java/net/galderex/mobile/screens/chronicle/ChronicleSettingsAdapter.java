/*
 * Backs the chronicle settings list, one row per account with a nickname, a ban icon and a
 * notification icon. The fragment fills the id lists and items. BanClickListener and
 * ChronicleSettingsToggleListener change bannedIds and notificationIds through this adapter, then
 * call updateRow or updateNotificationRow. Those two methods keep the ban and notification states
 * exclusive and write the changed list through AccountIdUtils for the current tab type.
 */
package net.galderex.mobile.screens.chronicle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.util.account.AccountIdUtils;

import ru.fennevex.mobile.R;

public final class ChronicleSettingsAdapter extends BaseAdapter {
    /**
     * Holds the ids loaded by the fragment; the row count comes from items, not from this list.
     */
    final List<Long> accountIds = new ArrayList();
    /**
     * Changed in place by the click listeners, so every row and listener sees the same state.
     */
    final List<Long> bannedIds = new ArrayList();
    final List<Long> notificationIds = new ArrayList();
    final List<ChronicleAccountItem> items = new ArrayList();
    Context context;
    /**
     * Selects which saved ban and notification lists AccountIdUtils writes.
     */
    ChronicleTabType type;
    private LayoutInflater inflater;

    ChronicleSettingsAdapter(Context context, ChronicleTabType type) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        // Positions serve as ids, so an id changes when items is re-sorted or rebuilt.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChronicleAccountItem item = this.items.get(position);
        View view = convertView;
        ChronicleSettingsViewHolder holder;
        // A recycled row reuses the holder stored in its tag; a new row inflates the layout and
        // stores a fresh holder.
        if (view == null) {
            view = this.inflater.inflate(R.layout.list_item_chronicle_settings, parent, false);
            holder = new ChronicleSettingsViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ChronicleSettingsViewHolder) view.getTag();
        }
        long accountId = item.accountId;
        holder.nickname.setText(item.nickname);
        updateRow(holder, this.bannedIds.contains(Long.valueOf(accountId)), accountId);
        // Listeners are replaced on every bind so that a recycled row toggles the account it now
        // shows, not the one it showed before.
        holder.ban.setOnClickListener(new BanClickListener(this, accountId, holder));
        holder.notification.setOnClickListener(new ChronicleSettingsToggleListener(this, accountId, holder));
        return view;
    }

    /**
     * When ban is true this shows ic_blacklist_active, and when false it shows ic_blacklist.
     */
    static void setBanIcon(ImageView view, boolean ban) {
        if (ban) {
            view.setImageResource(R.drawable.ic_blacklist_active);
        } else {
            view.setImageResource(R.drawable.ic_blacklist);
        }
    }

    static void setNotificationIcon(ImageView view, boolean isNotificationEnabled) {
        if (isNotificationEnabled) {
            view.setImageResource(R.drawable.ic_add_notification_active);
        } else {
            view.setImageResource(R.drawable.ic_add_notification);
        }
    }

    // Banning an account also turns its notifications off.
    final void updateRow(ChronicleSettingsViewHolder holder, boolean isBanned, long id) {
        // Both icons are first drawn from the current lists; a banned row then overrides its
        // notification icon.
        boolean isNotificationEnabled = this.notificationIds.contains(Long.valueOf(id));
        setBanIcon(holder.ban, isBanned);
        setNotificationIcon(holder.notification, isNotificationEnabled);
        if (isBanned) {
            setNotificationIcon(holder.notification, false);
            // Saves the notification list on every banned redraw, even when the id was not in it.
            this.notificationIds.remove(Long.valueOf(id));
            AccountIdUtils.saveNotificationIds(this.context, this.notificationIds, this.type);
        }
    }

    // Turning notifications on for an account also lifts its ban.
    static void updateNotificationRow(ChronicleSettingsAdapter adapter, ChronicleSettingsViewHolder holder,
            boolean isNotificationEnabled, long id) {
        // The primitive id is boxed to a Long for the lookup, so it matches the stored values.
        boolean isBanned = adapter.bannedIds.contains(id);
        setBanIcon(holder.ban, isBanned);
        setNotificationIcon(holder.notification, isNotificationEnabled);
        if (isNotificationEnabled) {
            setBanIcon(holder.ban, false);
            adapter.bannedIds.remove(Long.valueOf(id));
            AccountIdUtils.saveBannedIds(adapter.context, adapter.bannedIds, adapter.type);
        }
    }
}
