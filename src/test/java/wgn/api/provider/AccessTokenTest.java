package wgn.api.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Map;

import net.galderex.mobile.region.Region;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiStandInServer;
import wgn.api.request.errors.APIError;
import wgn.api.wotobject.AccessTokenProlongation;
import wgn.api.wotobject.account.WotAccount;

/**
 * The public API with an access token against the stand-in: private account data, prolonging
 * the token, and an expired token refused as the API refuses it (which makes the app log in
 * again).
 */
@RunWith(RobolectricTestRunner.class)
public class AccessTokenTest {
    private ApiStandInServer server;
    private ConfigProvider config;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startAndConfigure(0);
        final Region region = Region.fromCode("ru");
        config = new ConfigProvider() {
            @Override
            public String getUrl() {
                return region.getApiUrl();
            }

            @Override
            public String getAppId() {
                return region.getAppKey();
            }
        };
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.host");
    }

    @Test
    public void regionAddressesFollowTheSetting() {
        for (Region region : Region.values()) {
            assertTrue(region.getApiUrl().startsWith(server.baseUrl() + "/"));
            assertTrue(Region.toBaseUrl(region).startsWith(server.baseUrl() + "/"));
            assertEquals(region, Region.fromCode(Region.toCode(region)));
        }
    }

    @Test
    public void ownAccountShowsPrivateData() {
        String token = server.issueAccessToken(1000001L, 3600);
        Map<?, ?> accounts = (Map<?, ?>) new WotBuilder(config).accessToken(token).cache(false)
                .asPlayer().retrieveAccount(Arrays.asList(1000001L, 1000002L)).getData().toBlocking().first();
        WotAccount own = (WotAccount) accounts.get(1000001L);
        assertEquals("IronFox", own.getNickname());
        assertNotNull(own.getPrivateData());
        WotAccount other = (WotAccount) accounts.get(1000002L);
        assertEquals("SteelWarden", other.getNickname());
        assertNull(other.getPrivateData());
    }

    @Test
    public void prolongAndExpiredToken() {
        String token = server.issueAccessToken(1000001L, 3600);
        AccessTokenProlongation prolonged = (AccessTokenProlongation) new WotBuilder(config)
                .asPlayer().prolongPapiToken(token).getData().toBlocking().first();
        assertEquals(1000001L, prolonged.getAccountId());
        assertNotEquals(token, prolonged.getAccessToken());
        assertTrue(server.isAccessTokenValid(prolonged.getAccessToken()));

        server.expireAllTokens();
        try {
            new WotBuilder(config).asPlayer().prolongPapiToken(prolonged.getAccessToken()).getData().toBlocking().first();
            fail("an expired token must be refused");
        } catch (RuntimeException e) {
            assertEquals(APIError.INVALID_ACCESS_TOKEN, APIError.from(e.getCause()));
        }
    }
}
