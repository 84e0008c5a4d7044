/*
 * Keeps favorite player and clan ids as sets of longs in Prefs rather than in SQLite. Players
 * share one set under a fixed name, while each owner's clans live under a name made by toIdString.
 * Most changes load the whole set, edit it in memory and save it back.
 */
package net.galderex.mobile.database;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.util.Prefs;

public final class FavoritesManager {

    /**
     * Turns an owner id into the name of its Prefs set: 42 gives "42", while 0 or any negative id
     * gives null.
     */
    public static String toIdString(long ownerId) {
        return ownerId > 0 ? String.valueOf(ownerId) : null;
    }


    public static Set<Long> getFavoritePlayerIds() {
        return Prefs.loadLongSet(AssistantApp.getContext(), "_FAVORITE_PLAYER_IDS", "KEY_FAVORITE_PLAYER_IDS");
    }

    public static void addFavoritePlayer(long playerId) {
        Set<Long> set = Prefs.loadLongSet(AssistantApp.getContext(), "_FAVORITE_PLAYER_IDS", "KEY_FAVORITE_PLAYER_IDS");
        set.add(playerId);
        Prefs.saveLongSet(AssistantApp.getContext(), "_FAVORITE_PLAYER_IDS", "KEY_FAVORITE_PLAYER_IDS", set);
    }

    public static void addFavoritePlayers(List<Long> playerIds) {
        Set<Long> set = Prefs.loadLongSet(AssistantApp.getContext(), "_FAVORITE_PLAYER_IDS", "KEY_FAVORITE_PLAYER_IDS");
        set.addAll(playerIds);
        Prefs.saveLongSet(AssistantApp.getContext(), "_FAVORITE_PLAYER_IDS", "KEY_FAVORITE_PLAYER_IDS", set);
    }

    public static void removeFavoritePlayer(long playerId) {
        Set<Long> set = Prefs.loadLongSet(AssistantApp.getContext(), "_FAVORITE_PLAYER_IDS", "KEY_FAVORITE_PLAYER_IDS");
        set.remove(playerId);
        Prefs.saveLongSet(AssistantApp.getContext(), "_FAVORITE_PLAYER_IDS", "KEY_FAVORITE_PLAYER_IDS", set);
    }

    /**
     * After removeAll the set can only shrink, so copy.containsAll(set) always holds and the test
     * reduces to whether at least one id was removed. For example, removing {5} from {3, 4} writes
     * nothing, while removing {4} saves {3}.
     */
    public static void removeFavoritePlayers(Collection<Long> ids) {
        Set<Long> set = Prefs.loadLongSet(AssistantApp.getContext(), "_FAVORITE_PLAYER_IDS", "KEY_FAVORITE_PLAYER_IDS");
        Set<Long> copy = new HashSet<Long>(set);
        set.removeAll(ids);
        if (!set.containsAll(copy) && copy.containsAll(set)) {
            // Edit successful
            Prefs.saveLongSet(AssistantApp.getContext(), "_FAVORITE_PLAYER_IDS", "KEY_FAVORITE_PLAYER_IDS", set);
        }
    }

    /**
     * Reloads the set from Prefs on every call, so it sees changes made through the other methods.
     */
    public static boolean isFavoritePlayer(long playerId) {
        Set<Long> set = Prefs.loadLongSet(AssistantApp.getContext(), "_FAVORITE_PLAYER_IDS", "KEY_FAVORITE_PLAYER_IDS");
        return set.contains(playerId);
    }


    public static Set<Long> getFavoriteClanIds(long ownerId) {
        return Prefs.loadLongSet(AssistantApp.getContext(), toIdString(ownerId), "KEY_FAVORITE_CLAN_IDS");
    }

    /**
     * Ids of 0 or below all share the null-named set, because toIdString maps each of them to
     * null.
     */
    public static void addFavoriteClan(long clanId, long ownerId) {
        String ownerIdString = toIdString(ownerId);
        Set<Long> set = Prefs.loadLongSet(AssistantApp.getContext(), ownerIdString, "KEY_FAVORITE_CLAN_IDS");
        set.add(clanId);
        Prefs.saveLongSet(AssistantApp.getContext(), ownerIdString, "KEY_FAVORITE_CLAN_IDS", set);
    }

    public static void addFavoriteClans(String ownerId, List<Long> clanIds) {
        Set<Long> set = Prefs.loadLongSet(AssistantApp.getContext(), null, "KEY_FAVORITE_CLAN_IDS");
        set.addAll(clanIds);
        Prefs.saveLongSet(AssistantApp.getContext(), ownerId, "KEY_FAVORITE_CLAN_IDS", set);
    }

    public static void removeFavoriteClan(long clanId, long ownerId) {
        String ownerIdString = toIdString(ownerId);
        Set<Long> set = Prefs.loadLongSet(AssistantApp.getContext(), ownerIdString, "KEY_FAVORITE_CLAN_IDS");
        set.remove(clanId);
        Prefs.saveLongSet(AssistantApp.getContext(), ownerIdString, "KEY_FAVORITE_CLAN_IDS", set);
    }

}
