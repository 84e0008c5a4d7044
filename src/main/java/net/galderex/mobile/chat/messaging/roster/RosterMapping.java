/*
 * Turns roster query data into user and conversation records. The getItem helpers read only the
 * first roster item. buildUser and buildConversation each look up an existing record in
 * ChatRepository, then either copy it with updated fields or build a fresh one. buildConversation
 * keys the conversation with ChatKeys.buildConversationId against the signed-in user's id from
 * UserPreferences.
 */
package net.galderex.mobile.chat.messaging.roster;

import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.chat.messaging.mapping.ChatKeys;
import net.galderex.mobile.chat.xmpp.StanzaUtils;
import net.galderex.mobile.chat.xmpp2.RosterQuery;
import net.galderex.mobile.settings.model.UserPreferences;

public final class RosterMapping {
    public boolean dirty;

    /**
     * <p>Извлечь shortName, имя пользователя, из полного идентификатора пользователя.</p>
     */
    public static String getItemId(RosterQuery query) {
        // Only the first item is read, and any later items in the query are ignored.
        return StanzaUtils.getUsername(query.getItems().get(0).jid);
    }

    public static String getItemName(RosterQuery query) {
        return query.getItems().get(0).name;
    }

    /**
     * <p>Идентификатор клана первого элемента.</p>
     */
    public static long getItemTimestamp(RosterQuery query) {
        // Returns the first item's clanId, and buildUser stores its own timestamp argument in
        // clanId as well.
        return query.getItems().get(0).clanId;
    }

    /**
     * <p>Создание нового WTAUser или обновления существующего, чтобы сохранить обновленное значение subscription.</p>
     *
     * @param rawJid          Идентификатор пользователя, извлеченный из XmppObject.
     */
    public static WTAUser buildUser(ChatRepository repository, int subscriptionPending, String rawJid, String name, long timestamp) {
        /**
         * <p>Найти возможный существующего пользователя в базе данных.</p>
         */
        WTAUser existing = repository.getUser(rawJid);

        // An existing user keeps its userId and nickname, so name is ignored. Its clanId is kept
        // unless it is 0: a stored 0 with timestamp 42 gives 42, while a stored 7 stays 7.
        return existing != null ? WTAUser.builder()
                                         .from(existing)
                                         .friendshipStatus(subscriptionPending)
                                         .clanId(existing.getClanId() != 0 ? existing.getClanId() : timestamp)
                                         .build() : WTAUser.builder()
                                                           .friendshipStatus(subscriptionPending)
                                                           .userId(rawJid)
                                                           .nickname(name)
                                                           .clanId(timestamp)
                                                           .build();
    }


    public static WTAConversation buildConversation(ChatRepository repository, WTAUser user) {
        // The key does not depend on argument order, and a user whose id equals the signed-in id
        // makes buildConversationId throw IllegalArgumentException.
        String conversationId = ChatKeys.buildConversationId(user.getUserId(), UserPreferences.getUserId());

        WTAConversation existing = repository.getConversation(conversationId);

        // An existing conversation keeps all its other fields, and only its user is replaced.
        return existing != null ? WTAConversation.builder()
                                                 .from(existing)
                                                 .user(user)
                                                 .build() : WTAConversation.builder()
                                                                           .conversationId(conversationId)
                                                                           .user(user)
                                                                           .build();
    }
}
