package net.galderex.mobile.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.service.ChatServiceLauncher;
import net.galderex.mobile.util.ConnectionStateHolder;
import net.galderex.mobile.util.DeviceUtils;

/**
 * Receives connectivity changes (android.net.conn.CONNECTIVITY_CHANGE): publishes the network
 * state and, once the network is back, starts the chat connection again.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public ConnectionStateHolder networkManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // networkManager is set only by this injection, so it must run before publishState.
        AssistantApp.getAppComponent().inject(this);
        final boolean available = DeviceUtils.isNetworkAvailable(context);
        networkManager.publishState(available
                ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED);
        // Losing the network only publishes the state; a reconnect starts only once the network is
        // back.
        if (available) {
            ChatServiceLauncher.connect();
        }
    }
}
