/*
 * Pairs a user record with the FriendRequestEvent that applies to it; both final fields are
 * assigned once in the constructor, without null checks.
 */
package net.galderex.mobile.chat.messaging.roster.events;

import net.galderex.mobile.chat.db.contract.WTAUser;

public final class UserEvent {
    public final WTAUser gravityUser;
    public final FriendRequestEvent event;

    public UserEvent(WTAUser gravityUser, FriendRequestEvent event) {
        this.gravityUser = gravityUser;
        this.event = event;
    }
}
