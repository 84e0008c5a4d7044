package net.galderex.mobile.chat.xmpp;

import android.view.View;

/**
 * Gives access to a View and declares nothing else.
 */
public interface XmppConnectionObserver {
    View getView();
}
