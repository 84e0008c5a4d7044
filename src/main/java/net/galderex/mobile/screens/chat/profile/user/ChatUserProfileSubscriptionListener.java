/*
 * Re-runs the presenter's subscription processing whenever a chat sync starts or any user's status
 * changes. The user and friend-request event passed in are not inspected, so every such event
 * triggers the same full recheck.
 */
package net.galderex.mobile.screens.chat.profile.user;

import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.chat.messaging.ChatEventAdapter;
import net.galderex.mobile.chat.messaging.roster.events.FriendRequestEvent;

final class ChatUserProfileSubscriptionListener extends ChatEventAdapter {
    final ChatUserProfilePresenter presenter;

    ChatUserProfileSubscriptionListener(ChatUserProfilePresenter chatuserprofilepresenter) {
        super();
        presenter = chatuserprofilepresenter;
    }

    @Override
    public final void onSyncStarted() {
        presenter.processSubscriptions();
    }

    @Override
    public final void onUserStatusChanged(WTAUser wtauser, FriendRequestEvent friendrequestevent) {
        presenter.processSubscriptions();
    }
}
