/*
 * Exercises the static FavoritesManager calls against the app's database: favourite players form
 * one set of ids, favourite clans are kept per owner account, and a schema upgrade that fails must
 * leave an older database file as it was. The first two tests go only through FavoritesManager.
 * The migration test writes a version 17 database by hand and then opens it through
 * DatabaseHelper.
 */
package net.galderex.mobile.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites store: players and clans added, listed and removed. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesManagerTest {

    @Test
    public void playerIsAddedListedAndRemoved() {
        FavoritesManager.addFavoritePlayer(1000002L);
        FavoritesManager.addFavoritePlayers(Arrays.asList(1000003L, 1000004L));
        // Compared as sets, so the order in which getFavoritePlayerIds returns the three ids does
        // not matter.
        assertEquals(new HashSet<>(Arrays.asList(1000002L, 1000003L, 1000004L)), FavoritesManager.getFavoritePlayerIds());
        assertTrue(FavoritesManager.isFavoritePlayer(1000003L));

        FavoritesManager.removeFavoritePlayer(1000003L);
        // friends are dropped from the favourites at login
        FavoritesManager.removeFavoritePlayers(Collections.singletonList(1000004L));
        // Of the three ids added, only 1000002 is left: 1000003 went by the single removal and
        // 1000004 by the list removal.
        assertEquals(Collections.singleton(1000002L), FavoritesManager.getFavoritePlayerIds());
        assertFalse(FavoritesManager.isFavoritePlayer(1000003L));
    }

    @Test
    public void clanIsAddedListedAndRemovedPerOwner() {
        FavoritesManager.addFavoriteClan(5002L, 1000001L);
        FavoritesManager.addFavoriteClan(5003L, 1000001L);
        assertEquals(new HashSet<>(Arrays.asList(5002L, 5003L)), FavoritesManager.getFavoriteClanIds(1000001L));
        // Clans added under owner 1000001 must not show up for owner 1000002.
        assertTrue("another owner has its own list", FavoritesManager.getFavoriteClanIds(1000002L).isEmpty());

        FavoritesManager.removeFavoriteClan(5002L, 1000001L);
        assertEquals(Collections.singleton(5003L), FavoritesManager.getFavoriteClanIds(1000001L));
    }

    @Test
    public void aFailedFavouritesMigrationLeavesTheOldTablesInPlace() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // DatabaseHelper keeps a static instance. Clearing it by reflection makes getInstance
        // build a new helper that opens the file written below, instead of returning one that is
        // already open.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // a version 17 database that holds the favourites tables but no news category tables
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("WoT"), null);
        old.execSQL("create table tblFavourite (_id integer primary key autoincrement, acc_id text, acc text, name text, clan_color text)");
        old.execSQL("insert into tblFavourite (acc_id, acc, name) values ('1000001', '1000002', 'SteelWarden')");
        old.execSQL("create table tblFavoriteClans (_id integer primary key autoincrement, acc_id text, clan_id text, clan_name text, clan_abv text, clan_color text, clan_motto text, cluster integer, emblem_large_url text, commander_name text, members_count integer, creation_date integer)");
        old.setVersion(17);
        old.close();

        // Opening the helper starts from version 17. With the news category tables absent, the
        // upgrade is expected to fail with an SQLiteException.
        assertThrows(SQLiteException.class, () -> DatabaseHelper.getInstance(context).getWritableDatabase());
        // Cleared again so that no later getInstance reuses the helper whose open failed.
        instance.set(null, null);
        old = SQLiteDatabase.openDatabase(context.getDatabasePath("WoT").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The version still reads 17 and the one favourites row is still there, so the failed
        // upgrade changed neither the version nor the old table.
        assertEquals(17, old.getVersion());
        assertEquals(1, DatabaseUtils.queryNumEntries(old, "tblFavourite"));
        old.close();
    }
}
