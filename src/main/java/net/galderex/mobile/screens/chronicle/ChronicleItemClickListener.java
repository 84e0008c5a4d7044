/*
 * Handles a tap on a chronicle row. While a flipper is showing, the tap only resets it, passing
 * true. Otherwise it opens the player through the adapter's listener.
 */
package net.galderex.mobile.screens.chronicle;

import android.view.View;

final class ChronicleItemClickListener
        implements View.OnClickListener
{

    ChronicleItemClickListener(ChronicleAdapter adapter, ChronicleItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View view)
    {
        if(adapter.flipper == null)
            adapter.listener.onPlayerClick(item.accountId, item.nickname.toString());
        else
            adapter.resetFlipper(true);
    }

    final ChronicleItem item;
    final ChronicleAdapter adapter;
}
