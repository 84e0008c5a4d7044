/*
 * Carries out the entry chosen from a group row's popup menu, using the adapter and the item held
 * by the parent click listener. Every change to a set is saved for the adapter's type before the
 * list is redrawn.
 */
package net.galderex.mobile.screens.chronicle;

import net.galderex.mobile.uicomponents.ItemSelectListener;
import net.galderex.mobile.uicomponents.MenuItem2;
import net.galderex.mobile.util.account.AccountIdUtils;

import ru.fennevex.mobile.R;

final class GroupChronicleMenuItemListener
        implements ItemSelectListener
{

    GroupChronicleMenuItemListener(GroupChronicleMenuClickListener parent)
    {
        this.parent = parent;
    }

    public final void onItemSelected(MenuItem2 menuItem)
    {
        // When listView is null no entry runs, not even the notification toggle, which does not
        // itself use it.
        if(parent.adapter.listView == null)
            return;
        switch(menuItem.id)
        {
            // Flips the account in the shared notification set and redraws the list without
            // rebuilding the items.
            case R.id.checkBox_notification:
                if(parent.adapter.notificationIds.contains(Long.valueOf(parent.item.accountId)))
                    parent.adapter.notificationIds.remove(Long.valueOf(parent.item.accountId));
                else
                    parent.adapter.notificationIds.add(Long.valueOf(parent.item.accountId));
                AccountIdUtils.saveNotifiedIds(parent.adapter.context, parent.adapter.notificationIds, parent.adapter.type);
                parent.adapter.notifyDataSetChanged();
                break;

            case R.id.checkBox_ban:
                // In this adapter accountIds holds the banned ids. The entry adds or removes the
                // account, saves the set and rebuilds the items. It opens the clan only when the
                // account has just been banned.
                boolean bannedBefore = parent.adapter.accountIds.contains(Long.valueOf(parent.item.accountId));
                if(bannedBefore)
                    parent.adapter.accountIds.remove(Long.valueOf(parent.item.accountId));
                else
                    parent.adapter.accountIds.add(Long.valueOf(parent.item.accountId));
                AccountIdUtils.saveBannedIds(parent.adapter.context, parent.adapter.accountIds, parent.adapter.type);
                parent.adapter.refreshItems();
                parent.adapter.notifyDataSetChanged();
                if(!bannedBefore)
                    parent.adapter.listView.openClan(parent.item.accountId);
                break;

            // Compare opens the clan view titled with the item's nickname.
            case R.id.compare:
                parent.adapter.listView.openClanTitled(parent.item.accountId, parent.item.nickname.toString());
                break;

            default:
                break;
        }
    }

    final GroupChronicleMenuClickListener parent;
}
