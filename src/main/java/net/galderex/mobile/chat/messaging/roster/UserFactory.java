/*
 * Builds user and conversation records for the roster code. createUser always makes a new WTAUser
 * without consulting the repository. buildConversation repeats the lookup-or-create steps of
 * RosterMapping.buildConversation.
 */
package net.galderex.mobile.chat.messaging.roster;

import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.chat.messaging.mapping.ChatKeys;
import net.galderex.mobile.settings.model.UserPreferences;

public final class UserFactory {
    /**
     * No repository lookup is made, so an existing user's fields are not merged; the timestamp is
     * stored as the clan id.
     */
    public static WTAUser createUser(int friendshipStatus, String userId, String nickname, long timestamp) {
        return WTAUser.builder()
                      .friendshipStatus(friendshipStatus)
                      .userId(userId)
                      .nickname(nickname)
                      .clanId(timestamp)
                      .build();
    }

    public static WTAConversation buildConversation(ChatRepository repository, WTAUser user) {
        // The key is order-independent and throws IllegalArgumentException if the user is the
        // signed-in user; an existing conversation keeps its fields and receives the new user.
        String conversationId = ChatKeys.buildConversationId(user.getUserId(), UserPreferences.getUserId());

        WTAConversation existing = repository.getConversation(conversationId);

        return existing != null ? WTAConversation.builder()
                                                 .from(existing)
                                                 .user(user)
                                                 .build() : WTAConversation.builder()
                                                                           .conversationId(conversationId)
                                                                           .user(user)
                                                                           .build();
    }

}
