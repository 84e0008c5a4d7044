package net.galderex.mobile.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The favourites store: players and clans added, listed and removed. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesManagerTest {

    /**
     * The expected sets are exact, so the test relies on starting with no favourite players.
     */
    @Test
    public void playerIsAddedListedAndRemoved() {
        FavoritesManager.addFavoritePlayer(1000002L);
        FavoritesManager.addFavoritePlayers(Arrays.asList(1000003L, 1000004L));
        // Compared as sets, so the order in which ids come back does not matter.
        assertEquals(new HashSet<>(Arrays.asList(1000002L, 1000003L, 1000004L)), FavoritesManager.getFavoritePlayerIds());
        assertTrue(FavoritesManager.isFavoritePlayer(1000003L));

        FavoritesManager.removeFavoritePlayer(1000003L);
        // friends are dropped from the favourites at login
        FavoritesManager.removeFavoritePlayers(Collections.singletonList(1000004L));
        assertEquals(Collections.singleton(1000002L), FavoritesManager.getFavoritePlayerIds());
        assertFalse(FavoritesManager.isFavoritePlayer(1000003L));
    }

    @Test
    public void clanIsAddedListedAndRemovedPerOwner() {
        FavoritesManager.addFavoriteClan(5002L, 1000001L);
        FavoritesManager.addFavoriteClan(5003L, 1000001L);
        assertEquals(new HashSet<>(Arrays.asList(5002L, 5003L)), FavoritesManager.getFavoriteClanIds(1000001L));
        // The clan lists are kept per owner account, and account 1000002 has added none.
        assertTrue("another owner has its own list", FavoritesManager.getFavoriteClanIds(1000002L).isEmpty());

        FavoritesManager.removeFavoriteClan(5002L, 1000001L);
        assertEquals(Collections.singleton(5003L), FavoritesManager.getFavoriteClanIds(1000001L));
    }
}
