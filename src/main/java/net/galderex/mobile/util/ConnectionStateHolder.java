/*
 * Holds the latest network connection state in a BehaviorSubject so new subscribers first receive
 * the current value. The initial value comes from a connectivity check at construction; later
 * values arrive through publishState.
 */
package net.galderex.mobile.util;

import android.content.Context;
import android.net.NetworkInfo;

public final class ConnectionStateHolder {
    private rx.subjects.Subject<NetworkInfo.DetailedState, NetworkInfo.DetailedState> stateSubject;

    public ConnectionStateHolder(Context context) {
        // Only CONNECTED or DISCONNECTED can be the seed; finer states come solely from
        // publishState.
        stateSubject = rx.subjects.BehaviorSubject.create(DeviceUtils.isNetworkAvailable(context) ?
                NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED);
    }

    public void publishState(NetworkInfo.DetailedState newState) {
        stateSubject.onNext(newState);
    }

    public rx.Observable<NetworkInfo.DetailedState> observeState() {
        // Repeated publications of the same state are filtered out, so observers see only changes.
        return stateSubject.asObservable().distinctUntilChanged();
    }

}
