/*
 * Opens a row's popup menu, anchored on the holder's menu view, with compare, unfollow and
 * notification entries. The chosen entry goes to GroupChronicleMenuItemListener.
 */
package net.galderex.mobile.screens.chronicle;

import android.view.View;

import net.galderex.mobile.uicomponents.ContextMenuPopup;

import ru.fennevex.mobile.R;

final class GroupChronicleMenuClickListener
        implements View.OnClickListener
{

    GroupChronicleMenuClickListener(GroupChronicleAdapter adapter, GroupChronicleViewHolder holder, GroupChronicleItem item)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    public final void onClick(View view)
    {
        ContextMenuPopup popup = new ContextMenuPopup(adapter.context, holder.menu);
        popup.addItem(R.id.compare, R.string.compare_button);
        popup.addItem(R.id.checkBox_ban, R.string.timeline_unfollow_button);
        int textId;
        // The notification label follows the current state: an account already in notificationIds
        // is offered "off", any other account "on".
        if(adapter.notificationIds.contains(Long.valueOf(item.accountId)))
            textId = R.string.timeline_switch_notifications_off;
        else
            textId = R.string.timeline_switch_notifications_on;
        popup.addItem(R.id.checkBox_notification, textId);
        // The item listener reaches the adapter and the item through this instance, so both are
        // fixed when the menu opens.
        popup.listener = new GroupChronicleMenuItemListener(this);
        popup.populate();
        popup.show();
    }

    final GroupChronicleAdapter adapter;
    final GroupChronicleViewHolder holder;
    final GroupChronicleItem item;
}
