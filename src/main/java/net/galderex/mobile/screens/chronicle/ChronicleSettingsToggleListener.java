/*
 * Toggles notifications for one account on the settings screen, then refreshes that row, saves the
 * set for the adapter's type and redraws the list.
 */
package net.galderex.mobile.screens.chronicle;

import android.view.View;

import net.galderex.mobile.util.account.AccountIdUtils;

final class ChronicleSettingsToggleListener
        implements View.OnClickListener
{
    ChronicleSettingsToggleListener(ChronicleSettingsAdapter adapter, long accountId, ChronicleSettingsViewHolder holder)
    {
        this.adapter = adapter;
        this.accountId = accountId;
        this.holder = holder;
    }

    public final void onClick(View view)
    {
        if(adapter.notificationIds.contains(Long.valueOf(accountId)))
            adapter.notificationIds.remove(Long.valueOf(accountId));
        else
            adapter.notificationIds.add(Long.valueOf(accountId));
        // The flag is read from the set after the toggle, so it is true exactly when the account
        // now has notifications on.
        ChronicleSettingsAdapter.updateNotificationRow(adapter, holder, adapter.notificationIds.contains(Long.valueOf(accountId)), accountId);
        AccountIdUtils.saveNotifiedIds(adapter.context, adapter.notificationIds, adapter.type);
        adapter.notifyDataSetChanged();
    }

    final ChronicleSettingsAdapter adapter;
    final long accountId;
    final ChronicleSettingsViewHolder holder;
}
