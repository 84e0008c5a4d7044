/*
 * Contract for the chat user profile screen: show and hide calls for the friend, decline and
 * blocked controls, flags for loading, actions and subscription, and two ways to fill the profile,
 * from an account with its clan or from chat status, last-seen text and resources.
 */
package net.galderex.mobile.screens.chat.profile.user;

import java.util.List;

import net.galderex.mobile.chat.db.contract.WTAChatResource;
import net.galderex.mobile.chat.db.contract.WTAClan;
import net.galderex.mobile.mvp.view.MvpView;

import wgn.api.wotobject.account.WotAccount;

interface ChatUserProfileView extends MvpView {
    void hideDeclineButton();
    void hideBlockedState();
    void hideFriendButtons();

    void setLoading(boolean loading);
    void setActionsEnabled(boolean isMe, boolean isFriend);
    void setSubscribed(boolean isSubscribed);

    void showBlockedState();
    void showFriendButtons();
    void showAccountProfile(WotAccount wotaccount, WTAClan wtaclan);
    void showClanProfile(String statusText, String lastSeen, List<WTAChatResource> resources, WTAClan wtaclan);
}
