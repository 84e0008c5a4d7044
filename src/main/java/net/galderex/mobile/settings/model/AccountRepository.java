/*
 * Reads and writes the account row of the Realm settings model. Every public method opens the
 * default Realm in try-with-resources, so the instance is closed on return or on exception. Each
 * write runs inside executeTransaction, which commits when the lambda returns and cancels the
 * transaction if it throws. Loading copies the Realm objects into AccountSnapshot values, which
 * stay readable after the Realm closes. The per-setting writers first locate the current user's
 * row through findAccount. The setters are instance methods, and setIgnored uses the injected chat
 * manager.
 */
package net.galderex.mobile.settings.model;

import io.realm.Realm;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.notification.ChatManager2;
import net.galderex.mobile.chat.notification.ChatRoomState;
import net.galderex.mobile.region.Region;

public final class AccountRepository {
    @Inject
    public ChatManager2 chatManager;

    /**
     * Field injection runs here, so chatManager is set before any instance method can reach
     * writeIgnored.
     */
    public AccountRepository() {
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * The snapshot is built inside the try block, while the Realm is still open, because managed
     * objects can't be read after close. When no row matches, the snapshot carries the
     * RealmAccount constructor defaults (accountId -1, lastSync -1) instead of null.
     */
    public static AccountSnapshot loadAccount() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return new AccountSnapshot(findAccount(realm));
        }
    }

    public static AccountSnapshot getRememberedAccount() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Takes the first row with rememberMe set, whatever its accountId; the method returns
            // null when there is none.
            RealmAccount account = realm.where(RealmAccount.class).equalTo("rememberMe", true).findFirst();
            if (account != null) {
                return new AccountSnapshot(account);
            }
        }
        return null;
    }

    /**
     * @param accountUpdate update to apply
     */
    public static void saveAccount(AccountUpdate accountUpdate) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // The account and its nested objects are stored in one transaction, so either all of
            // them are written or none are.
            realm.executeTransaction((realm1) -> writeAccount(accountUpdate, realm1));
        }
    }

    private static void writeAccount(AccountUpdate update, Realm realm) {
        // Builds an unmanaged graph. The profile and chat state made by the constructor are
        // replaced below, but the notification and chat settings keep their defaults. copyToRealm
        // then inserts the whole graph as new rows and does not look up an existing account.
        RealmAccount account = new RealmAccount();

        account.setAccountId(update.accountId);
        account.realmSet$userName(update.userName);
        account.realmSet$rememberMe(update.rememberMe);
        account.setRegion(update.region);

        RealmProfile profileInfo = new RealmProfile();
        profileInfo.realmSet$firstName(update.firstName);
        profileInfo.realmSet$lastName(update.lastName);
        account.realmSet$profileInfo(profileInfo);

        RealmChatState chatState = new RealmChatState();
        // displayName goes into chatId, avatarUrl into chatName, lastSync into lastReadTime and
        // lastSeen into lastSeenTime. ChatStateSnapshot reads back these same four fields.
        chatState.realmSet$chatId(update.displayName);
        chatState.realmSet$chatName(update.avatarUrl);
        chatState.realmSet$lastReadTime(update.lastSync);
        chatState.realmSet$lastSeenTime(update.lastSeen);
        account.realmSet$chatState(chatState);

        realm.copyToRealm(account);
    }

    /**
     * Deletes all accounts from DB
     */
    public static void clearAccounts() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Each model table is emptied explicitly, including the nested ones, because deleting
            // RealmAccount rows does not remove the objects they link to.
            realm.executeTransaction((realm1) -> clearAllModels(realm1));
        }
    }

    /**
     * Clears all realm models
     */
    private static void clearAllModels(Realm realm) {
        realm.delete(RealmAccount.class);
        realm.delete(RealmChatState.class);
        realm.delete(RealmChatSettings.class);
        realm.delete(RealmProfile.class);
        realm.delete(RealmNotificationSettings.class);
    }

    /**
     * Inserts a RealmAccount that has only the constructor defaults. Its accountId of -1 makes
     * AccountSnapshot.hasAccountId false, and its region is RU.
     */
    public static void createDefaultAccount() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((realm1) -> insertDefaultAccount(realm1));
        }
    }

    /**
     * Inserts default account into database
     */
    private static void insertDefaultAccount(Realm realm) {
        realm.insert(new RealmAccount());
    }


    public final void setLastSync(long lastSync) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((realm1) -> writeLastSync(lastSync, realm1));
        }
    }

    /**
     * Every write helper runs inside the transaction opened by its public caller, because Realm
     * rejects changes to managed objects outside one.
     */
    private void writeLastSync(long lastSync, Realm realm) {
        RealmAccount account = findAccount(realm);
        account.realmSet$lastSync(lastSync);
    }

    public final void setChatState(String chatId, long lastReadTime) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((realm1) -> writeChatState(chatId, lastReadTime, realm1));
        }
    }

    /**
     * Only chatId and lastReadTime change. chatName and lastSeenTime are read from the same object
     * and written back unchanged.
     */
    private void writeChatState(String chatId, long lastReadTime, Realm realm) {
        RealmAccount accountMap = findAccount(realm);
        RealmChatState chatState = accountMap.realmGet$chatState();
        chatState.realmSet$chatId(chatId);
        chatState.realmSet$chatName(accountMap.realmGet$chatState().realmGet$chatName());
        chatState.realmSet$lastReadTime(lastReadTime);
        chatState.realmSet$lastSeenTime(accountMap.realmGet$chatState().realmGet$lastSeenTime());
        accountMap.realmSet$chatState(chatState);
    }

    public final void setFriend(String userId, boolean isFriend) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((realm1) -> writeFriend(isFriend, userId, realm1));
        }
    }

    /**
     * friendIds is a RealmList. add appends the id even when it is already present, and remove
     * drops only the first equal entry.
     */
    private void writeFriend(boolean isFriend, String userId, Realm realm) {
        RealmChatSettings settings = findAccount(realm).realmGet$chatPreferences();
        if (isFriend) {
            settings.realmGet$friendIds().add(userId);
        } else {
            settings.realmGet$friendIds().remove(userId);
        }
    }

    public final void setIgnored(String userId, boolean isIgnored) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((realm1) -> writeIgnored(userId, isIgnored, realm1));
        }
    }

    private void writeIgnored(String userId, boolean isIgnored, Realm realm) {
        RealmAccount accountMap = findAccount(realm);
        // The key embeds userId, so addFilter and removeFilter for one user use the same key. For
        // example, user 42 gives "ignoreUserNotifications_42".
        String receiver = String.format("ignoreUserNotifications_%s", userId);
        if (isIgnored) {
            chatManager.removeFilter(receiver);
            accountMap.realmGet$chatPreferences().realmGet$ignoredIds().remove(userId);
        } else {
            // The registered predicate matches every room whose key contains userId.
            chatManager.addFilter(receiver, chatroomSnapshot -> isUserInRoom(userId, chatroomSnapshot));
            accountMap.realmGet$chatPreferences().realmGet$ignoredIds().add(userId);
        }
    }

    private static boolean isUserInRoom(String userId, ChatRoomState roomSnaphot) {
        // This is a substring test, so userId "4" also matches a room key that contains "42".
        return roomSnaphot.key.contains(userId);
    }

    public final void setRegion(Region region) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((realm1) -> writeRegion(region, realm1));
        }
    }

    private void writeRegion(Region region, Realm realm) {
        // Stores Region.name(); AccountSnapshot turns it back into a Region with Region.valueOf.
        findAccount(realm).setRegion(region);
    }

    /**
     * Finds account that belongs to current user
     */
    private static RealmAccount findAccount(Realm realm) {
        // getUserIdAsLong throws NumberFormatException on a non-numeric stored id, and that
        // cancels the surrounding transaction. With no stored id it searches for -1, which is the
        // id of the row createDefaultAccount inserts.
        RealmAccount account = realm.where(RealmAccount.class).equalTo("accountId", UserPreferences.getUserIdAsLong()).findFirst();
        return account != null ? account : new RealmAccount();
    }

    /**
     * Write chat and notification settings in one transaction
     */
    public final void setAccountPreferences(boolean notifyOnMessage, boolean notifyOnMention, boolean showPreview,
                                            boolean soundEnabled, boolean vibrationEnabled, boolean iconBadge) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Both settings objects change in one transaction, so no reader sees the chat flags
            // updated without the notification flags.
            realm.executeTransaction((realm1) -> writeAccountPreferences(notifyOnMessage, notifyOnMention, showPreview, soundEnabled, vibrationEnabled, iconBadge, realm1));
        }
    }

    private void writeAccountPreferences(boolean notifyOnMessage, boolean notifyOnMention, boolean showPreview,
                                         boolean soundEnabled, boolean vibrationEnabled, boolean iconBadge, Realm realm) {
        RealmAccount account = findAccount(realm);

        // The nested objects are used without null checks; the RealmAccount constructor creates
        // them for every row built through it.
        RealmChatSettings chatSettings = account.realmGet$chatPreferences();
        chatSettings.realmSet$notifyOnMessage(notifyOnMessage);
        chatSettings.realmSet$notifyOnMention(notifyOnMention);

        RealmNotificationSettings notificationSettings = account.realmGet$notificationSettings();
        notificationSettings.realmSet$showPreview(showPreview);
        notificationSettings.realmSet$playSound(soundEnabled);
        notificationSettings.realmSet$vibrate(vibrationEnabled);
        notificationSettings.realmSet$showBadge(iconBadge);
    }

    public final void setMaxHistoryDays(long maxHistoryDays) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((realm1) -> writeMaxHistoryDays(maxHistoryDays, realm1));
        }
    }

    private void writeMaxHistoryDays(long maxHistoryDays, Realm realm) {
        // The stored value is read back as NotificationSettingsSnapshot.updatePeriodHours.
        findAccount(realm).realmGet$notificationSettings().realmSet$maxHistoryDays(maxHistoryDays);
    }

    public final void setMaxNotifications(long maxNotifications) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((realm1) -> writeMaxNotifications(maxNotifications, realm1));
        }
    }

    private void writeMaxNotifications(long maxNotifications, Realm realm) {
        // The stored value is read back as NotificationSettingsSnapshot.minutesBefore.
        findAccount(realm).realmGet$notificationSettings().realmSet$maxNotifications(maxNotifications);
    }
}
