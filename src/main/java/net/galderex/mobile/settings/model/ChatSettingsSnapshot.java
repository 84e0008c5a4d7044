/*
 * Copies the chat settings out of Realm and answers friend and ignore lookups from those copies.
 */
package net.galderex.mobile.settings.model;

import java.util.ArrayList;
import java.util.List;

public final class ChatSettingsSnapshot {
    public boolean notifyOnMessage;
    public boolean notifyOnMention;
    List<String> friendIds;
    public List<String> ignoredIds;
    /** Chat options read by the chat (accept friend requests without asking; messages from friends only); not stored, off. */
    public boolean autoAcceptFriends;
    public boolean friendsOnlyMessages;

    ChatSettingsSnapshot(RealmChatSettings chatSettings) {
        notifyOnMessage = chatSettings.realmGet$notifyOnMessage();
        notifyOnMention = chatSettings.realmGet$notifyOnMention();
        // new ArrayList copies the RealmList contents. The lists therefore stay usable after the
        // Realm closes and do not follow later changes to the stored lists.
        friendIds = new ArrayList<>(chatSettings.realmGet$friendIds());
        ignoredIds = new ArrayList<>(chatSettings.realmGet$ignoredIds());
    }

    public boolean isFriend(String userId) {
        return friendIds.contains(userId);
    }

    public boolean isAllowed(String userId) {
        // Returns true unless the id is on the ignored list, so an empty list allows everyone.
        return !ignoredIds.contains(userId);
    }
}
