/*
 * On each connectivity broadcast, reports to the presenter's view whether a network is available.
 * It is registered in onTakeView and unregistered in onDropView.
 */
package net.galderex.mobile.screens.chat.chats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.galderex.mobile.util.DeviceUtils;

final class NetworkStateReceiver extends BroadcastReceiver {

    final ChatsPresenter presenter;

    NetworkStateReceiver(ChatsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The value passed is the availability itself: true when the device is online.
        presenter.getView().showLoading(DeviceUtils.isNetworkAvailable(context));
    }
}
