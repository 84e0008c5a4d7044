/*
 * Declares what a presenter needs from its view: the activity, opening a conversation, and
 * reacting to token expiry.
 */
package net.galderex.mobile.screens;

import android.app.Activity;
import android.os.Bundle;

public interface PresenterView {
    Activity getActivity();

    void openConversation(Bundle arguments);

    void onTokenExpired();
}
