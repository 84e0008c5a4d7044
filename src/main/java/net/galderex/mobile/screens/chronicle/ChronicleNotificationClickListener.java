/*
 * Toggles notifications for one account from a chronicle row. It flips the row's notification
 * icon, adds or removes the id in the adapter's shared notification set, saves that set for the
 * adapter's list type and redraws the list.
 */
package net.galderex.mobile.screens.chronicle;

import android.view.View;

import net.galderex.mobile.util.account.AccountIdUtils;

final class ChronicleNotificationClickListener
        implements View.OnClickListener
{

    ChronicleNotificationClickListener(ChronicleAdapter adapter, long accountId, ChronicleAdapter$ViewHolder holder)
    {
        this.adapter = adapter;
        this.accountId = accountId;
        this.holder = holder;
    }

    public final void onClick(View view)
    {
        if(adapter.notificationIds.contains(Long.valueOf(accountId)))
        {
            ChronicleAdapter.setNotificationIcon(holder.notification, false);
            adapter.notificationIds.remove(Long.valueOf(accountId));
        } else
        {
            ChronicleAdapter.setNotificationIcon(holder.notification, true);
            adapter.notificationIds.add(Long.valueOf(accountId));
        }
        // Saving after every toggle keeps the stored set equal to the one in memory. Unlike the
        // ban toggle, this only redraws the list and does not rebuild the items.
        AccountIdUtils.saveNotifiedIds(adapter.context, adapter.notificationIds, adapter.listType);
        adapter.notifyDataSetChanged();
    }

    final ChronicleAdapter$ViewHolder holder;
    final long accountId;
    final ChronicleAdapter adapter;
}
