package network.service.wgni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import net.galderex.mobile.region.Region;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import network.interceptor.ParamProvider;
import network.service.wgni.entity.OAuthResponse;
import network.service.wgni.entity.OAuthTokenResponse;
import network.service.wgni.entity.TwoFactorResponse;
import network.service.wgni.error.InvalidCredentialsException;
import network.service.wgni.error.OtpCodeInvalidException;
import network.service.wgni.pow.PowChallengeResolver;
import stubs.server.ApiStandInServer;

/**
 * Native login through the login service (proof of work, two-factor step) against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WgniServiceLoginTest {
    private ApiStandInServer server;
    private WgniService service;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startAndConfigure(0);
        service = new WgniService(new PowChallengeResolver(), new ParamProvider() {
            @Override
            public String provideBaseUrl() {
                return Region.RU.getApiUrl();
            }

            @Override
            public String provideAppId() {
                return Region.RU.getAppKey();
            }

            @Override
            public String provideRealm() {
                return Region.toCode(Region.RU);
            }

            @Override
            public String provideWgniBaseUrl() {
                return Region.toBaseUrl(Region.RU);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.host");
    }

    @Test
    public void loginWithPasswordGivesTokenAndLongLivedToken() {
        OAuthResponse response = service.login("ironfox@example.com", "fox-secret-1", Region.RU.getAppSecret())
                .toBlocking().first();
        assertTrue(response instanceof OAuthTokenResponse);
        OAuthTokenResponse token = (OAuthTokenResponse) response;
        assertNotNull(token.getAccessToken());

        OAuthTokenResponse longLived = service.continueLogin(token.getAccessToken(), Region.RU.getAppSecret(), "device-1")
                .toBlocking().first();
        assertNotNull(longLived.getAccessToken());
        assertTrue(longLived.getExpiresIn() > token.getExpiresIn());

        // what the login screen's web view posts: the long-lived token exchanged for an API token
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder().followRedirects(false).build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(Region.RU.getApiUrl() + "wot/auth/login/")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"),
                        "display=popup&application_id=" + Region.RU.getAppKey() + "&token=" + longLived.getAccessToken() + ":device-1"))
                .build();
        try (okhttp3.Response answer = client.newCall(request).execute()) {
            String location = answer.header("Location");
            assertNotNull(location);
            assertTrue(location, location.contains("status=ok"));
            assertTrue(location, location.contains("account_id=1000001"));
            assertTrue(location, location.contains("access_token="));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void wrongPasswordIsRefused() {
        try {
            service.login("ironfox@example.com", "not-the-password", Region.RU.getAppSecret()).toBlocking().first();
            fail("login with a wrong password must fail");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof InvalidCredentialsException);
        }
    }

    @Test
    public void twoFactorLogin() {
        OAuthResponse response = service.login("warden@example.com", "warden-pass-2", Region.RU.getAppSecret())
                .toBlocking().first();
        assertTrue(response instanceof TwoFactorResponse);
        String twoFactorToken = ((TwoFactorResponse) response).getTwofactorToken();
        assertNotNull(twoFactorToken);

        try {
            service.getOAuthToken(twoFactorToken, "000000").toBlocking().first();
            fail("a wrong one-time code must fail");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof OtpCodeInvalidException);
        }

        OAuthTokenResponse token = service.getOAuthToken(twoFactorToken, "246810").toBlocking().first();
        assertNotNull(token.getAccessToken());
        assertEquals("Bearer", token.getTokenType());
    }
}
