/*
 * Checks ClanParserUtils.parseClan on the clan.txt fixture, on null and on an empty JSONObject.
 * testClan reads the fixture through readResource, parses it into a JSONObject and asserts each
 * field of the resulting Clan, its single member and its emblem URLs for four size keys.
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import wgn.api.request.parsers.ClanParserUtils;
import wgn.api.wotobject.Clan;
import wgn.api.wotobject.ClanMember;

@RunWith(RobolectricTestRunner.class)
public class ClanParserTest
{

    private static final String CLAN_FILE = "clan.txt";

    @Test
    public void testClan()
    {
        String json = readResource(CLAN_FILE);
        JSONObject objectData = null;
        try
        {
            // On JSONException the trace is printed and objectData stays null; testNullClan shows
            // that parseClan then returns null, so the failure appears at the assertNotNull below.
            objectData = new JSONObject(json);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        Clan clan = ClanParserUtils.parseClan(objectData);

        assertNotNull(clan);
        assertEquals(6, clan.getMembersCount().intValue());
        assertEquals("tagan descript!!!!", clan.getDescription());
        assertEquals("<p>tagan_escription dghldfjhgjkdf!!!!\n</p>", clan.getHtmlDescription());
        assertEquals(1299940799, clan.getCreatedAt().longValue());
        assertEquals(1336203869L, clan.getUpdatedAt().longValue());
        assertEquals("NOSFERATO", clan.getName());
        assertEquals("TAGAN", clan.getAbbreviation());
        assertEquals(3221L, clan.getClanId().longValue());
        assertEquals("motto qwfdjghdkfjhgkjdfhgkjdfhgk!!!!!", clan.getMotto());
        assertEquals("#699fbc", clan.getClanColor());
        assertEquals(464232L, clan.getOwnerId().longValue());
        ArrayList<ClanMember> members = clan.getMemberInfos();
        assertEquals(1, members.size());
        ClanMember member = members.get(0);
        assertEquals(1304338331L, member.getCreatedAt().longValue());
        assertEquals("recruit", member.getRoleKey());
        assertEquals(1336203869L, member.getUpdatedAt().longValue());
        assertEquals(470754L, member.getAccountId().longValue());
        assertEquals("SamplePlayer", member.getAccountName());
        // Emblem URLs are looked up by key, and "large", "small", "medium" and "bw_tank" each map
        // to a distinct image path.
        assertEquals("http://fennevex.ru/dcont/clans/emblems/clans_3/3221/emblem_64x64.png",
                clan.getEmblemUrl("large"));
        assertEquals("http://fennevex.ru/dcont/clans/emblems/clans_3/3221/emblem_24x24.png",
                clan.getEmblemUrl("small"));
        assertEquals("http://fennevex.ru/dcont/clans/emblems/clans_3/3221/emblem_32x32.png",
                clan.getEmblemUrl("medium"));
        assertEquals("http://fennevex.ru/dcont/clans/emblems/clans_3/3221/emblem_64x64_tank.png",
                clan.getEmblemUrl("bw_tank"));
    }
    
    @Test
    public void testNullClan()
    {
        assertNull(ClanParserUtils.parseClan(null));
    }
    
    @Test
    public void testEmptyClan()
    {
        // An empty object, unlike null, still yields a Clan instance.
        assertNotNull(ClanParserUtils.parseClan(new JSONObject()));
    }

    /** The fixture of this name from the test resources, as text. */
    private String readResource(String name) {
        // getResourceAsStream returns null for a missing resource, which would surface as a
        // NullPointerException on readAllBytes; try-with-resources closes the stream on every
        // path.
        try (java.io.InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Wrapping the checked IOException lets the test methods call this helper without
            // declaring it.
            throw new IllegalStateException(e);
        }
    }
}
