package net.galderex.mobile.chat.xmpp;

import java.util.concurrent.TimeUnit;

import net.galderex.mobile.chat.connection.ConnectionState;
import net.galderex.mobile.chat.xmpp.events.ConnectionStateQueue;

import rx.m;

/**
 * Tracks whether the XMPP connection is authenticated and publishes each change as a Boolean.
 */
public final class ChatRepository {

    private final ConnectionStateQueue stateSource;

    private Boolean authenticated;

    public ChatRepository(ConnectionStateQueue stateSource) {
        this.stateSource = stateSource;
    }

    /**
     * The listener is only told about states that arrive while authenticated is still unset. All
     * later states only update the flag.
     */
    public m<Boolean> authenticationStream(rx.b.b_2<Boolean> listener) {
        return stateSource.states()
                .d()

                // Notify to listener
                .b(state -> {
                    return resolveState(listener, state);
                })

                .a(1000, TimeUnit.MILLISECONDS)
                .b(rx.g.a_2.c())
                .a(rx.a.b.a_2.a())

                // Pass to internal logic
                .b(this::toAuthenticatedStream);
    }

    /**
     * After the first state has been recorded, states pass through without notifying the listener.
     */
    private m<ConnectionState> resolveState(rx.b.b_2<Boolean> listener, final ConnectionState state) {
        if (authenticated == null) {
            return m.a(state)
                    .a(rx.a.b.a_2.a())

                    // Update authenticated
                    .b((rx.b.b_2<ConnectionState>) this::updateAuthenticated)

                    // Notify listener
                    .b((rx.b.b_2<ConnectionState>) state_ -> notifyListener(listener, state_))

                    // To repositories background thread
                    .a(rx.g.a_2.c());
        } else {
            return m.a(state);
        }
    }

    private void notifyListener(rx.b.b_2<Boolean> listener, ConnectionState state) {
        listener.call(isAuthenticated());
    }

    private m<Boolean> toAuthenticatedStream(ConnectionState state) {
        return m.a(updateAuthenticated(state));
    }

    public boolean isAuthenticated() {
        // An unset state counts as not authenticated.
        return authenticated == null ? false : authenticated;
    }

    private boolean updateAuthenticated(ConnectionState state) {
        // Every state other than AUTHENTICATED, including errors, sets the flag to false.
        authenticated = (state == ConnectionState.AUTHENTICATED);
        return isAuthenticated();
    }


}
