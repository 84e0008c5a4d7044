/*
 * Acts as the chat's storage front: each call opens the signed-in user's database through the
 * injected DatabaseManager and works through that helper's DAOs, while online resources are held
 * only in the injected in-memory ResourceIndex. The users shown in the chat are friends plus
 * non-friends whose conversation has at least one message. getUsers builds that list, and sync,
 * the unread count and the removal of old data all start from it. sync writes the incoming users
 * and conversations and records their resources, then deletes stored users and conversations that
 * have no messages and are absent from the new data.
 */
package net.galderex.mobile.chat.db;

import android.util.Pair;

import com.innahema.collections.query.queriables.Queryable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.chat.db.contract.WTAChatResource;
import net.galderex.mobile.chat.db.contract.WTAClan;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.chat.messaging.mapping.ChatKeys;
import net.galderex.mobile.settings.model.UserPreferences;

import rx.Single;

public final class ChatRepository {

    public ResourceIndex resources;
    public DatabaseManager databases;

    /**
     * Fills resources and databases from the application's dependency component; until this runs
     * both fields are null, and every method below needs one of them.
     */
    public ChatRepository() {
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Clears only the cached helper reference, so the next getDatabase call builds a new helper,
     * even for the same user.
     */
    public final void close() {
        databases.database = null;
    }

    public final DatabaseHelper getDatabase() {
        // Opens the stored user's database; a cached one is reused only while it belongs to that
        // user.
        return databases.getDatabase(UserPreferences.getUserIdAsLong());
    }

    /**
     * Returns the live set held in the index, or null when no resource with a non-empty name was
     * ever added for that user.
     */
    public final Set<WTAChatResource> getResources(String userId) {
        return resources.resourcesByUser.get(userId);
    }

    public final WTAUser saveUser(WTAUser user) {
        return getDatabase().getUserDao().createOrUpdate2(user);
    }

    public final WTAUser getUser(String userId) {
        return getDatabase().getUserDao().findById(userId);
    }

    /**
     * Friends come first, then non-friends with a non-empty conversation. Example: stored friends
     * A and B, plus non-friends C with 3 messages and D with none, yield [A, B, C].
     */
    public final List<WTAUser> getUsers() {
        List<WTAUser> friends = getDatabase().getUserDao().findFriends();
        List<WTAUser> withMessages = Queryable.from(getDatabase().getUserDao().findNonFriends()).filter(ChatRepository::hasActiveConversation).toList();
        List<WTAUser> users = new ArrayList<>();
        users.addAll(friends);
        users.addAll(withMessages);
        return users;
    }

    private static boolean hasActiveConversation(WTAUser user) {
        return user.getConversation() != null && !user.getConversation().getMessages().isEmpty();
    }

    // Stores the new users and conversations, then removes stored ones without messages that are no longer present.
    public final Single<List<WTAUser>> sync(List<WTAUser> users, List<WTAConversation> conv, List<WTAChatResource> res) {
        // The old snapshot is taken before any write, so incoming users are not counted as old.
        // List.remove drops the signed-in user by equals, so that user is never deleted here.
        List<WTAUser> oldUsers = getUsers();
        oldUsers.remove(getUser(UserPreferences.getUserId()));
        // Only stored entries without messages may be deleted; entries with messages are kept even
        // when the incoming data no longer lists them.
        List<WTAUser> oldUsersWithoutMessages = Queryable.from(oldUsers).filter(ChatRepository::userHasNoMessages).toList();
        List<WTAConversation> oldConvWithoutMessages = Queryable.from(getConversations()).filter(ChatRepository::conversationHasNoMessages).toList();

        // first holds old entries missing from the incoming list: old [A, B] and incoming [B, C]
        // give first [A]. second is not used here.
        Pair<List<WTAUser>, List<WTAUser>> userDiffs = ListDiffs.difference(oldUsersWithoutMessages, users);
        Pair<List<WTAConversation>, List<WTAConversation>> convDiffs = ListDiffs.difference(oldConvWithoutMessages, conv);

        // Single.just takes an already computed value, so these writes run when sync is called,
        // not when the result is subscribed.
        Single<List<WTAUser>> userSync = Single.just(getDatabase().getUserDao().createAll(users));
        Single<Void> convSync = Single.just(getDatabase().getConversationDao().createIfAbsent(conv));
        ResourceIndex provider = resources;
        for (WTAChatResource resource : res) {
            provider.add(resource);
        }

        // The third source only pads zip to three inputs. The deletes and the final getUsers run
        // inside the zipper, so they happen only once the returned Single is subscribed, after the
        // writes above.
        return Single.zip(userSync, convSync, Single.just((Object) null), (wtaUsers, wtaConversations, aVoid) -> {
            getDatabase().getUserDao().deleteAll(userDiffs.first);
            getDatabase().getConversationDao().deleteAll(convDiffs.first);

            return getUsers();
        });
    }

    private static boolean userHasNoMessages(WTAUser user) {
        // A user without a conversation counts as having no messages.
        return user.getConversation() == null || user.getConversation().getMessages().isEmpty();
    }

    private static boolean conversationHasNoMessages(WTAConversation c) {
        return c.getMessages().isEmpty();
    }

    /**
     * Removes the user row and the conversation whose id ChatKeys builds from this user id and the
     * signed-in user id; messages are not deleted here.
     */
    public final void deleteUser(String userId) {
        getDatabase().getUserDao().deleteById2(userId);
        getDatabase().getConversationDao().deleteById2(ChatKeys.buildConversationId(userId, UserPreferences.getUserId()));
    }

    /**
     * Returns false for an unknown user, for a user without a conversation, and for an empty
     * conversation.
     */
    public final boolean hasMessages(String userId) {
        WTAUser user = getUser(userId);

        return user != null && user.getConversation() != null && !user.getConversation().getMessages().isEmpty();
    }

    public final WTAConversation saveConversation(WTAConversation conversation) {
        return getDatabase().getConversationDao().createOrUpdate2(conversation);
    }

    public final WTAConversation updateConversation(WTAConversation conversation) {
        return getDatabase().getConversationDao().update2(conversation);
    }

    public final WTAConversation getConversation(String conversationId) {
        return getDatabase().getConversationDao().findById(conversationId);
    }

    public final List<WTAConversation> getConversations() {
        return getDatabase().getConversationDao().findAll();
    }

    /**
     * Reloads the given object's fields from its stored row with ORMLite refresh and returns that
     * same object; nothing is written.
     */
    public final WTAConversation upsertConversation(WTAConversation conversation) {
        return getDatabase().getConversationDao().refresh2(conversation);
    }

    // Counts friendship requests plus unread messages of all conversations.
    public final int getUnreadCount2() {
        List<WTAUser> users = getUsers();
        // A one-element array lets the lambda add to the total, because a captured local int
        // cannot be changed.
        int count[] = { 0 };
        Queryable.from(users)
                .forEachR(user -> ChatRepository.accumulateUnread(count, user));
        return count[0];
    }

    /**
     * Each user adds one when friendshipStatus is exactly 1, plus the conversation's unread count
     * when a conversation exists. Example: status 1 with 3 unread adds 4, and status 2 with 3
     * unread adds 3.
     */
    private static void accumulateUnread(int[] count, WTAUser user) {
        count[0] += (user.getFriendshipStatus() != 1 ? 0 : 1);
        if (user.getConversation() != null) {
            count[0] += user.getConversation().getUnreadCount();
        }
    }

    /**
     * MessageDao extends the raw BaseDao, so results come back as Object and must be cast.
     */
    public final WTAChatMessage saveMessage(WTAChatMessage message) {
        return (WTAChatMessage) getDatabase().getMessageDao().create2(message);
    }

    public final WTAChatMessage updateMessage(WTAChatMessage message) {
        return (WTAChatMessage) getDatabase().getMessageDao().update2(message);
    }

    /**
     * Returns the list it was given; ClanDao stores each clan with createOrUpdate.
     */
    public final List<WTAClan> saveClans(List<WTAClan> clans) {
        getDatabase().getClanDao().createAll(clans);
        return clans;
    }

    public final WTAClan getClan(long clanId) {
        return getDatabase().getClanDao().findById(clanId);
    }

    /**
     * BanDao filters every stored ban in memory, so this reads the whole ban table.
     */
    public final boolean hasBans(String userId) {
        return !getDatabase().getBanDao().findByUserId(userId).isEmpty();
    }

}
