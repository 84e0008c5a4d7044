/*
 * Toggles an account's ban state from a chronicle row. It flips the row's ban icon, adds or
 * removes the id in the adapter's shared blacklist set, saves that set for the adapter's list
 * type, then rebuilds and redraws the list.
 */
package net.galderex.mobile.screens.chronicle;

import android.view.View;

import net.galderex.mobile.util.account.AccountIdUtils;

final class ChronicleBanClickListener
        implements View.OnClickListener
{

    ChronicleBanClickListener(ChronicleAdapter adapter, long accountId, ChronicleAdapter$ViewHolder holder)
    {
        this.adapter = adapter;
        this.accountId = accountId;
        this.holder = holder;
    }

    public final void onClick(View view)
    {
        boolean bannedBefore = adapter.blacklistedIds.contains(Long.valueOf(accountId));
        if(bannedBefore)
        {
            ChronicleAdapter.setBanIcon(holder.ban, false);
            adapter.blacklistedIds.remove(Long.valueOf(accountId));
        } else
        {
            ChronicleAdapter.setBanIcon(holder.ban, true);
            adapter.blacklistedIds.add(Long.valueOf(accountId));
        }
        // The flipper is reset before the saved set is used to rebuild the items, so the refreshed
        // list is not shown with a row still flipped.
        adapter.resetFlipper(false);
        AccountIdUtils.saveBannedIds(adapter.context, adapter.blacklistedIds, adapter.listType);
        adapter.refreshItems();
        adapter.notifyDataSetChanged();
        // Only a newly added ban leads to openClan; removing a ban just refreshes the list.
        if(!bannedBefore && adapter.listener != null)
            adapter.listener.openClan(accountId);
    }

    final ChronicleAdapter$ViewHolder holder;
    final long accountId;
    final ChronicleAdapter adapter;
}
