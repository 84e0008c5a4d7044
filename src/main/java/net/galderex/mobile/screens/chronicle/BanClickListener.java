/*
 * Toggles one account's ban when its ban icon is tapped, working on the adapter's shared bannedIds
 * list. It then redraws that row, saves the list for the adapter's tab type and refreshes the
 * whole list.
 */
package net.galderex.mobile.screens.chronicle;

import android.view.View;

import net.galderex.mobile.util.account.AccountIdUtils;

final class BanClickListener implements View.OnClickListener {
    final ChronicleSettingsAdapter adapter;
    final long accountId;
    final ChronicleSettingsViewHolder holder;

    BanClickListener(ChronicleSettingsAdapter adapter, long accountId, ChronicleSettingsViewHolder holder) {
        this.adapter = adapter;
        this.accountId = accountId;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Checking before adding keeps bannedIds free of duplicates, so one remove always clears
        // the ban.
        if (this.adapter.bannedIds.contains(Long.valueOf(this.accountId))) {
            this.adapter.bannedIds.remove(Long.valueOf(this.accountId));
        } else {
            this.adapter.bannedIds.add(Long.valueOf(this.accountId));
        }
        // updateRow reads the state after the toggle; when the account is now banned, it also
        // drops and saves its notification id.
        this.adapter.updateRow(this.holder, this.adapter.bannedIds.contains(Long.valueOf(this.accountId)), this.accountId);
        AccountIdUtils.saveBannedIds(this.adapter.context, this.adapter.bannedIds, this.adapter.type);
        this.adapter.notifyDataSetChanged();
    }
}
