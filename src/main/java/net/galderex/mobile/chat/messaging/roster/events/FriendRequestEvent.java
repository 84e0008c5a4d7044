/*
 * Nine friend-request and subscription event kinds, which UserEvent carries alongside a user.
 */
package net.galderex.mobile.chat.messaging.roster.events;

public enum FriendRequestEvent {
    AUTO_SUBSCRIBE,

    AUTO_SUBSCRIBED,

    AUTO_UNSUBSCRIBE,

    AUTO_ACCEPT_FRIEND_REQUEST,

    ACCEPTED_REQUEST,

    INCOMING_REQUEST,

    OUTGOING_REQUEST,

    REMOVED_FROM_FRIENDS,

    ACCEPTING_REQUEST
}
