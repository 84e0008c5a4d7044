/*
 * Checks ClanParserUtils.parseBattles against the clan_battles.txt fixture and against a small
 * inline JSON string. setUp reads the fixture as UTF-8 into mBattles before each test.
 * testClanBattles then expects one clan with three battles and compares the battle at a known time
 * with an expected one field by field. testNullProvinceEntryIsSkipped checks that a null entry in
 * a provinces array is dropped.
 */
package wgn.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import wgn.api.request.parsers.ClanParserUtils;
import wgn.api.wotobject.Arena;
import wgn.api.wotobject.ClanBattle;
import wgn.api.wotobject.ClanBattleType;

@RunWith(RobolectricTestRunner.class)
public class ClanBattlesParserTest
{
    
    private static final String FILE_CLAN_BATTLES = "clan_battles.txt";
    Map<Long, List<ClanBattle>> mBattles = new HashMap<Long, List<ClanBattle>>();

    @Before
    public void setUp() throws Exception
    {
        try
        {
            // An IOException is swallowed here, which leaves mBattles as the empty map from its
            // initializer; testClanBattles then fails on its size check rather than in setUp.
            mBattles =
                    ClanParserUtils.parseBattles(new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(FILE_CLAN_BATTLES), "UTF-8")));
        } catch (IOException e)
        {
        }
    }

    @Test
    public void testClanBattles()
    {
        assertNotNull(mBattles);
        assertEquals(1, mBattles.size());
        List<ClanBattle> battles = mBattles.get(92034L);
        assertEquals(3, battles.size());
        ClanBattle testBattle = new ClanBattle();
        testBattle.setTime(1410204603);
        testBattle.setType(ClanBattleType.FOR_PROVINCE);
        testBattle.setStarted(false);
        List<String> provinces = new ArrayList<String>();
        provinces.add("YU_06");
        testBattle.setProvinces(provinces);
        List<Arena> arenas = new ArrayList<Arena>();
        Arena arena = new Arena();
        arena.setName("19_monastery");
        arena.setLocalizedName("Монастырь");
        arenas.add(arena);
        testBattle.setArenas(arenas);
        // Every battle must carry arenas, provinces and a type, and province battles need a
        // positive time. Only a battle whose time equals 1410204603 is compared in full, so if
        // none matches, those comparisons are skipped.
        for (ClanBattle battle : battles)
        {
            assertNotNull(battle.getArenas());
            assertNotNull(battle.getProvinces());
            assertNotNull(battle.getType());
            if (battle.getType().equals(ClanBattleType.FOR_PROVINCE))
            {
                assertTrue(battle.getTime() > 0);
            }
            if (battle.getTime() == testBattle.getTime())
            {
                assertEquals(battle.getTime(), testBattle.getTime());
                assertEquals(battle.getType(), testBattle.getType());
                // Only the first arena of each list is compared, using Arena's equals.
                assertEquals(battle.getArenas().get(0), testBattle.getArenas().get(0));
                assertEquals(battle.getProvinces(), testBattle.getProvinces());
            }
        }
    }

    @Test
    public void testNullProvinceEntryIsSkipped() throws Exception
    {
        // A null in a battle's provinces array is passed over and the other names are kept; the
        // parse runs on its own thread so that a parse that never ends fails the test.
        FutureTask<Map<Long, List<ClanBattle>>> parse = new FutureTask<>(() -> ClanParserUtils.parseBattles(
                new StringReader("{\"status\":\"ok\",\"data\":{\"92034\":[{\"provinces\":[null,\"YU_06\"]}]}}")));
        Thread thread = new Thread(parse);
        // Daemon status lets the JVM exit even if the parse thread never finishes.
        thread.setDaemon(true);
        thread.start();
        // get throws TimeoutException once 10 seconds pass without a result, which fails the test.
        Map<Long, List<ClanBattle>> battles = parse.get(10, TimeUnit.SECONDS);
        List<String> ids = battles.get(92034L).get(0).getProvincesIds();
        assertEquals(1, ids.size());
        assertEquals("YU_06", ids.get(0));
    }
}
