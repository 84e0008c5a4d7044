/*
 * Opens the clan view, titled with the row's nickname, for the captured account when the adapter
 * has a listener; otherwise the tap is ignored.
 */
package net.galderex.mobile.screens.chronicle;

import android.view.View;

final class ChroniclePlayerClickListener
        implements View.OnClickListener
{

    ChroniclePlayerClickListener(ChronicleAdapter adapter, long accountId, String nickname)
    {
        this.adapter = adapter;
        this.accountId = accountId;
        this.nickname = nickname;
    }

    public final void onClick(View view)
    {
        if(adapter.listener != null)
            adapter.listener.openClanTitled(accountId, nickname);
    }

    final long accountId;
    final String nickname;
    final ChronicleAdapter adapter;
}
