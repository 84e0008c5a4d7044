package net.galderex.mobile.settings.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies both id lists so they stay usable after the Realm is closed.
 */
public final class ChatSettingsSnapshot {
    public boolean notifyOnMessage;
    public boolean notifyOnMention;
    List<String> friendIds;
    public List<String> ignoredIds;

    ChatSettingsSnapshot(RealmChatSettings chatSettings) {
        notifyOnMessage = chatSettings.a();
        notifyOnMention = chatSettings.d();
        friendIds = new ArrayList<>(chatSettings.e());
        ignoredIds = new ArrayList<>(chatSettings.f());
    }

    /**
     * Both checks are linear scans of the copied lists.
     */
    public boolean isFriend(String userId) {
        return friendIds.contains(userId);
    }

    /**
     * A user is allowed unless their id is in the ignored list.
     */
    public boolean isAllowed(String userId) {
        return !ignoredIds.contains(userId);
    }
}
