/*
 * Turns the stream of connection states into a stream of authenticated flags delivered on the main
 * thread. The first state seen also updates the cached flag and notifies the caller's listener;
 * later states pass straight through. Repeated states are dropped, bursts are debounced, and each
 * emitted state rewrites the flag that isAuthenticated reads.
 */
package net.galderex.mobile.chat.xmpp;

import java.util.concurrent.TimeUnit;

import net.galderex.mobile.chat.connection.ConnectionState;
import net.galderex.mobile.chat.xmpp.events.ConnectionStateQueue;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;

public final class ChatRepository {

    private final ConnectionStateQueue stateSource;

    /**
     * Null until the first state is handled; null reads as not authenticated.
     */
    private Boolean authenticated;

    public ChatRepository(ConnectionStateQueue stateSource) {
        this.stateSource = stateSource;
    }

    public Observable<Boolean> authenticationStream(Action1<Boolean> listener) {
        // distinctUntilChanged drops a state equal to the one before it; concatMap handles states
        // one at a time, so the second state is resolved only after the first has set
        // authenticated.
        return stateSource.states()
                .distinctUntilChanged()

                // Notify to listener
                .concatMap(state -> {
                    return resolveState(listener, state);
                })

                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                // Pass to internal logic
                .flatMap(this::toAuthenticatedStream);
    }

    private Observable<ConnectionState> resolveState(Action1<Boolean> listener, final ConnectionState state) {
        // Only the first state takes this branch, since it sets authenticated and nothing here
        // sets it back to null, so the listener is called once per repository.
        if (authenticated == null) {
            return Observable.just(state)
                    .observeOn(AndroidSchedulers.mainThread())

                    // Update authenticated
                    .doOnNext((Action1<ConnectionState>) this::updateAuthenticated)

                    // Notify listener
                    .doOnNext((Action1<ConnectionState>) state_ -> notifyListener(listener, state_))

                    // To repositories background thread
                    .observeOn(Schedulers.io());
        } else {
            return Observable.just(state);
        }
    }

    private void notifyListener(Action1<Boolean> listener, ConnectionState state) {
        listener.call(isAuthenticated());
    }

    private Observable<Boolean> toAuthenticatedStream(ConnectionState state) {
        return Observable.just(updateAuthenticated(state));
    }

    public boolean isAuthenticated() {
        return authenticated == null ? false : authenticated;
    }

    private boolean updateAuthenticated(ConnectionState state) {
        authenticated = (state == ConnectionState.AUTHENTICATED);
        return isAuthenticated();
    }


}
