package net.galderex.mobile.storage;

import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.util.Prefs;

/**
 * Favorite ids kept in the preferences of the signed-in account.
 */
public final class FavoriteIdsStore {

    private static final String KEY_FAVORITE_LADDERS_IDS = "KEY_FAVORITE_LADDERS_IDS";

    private FavoriteIdsStore() {
    }

    /**
     * Name of the preferences that hold the current account's favorites.
     */
    public static String getStorageName() {
        // Each account has its own preferences named by its id, so switching accounts switches
        // favorites.
        return FavoritesManager.toIdString(AccountRepository.loadAccount().accountId);
    }

    /**
     * Team ids of the favorite ladders, read from the preferences.
     */
    public static Set<Long> getFavoriteLadderIds() {
        // The preferences are read on every call; nothing is cached here.
        return Prefs.loadLongSet(AssistantApp.getAppContext(), getStorageName(), KEY_FAVORITE_LADDERS_IDS);
    }

    /**
     * The favorite ladder ids as stored; favorites are only kept in the preferences, so this is
     * the same set as {@link #getFavoriteLadderIds()}.
     */
    public static Set<Long> getCachedLadderIds() {
        return getFavoriteLadderIds();
    }

    /**
     * Whether the player is one of the favorite players.
     */
    public static boolean isFavorite(long accountId) {
        // Players are checked through FavoritesManager, not through these preferences.
        return FavoritesManager.isFavoritePlayer(accountId);
    }
}
