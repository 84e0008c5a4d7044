/*
 * Checks ClanProvincesParserUtils.parseProvinces against the clan_provinces.txt fixture. setUp
 * reads the fixture as UTF-8 into mProvinces, keyed by string, before each test. The test then
 * expects ten provinces, checks the fields every province must have, and compares the one with id
 * RU_18 against an expected Province field by field.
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
import java.util.HashMap;
import java.util.Map;

import wgn.api.request.parsers.ClanProvincesParserUtils;
import wgn.api.wotobject.ClanProvinceType;
import wgn.api.wotobject.Province;

@RunWith(RobolectricTestRunner.class)
public class ClanProvincesParserTest
{
    private static final String FILE_CLAN_PROVINCES = "clan_provinces.txt";
    Map<String, Province> mProvinces = new HashMap<String, Province>();

    @Before
    public void setUp() throws Exception
    {
        try
        {
            // An IOException is swallowed here, which leaves mProvinces as the empty map from its
            // initializer, so the test fails on its size check instead.
            mProvinces =
                    ClanProvincesParserUtils.parseProvinces(new BufferedReader(new InputStreamReader(
                            getClass().getClassLoader().getResourceAsStream(FILE_CLAN_PROVINCES), "UTF-8")));
        } catch (IOException e)
        {
        }
    }

    @Test
    public void testClanProvinces()
    {
        assertNotNull(mProvinces);
        assertEquals(10, mProvinces.size());
        Province testProvince = new Province();
        testProvince.setArenaName("Прохоровка");
        testProvince.setMapId("globalmap");
        testProvince.setMapName("Рязанская область");
        testProvince.setArenaId(String.valueOf(4L));
        testProvince.setPrimeTime(1407168003L);
        testProvince.setAttacked(true);
        testProvince.setRevenue(480);
        testProvince.setOccupancyTime(5);
        testProvince.setCombatsRunning(false);
        testProvince.setProvinceId("RU_18");
        testProvince.setType(ClanProvinceType.NORMAL);
        // Every province needs a non-null arena name, map id, map name and province id, and a
        // prime time above zero.
        for (Province province : mProvinces.values())
        {
            assertNotNull(province.getArenaName());
            assertNotNull(province.getMapId());
            assertNotNull(province.getMapName());
            assertNotNull(province.getProvinceId());
            assertTrue(province.getPrimeTime() > 0);
            // Only the province with id RU_18 is compared in full; if the fixture had no such
            // entry, these comparisons would be skipped.
            if (province.getProvinceId().equals(testProvince.getProvinceId()))
            {
                assertEquals(province.getArenaName(), testProvince.getArenaName());
                assertEquals(province.getMapId(), testProvince.getMapId());
                assertEquals(province.getMapName(), testProvince.getMapName());
                assertEquals(province.getPrimeTime(), testProvince.getPrimeTime());
                assertEquals(province.isAttacked(), testProvince.isAttacked());
                assertEquals(province.getRevenue(), testProvince.getRevenue());
                assertEquals(province.getOccupanceTime(), testProvince.getOccupanceTime());
                assertEquals(province.isCombatsRunning(), testProvince.isCombatsRunning());
                assertEquals(province.getType(), testProvince.getType());
            }
        }
    }
}
