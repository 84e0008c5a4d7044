package net.galderex.mobile.util;

import android.content.Context;
import android.net.NetworkInfo;

public final class ConnectionStateHolder {
    private rx.h.h<NetworkInfo.DetailedState, NetworkInfo.DetailedState> stateSubject;

    public ConnectionStateHolder(Context context) {
        // Seeded with the current state so subscribers get a value immediately.
        stateSubject = rx.h.a_2.b(DeviceUtils.isNetworkAvailable(context) ?
                NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED);
    }

    public void publishState(NetworkInfo.DetailedState newState) {
        stateSubject.onNext(newState);
    }

    public rx.m<NetworkInfo.DetailedState> observeState() {
        // Repeated identical states are meant to be filtered, delivering changes only.
        return stateSubject.c().e().i();
    }

}
