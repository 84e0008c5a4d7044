package net.galderex.mobile.chat.xmpp;

import android.support.design.widget.Snackbar;
import android.view.View;

import net.galderex.mobile.chat.connection.ConnectionState;
import net.galderex.mobile.chat.xmpp.events.ConnectionStateQueue;

import ru.fennevex.mobile.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Shows the chat connection state on a registered screen: a bar while the chat is not
 * connected, hidden once the session is authenticated.
 */
public final class ChatController {

    private final ConnectionStateQueue states;

    private Subscription subscription;

    private Snackbar snackbar;

    public ChatController(ConnectionStateQueue states) {
        this.states = states;
    }

    public final void register(XmppConnectionObserver observer) {
        // Unregistering first drops any earlier subscription and bar, so register can be called
        // again for a new screen.
        unregister();
        // Snackbars must be touched on the main thread; an error is only logged and ends the
        // subscription.
        subscription = states.states()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> show(observer, state), Timber::e);
    }

    public final void unregister() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        dismiss();
    }

    private void show(XmppConnectionObserver observer, ConnectionState state) {
        final View view = observer.getView();
        // No view to attach to, or an authenticated session, means no bar.
        if (view == null || state == ConnectionState.AUTHENTICATED) {
            dismiss();
            return;
        }
        // CONNECTED still reads as connecting, since the session counts as ready only once
        // authenticated.
        final int text = state == ConnectionState.CONNECTING || state == ConnectionState.CONNECTED
                ? R.string.chat_state_connecting
                : R.string.chat_state_disconnected;
        // The previous bar is dismissed first, so at most one bar is shown.
        dismiss();
        snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
    }

    private void dismiss() {
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }
}
