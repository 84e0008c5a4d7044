/*
 * Checks the player parsers in PlayerParserUtils against fixtures and edge inputs. parsePlayer,
 * parseAccount, parseAchievements and parseRatings each get three tests. The first loads text via
 * readResource, builds a JSONObject and asserts field values. The second passes null and expects
 * null back, and the third passes an empty JSONObject and expects a non-null result, with zero
 * keys for the two collections. parseVehicles is instead fed a JSON string through a Reader on a
 * separate thread under a time limit, and no test shares state with another.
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

import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import wgn.api.request.parsers.PlayerParserUtils;
import wgn.api.wotobject.Account;
import wgn.api.wotobject.AchievementCollection;
import wgn.api.wotobject.Rating;
import wgn.api.wotobject.RatingCollection;
import wgn.api.wotobject.Vehicle;

/**
 * Tests for PlayerParserUtils; JSON fixtures are read from the test resources.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerParserTest {
    /**
     * Names are looked up from the class loader root, so each fixture must sit at the top level of
     * the test resources.
     */
    private final static String PLAYER_FILE = "player.txt";
    private final static String ACCOUNT_FILE = "account.txt";
    private final static String ACHIEVEMENTS_FILE = "achievements.txt";
    private final static String RATINGS_FILE = "rating.txt";

    /**
     * JUnit creates a fresh instance through this public no-argument constructor for every test
     * method.
     */
    public PlayerParserTest(){
    }

    /**
     * Loads the player fixture and expects the nickname "test".
     */
    @Test
    public void testPlayerSuccessful(){
        String content = readResource(PLAYER_FILE);
        JSONObject jsonObject = null;
        // A JSONException is only printed and leaves jsonObject null. parsePlayer(null) then
        // returns null, as the next test asserts, so a malformed fixture shows up as a
        // NullPointerException at getNickname rather than as a parse error.
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        assertEquals("test", PlayerParserUtils.parsePlayer(jsonObject).getNickname());
    }

    @Test
    public void testPlayerUnsuccessfulWithNull(){
        assertNull(PlayerParserUtils.parsePlayer(null));
    }

    /**
     * An object with no fields still yields a player, so the parser tolerates missing keys instead
     * of returning null.
     */
    @Test
    public void testPlayerUnsuccessfulWithEmpty(){
        assertNotNull(PlayerParserUtils.parsePlayer(new JSONObject()));
    }

    /**
     * Pins each Account field read from the account fixture: the three numeric balances, the
     * premium expiry, the account type, the premium and ban flags and the friend list.
     */
    @Test
    public void testAccountSuccessful(){
        String content = readResource(ACCOUNT_FILE);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Account a = PlayerParserUtils.parseAccount(jsonObject);
        assertNotNull(a);
        assertEquals(477523, a.getCredits().intValue());
        assertEquals(6127, a.getFreeXp().intValue());
        assertEquals(2000, a.getGold().intValue());
        assertEquals(1356221223, a.getPremiumExpiresAt().longValue());
        assertEquals("Guest Account", a.getAccountType());
        assertTrue(a.isPremium());
        assertTrue(!a.isBan());
        // Friends are checked by count and membership only, so their order in the list may change
        // without breaking the test.
        List<Long> friends = a.getFriends();
        assertEquals(3, friends.size());
        assertTrue(friends.contains(11647096L));
        assertTrue(friends.contains(4371998L));
        assertTrue(friends.contains(4207062L));
    }

    @Test
    public void testAccountUnsuccessfulWithNull(){
        Account a = PlayerParserUtils.parseAccount(null);
        assertNull(a);
    }

    /**
     * An empty object still yields an Account; none of its fields are checked here.
     */
    @Test
    public void testAccountUnsuccessfulWithEmpty(){
        Account a = PlayerParserUtils.parseAccount(new JSONObject());
        assertNotNull(a);
    }

    /**
     * Loads the achievements fixture and checks each entry by name and value, plus the total
     * count.
     */
    @Test
    public void testAchievements(){
        String content = readResource(ACHIEVEMENTS_FILE);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AchievementCollection a = PlayerParserUtils.parseAchievements(jsonObject);
        assertNotNull(a);
        // 66 distinct names are asserted below, one per line, so together with this size check the
        // collection must hold exactly those keys and nothing more.
        assertEquals(66, a.keys().size());
        // Many entries expect 0, so the parser must keep zero-valued achievements rather than
        // dropping them.
        assertEquals(0, a.getAchievement("tank_expert_uk").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_tamada_yoshio").getValue().intValue());
        assertEquals(6, a.getAchievement("invader").getValue().intValue());
        assertEquals(1, a.getAchievement("medal_radley_walters").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_tarczay").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_halonen").getValue().intValue());
        assertEquals(5, a.getAchievement("medal_pascucci").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_orlik").getValue().intValue());
        assertEquals(20, a.getAchievement("medal_brothers_in_arms").getValue().intValue());
        assertEquals(0, a.getAchievement("mousebane").getValue().intValue());
        assertEquals(1, a.getAchievement("tank_expert_france").getValue().intValue());
        assertEquals(0, a.getAchievement("bombardier").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_bruno_pietro").getValue().intValue());
        // Series records such as max_sniper_series sit in the same collection as the medals and
        // are read through the same getAchievement call.
        assertEquals(52, a.getAchievement("max_sniper_series").getValue().intValue());
        assertEquals(0, a.getAchievement("mechanic_engineer_ussr").getValue().intValue());
        assertEquals(16, a.getAchievement("defender").getValue().intValue());
        assertEquals(1, a.getAchievement("armor_piercer").getValue().intValue());
        assertEquals(2, a.getAchievement("medal_kay").getValue().intValue());
        assertEquals(26, a.getAchievement("supporter").getValue().intValue());
        assertEquals(0, a.getAchievement("mechanic_engineer_usa").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_lehvaslaiho").getValue().intValue());
        assertEquals(29, a.getAchievement("steelwall").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_burda").getValue().intValue());
        assertEquals(2, a.getAchievement("medal_knispel").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_boelter").getValue().intValue());
        assertEquals(2, a.getAchievement("medal_ekins").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_heroes_of_rassenay").getValue().intValue());
        assertEquals(1, a.getAchievement("tank_expert_germany").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_dumitru").getValue().intValue());
        assertEquals(1, a.getAchievement("tank_expert_usa").getValue().intValue());
        assertEquals(0, a.getAchievement("mechanic_engineer_germany").getValue().intValue());
        assertEquals(39, a.getAchievement("max_piercing_series").getValue().intValue());
        assertEquals(0, a.getAchievement("tank_expert").getValue().intValue());
        assertEquals(9, a.getAchievement("max_diehard_series").getValue().intValue());
        assertEquals(0, a.getAchievement("tank_expert_ussr").getValue().intValue());
        assertEquals(8, a.getAchievement("kamikaze").getValue().intValue());
        assertEquals(0, a.getAchievement("mechanic_engineer").getValue().intValue());
        assertEquals(5, a.getAchievement("sinai").getValue().intValue());
        assertEquals(192, a.getAchievement("sniper").getValue().intValue());
        assertEquals(38, a.getAchievement("warrior").getValue().intValue());
        assertEquals(2, a.getAchievement("medal_lavrinenko").getValue().intValue());
        assertEquals(0, a.getAchievement("mechanic_engineer_france").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_fadin").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_oskin").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_billotte").getValue().intValue());
        assertEquals(0, a.getAchievement("mechanic_engineer_uk").getValue().intValue());
        assertEquals(1, a.getAchievement("hand_of_death").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_lafayette_pool").getValue().intValue());
        assertEquals(7, a.getAchievement("max_killing_series").getValue().intValue());
        assertEquals(2, a.getAchievement("scout").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_kolobanov").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_delanglade").getValue().intValue());
        assertEquals(0, a.getAchievement("raider").getValue().intValue());
        assertEquals(2, a.getAchievement("medal_abrams").getValue().intValue());
        assertEquals(4, a.getAchievement("max_invincible_series").getValue().intValue());
        assertEquals(2, a.getAchievement("medal_poppel").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_crucial_contribution").getValue().intValue());
        assertEquals(2, a.getAchievement("medal_le_clerc").getValue().intValue());
        assertEquals(0, a.getAchievement("lumberjack").getValue().intValue());
        assertEquals(1, a.getAchievement("title_sniper").getValue().intValue());
        assertEquals(0, a.getAchievement("diehard").getValue().intValue());
        assertEquals(2, a.getAchievement("medal_carius").getValue().intValue());
        assertEquals(0, a.getAchievement("invincible").getValue().intValue());
        assertEquals(4, a.getAchievement("beasthunter").getValue().intValue());
        assertEquals(0, a.getAchievement("evileye").getValue().intValue());
        assertEquals(0, a.getAchievement("medal_nikolas").getValue().intValue());
    }

    @Test
    public void testAchievementUnsuccessfulWithNull(){
        AchievementCollection a = PlayerParserUtils.parseAchievements(null);
        assertNull(a);
    }

    /**
     * An empty object gives an empty collection rather than null, unlike the null input above.
     */
    @Test
    public void testAchievementUnsuccessfulWithEmpty(){
        AchievementCollection a = PlayerParserUtils.parseAchievements(new JSONObject());
        assertNotNull(a);
        assertEquals(0, a.keys().size());
    }

    /**
     * Checks all eleven ratings in the fixture, comparing both place and value for each one.
     */
    @Test
    public void testRatingSuccessful(){
        String content = readResource(RATINGS_FILE);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RatingCollection r = PlayerParserUtils.parseRatings(jsonObject);
        assertNotNull(r);
        // Eleven getRating blocks follow, one per key, so with this size check every entry in the
        // collection is pinned against the fixture.
        assertEquals(11, r.keys().size());
        Rating s = r.getRating("spotted");
        assertEquals(1305587L, s.getPlace().longValue());
        assertEquals(3616L, s.getValue().longValue());
        Rating d = r.getRating("dropped_ctf_points");
        assertEquals(635367L, d.getPlace().longValue());
        assertEquals(5312L, d.getValue().longValue());
        Rating ba = r.getRating("battle_avg_xp");
        assertEquals(125630L, ba.getPlace().longValue());
        assertEquals(581L, ba.getValue().longValue());
        Rating xp = r.getRating("xp");
        assertEquals(712178L, xp.getPlace().longValue());
        assertEquals(2890254L, xp.getValue().longValue());
        Rating b = r.getRating("battles");
        assertEquals(1137413L, b.getPlace().longValue());
        assertEquals(4978L, b.getValue().longValue());
        Rating dd = r.getRating("damage_dealt");
        assertEquals(692863L, dd.getPlace().longValue());
        assertEquals(4816232L, dd.getValue().longValue());
        Rating ct = r.getRating("ctf_points");
        assertEquals(986145L, ct.getPlace().longValue());
        assertEquals(7722L, ct.getValue().longValue());
        Rating i = r.getRating("integrated_rating");
        assertEquals(318030L, i.getPlace().longValue());
        assertEquals(9L, i.getValue().longValue());
        Rating bp = r.getRating("battle_avg_performance");
        assertEquals(477890L, bp.getPlace().longValue());
        assertEquals(52L, bp.getValue().longValue());
        Rating f = r.getRating("frags");
        assertEquals(680703L, f.getPlace().longValue());
        assertEquals(5540L, f.getValue().longValue());
        Rating bw = r.getRating("battle_wins");
        assertEquals(1070127L, bw.getPlace().longValue());
        assertEquals(2572L, bw.getValue().longValue());
    }

    @Test
    public void testRatingUnsuccessfulWithNull(){
        RatingCollection r = PlayerParserUtils.parseRatings(null);
        assertNull(r);
    }

    /**
     * As with achievements, an empty object gives a non-null collection with no keys.
     */
    @Test
    public void testRatingUnsuccessfulWithEmpty(){
        RatingCollection r = PlayerParserUtils.parseRatings(new JSONObject());
        assertNotNull(r);
        assertEquals(0, r.keys().size());
    }

    /**
     * Feeds parseVehicles a Reader whose data object maps a string key to an array of vehicle
     * objects, with a null element placed first.
     */
    @Test
    public void testVehiclesSkipNullVehicle() throws Exception {
        // A null element in a player's vehicle array is passed over and the next vehicle is read;
        // the parse runs on its own thread so that a parse that never ends fails the test.
        FutureTask<Map<Long, List<Vehicle>>> parse = new FutureTask<>(() -> PlayerParserUtils.parseVehicles(
                new StringReader("{\"status\":\"ok\",\"data\":{\"7\":[null,{\"tank_id\":17}]}}")));
        // As a daemon, the thread cannot keep the JVM alive if a parse never returns after the
        // test has given up waiting.
        Thread thread = new Thread(parse);
        thread.setDaemon(true);
        thread.start();
        // get waits at most 10 s and throws TimeoutException past that, failing the test; an
        // exception thrown inside the parse arrives here wrapped in an ExecutionException.
        Map<Long, List<Vehicle>> vehicles = parse.get(10, TimeUnit.SECONDS);
        // The string key "7" comes back as the Long 7L, and a size of 1 shows that the null
        // element was skipped rather than stored.
        assertEquals(1, vehicles.get(7L).size());
        // The tank_id of 17 from the second array element ends up as the vehicle id.
        assertEquals(17L, vehicles.get(7L).get(0).getVehicleId().longValue());
    }

    /** The fixture of this name from the test resources, as text. */
    private String readResource(String name) {
        // getResourceAsStream returns null for a missing name, which makes readAllBytes throw a
        // NullPointerException and fails the calling test.
        try (java.io.InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
            // The whole resource is read at once and decoded as UTF-8, whatever the platform
            // default charset is.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // The checked IOException is rethrown unchecked, so the test methods need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }
}
