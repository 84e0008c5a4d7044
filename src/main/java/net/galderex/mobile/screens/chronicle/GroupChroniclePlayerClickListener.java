/*
 * Opens the player for a group row through the adapter's listView and ignores taps while it is
 * null. The View parameter is named adapter, so the code uses this.adapter to refer to the field.
 */
package net.galderex.mobile.screens.chronicle;

import android.view.View;

final class GroupChroniclePlayerClickListener
        implements View.OnClickListener
{

    GroupChroniclePlayerClickListener(GroupChronicleAdapter adapter, GroupChronicleItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View adapter)
    {
        if(this.adapter.listView != null)
            this.adapter.listView.onPlayerClick(item.accountId, item.nickname.toString());
    }

    final GroupChronicleItem item;
    final GroupChronicleAdapter adapter;
}
