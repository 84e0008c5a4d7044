package net.galderex.mobile.util.account;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

import net.galderex.mobile.screens.chronicle.ChronicleTabType;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.util.Prefs;

/**
 * Stored sets of account ids: the current account's friends, and for each chronicle list (friends
 * or clan members) the accounts shown, a cached copy of them, the hidden (banned) ones and the
 * tracked ones that raise notifications. Everything lives in the default preferences as
 * comma-joined ids.
 */
public final class AccountIdUtils {

    private static final String KEY_FRIEND_IDS = "KEY_FRIEND_IDS";
    private static final String KEY_ACCOUNT_IDS = "KEY_CHRONICLE_ACCOUNT_IDS_";
    private static final String KEY_CACHED_ACCOUNT_IDS = "KEY_CHRONICLE_CACHED_ACCOUNT_IDS_";
    private static final String KEY_HIDDEN_IDS = "KEY_CHRONICLE_HIDDEN_IDS_";
    private static final String KEY_TRACKED_IDS = "KEY_CHRONICLE_TRACKED_IDS_";

    private AccountIdUtils() {
    }

    /**
     * A null type falls back to the friends list, so key(KEY_HIDDEN_IDS, null) is the same key as
     * for FRIENDS. Stored sets are found only while these prefixes and the type values stay
     * unchanged.
     */
    private static String key(String prefix, ChronicleTabType type) {
        return prefix + (type != null ? type.value : ChronicleTabType.FRIENDS.value);
    }

    private static Set<Long> load(Context context, String prefix, ChronicleTabType type) {
        return Prefs.loadLongSet(context, null, key(prefix, type));
    }

    private static void save(Context context, String prefix, ChronicleTabType type, Collection<Long> ids) {
        Prefs.saveLongSet(context, key(prefix, type), ids);
    }

    // Friends of the current account.

    public static Set<Long> getAccountIds(Context context) {
        return Prefs.loadLongSet(context, null, KEY_FRIEND_IDS);
    }

    public static Set<Long> loadAccountIds(Context context) {
        // Both names read the one KEY_FRIEND_IDS set, which saveFriendIds and updateFriends both
        // write.
        return getAccountIds(context);
    }

    public static void saveFriendIds(Context context, Collection<Long> friendIds) {
        Prefs.saveLongSet(context, KEY_FRIEND_IDS, friendIds);
    }

    public static void updateFriends(Context context, Collection<Long> friendIds) {
        saveFriendIds(context, friendIds);
    }

    /**
     * Removes from the given list the friends hidden in the friends chronicle.
     */
    public static void dropIgnoredIds(Context context, Collection<Long> ids) {
        if (ids != null) {
            // Changes the given collection in place, so it must be modifiable; a null collection
            // is left alone.
            ids.removeAll(getHiddenIds(context, ChronicleTabType.FRIENDS));
        }
    }

    public static boolean isCurrentAccount(Context context, long accountId) {
        AccountSnapshot account = AccountRepository.loadAccount();
        // False when no account is stored.
        return account != null && account.accountId == accountId;
    }

    // Accounts of a chronicle list.

    public static void saveAccountIds(Context context, Collection<Long> ids, ChronicleTabType type) {
        // saveAccountIds and saveFavoriteIds write, and loadFavoriteIds reads, the same set per
        // list type.
        save(context, KEY_ACCOUNT_IDS, type, ids);
    }

    public static void saveCachedAccountIds(Context context, Collection<Long> ids, ChronicleTabType type) {
        // Kept under its own key, apart from the shown accounts of the same list.
        save(context, KEY_CACHED_ACCOUNT_IDS, type, ids);
    }

    public static Set<Long> loadFavoriteIds(Context context, ChronicleTabType type) {
        return load(context, KEY_ACCOUNT_IDS, type);
    }

    public static void saveFavoriteIds(Context context, Collection<Long> ids, ChronicleTabType type) {
        save(context, KEY_ACCOUNT_IDS, type, ids);
    }

    // Hidden (banned) accounts of a chronicle list.

    public static Set<Long> getHiddenIds(Context context, ChronicleTabType type) {
        return load(context, KEY_HIDDEN_IDS, type);
    }

    public static Set<Long> loadBannedIds(Context context, ChronicleTabType type) {
        // loadBannedIds, loadBlacklistIds and getHiddenIds read one stored set under three names.
        return getHiddenIds(context, type);
    }

    public static Set<Long> loadBlacklistIds(Context context, ChronicleTabType type) {
        return getHiddenIds(context, type);
    }

    public static void saveBannedIds(Context context, Collection<Long> ids, ChronicleTabType type) {
        save(context, KEY_HIDDEN_IDS, type, ids);
    }

    // Tracked accounts of a chronicle list, the ones that raise notifications.

    public static Set<Long> getTrackedIds(Context context, ChronicleTabType type) {
        return load(context, KEY_TRACKED_IDS, type);
    }

    public static Set<Long> loadNotificationIds(Context context, ChronicleTabType type) {
        return getTrackedIds(context, type);
    }

    public static void saveNotifiedIds(Context context, Collection<Long> ids, ChronicleTabType type) {
        // Writes the set that getTrackedIds and loadNotificationIds read; saveNotificationIds
        // leads here too.
        save(context, KEY_TRACKED_IDS, type, ids);
    }

    public static void saveNotificationIds(Context context, Collection<Long> ids, ChronicleTabType type) {
        saveNotifiedIds(context, ids, type);
    }
}
