package net.galderex.mobile.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import net.galderex.mobile.region.Region;
import net.galderex.mobile.injection2.module.api.ApiParamProvider;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountUpdate;
import net.galderex.mobile.settings.model.UserPreferences;
import net.galderex.mobile.util.DeviceUtils;

import network.service.wgni.WgniService;
import network.service.wgni.entity.OAuthTokenResponse;
import network.service.wgni.pow.PowChallengeResolver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support for the widget tests: logs in through the login presenter's own path and runs the
 * services that the app starts (the GCM stand-in starts them with startService) until a condition holds.
 */
public final class WidgetTestSupport {
    private WidgetTestSupport() {
    }

    /**
     * Logs ironfox in the way the login screen does: login and continueLogin on the login service,
     * the web post that gives the API token, then what NativeLoginPresenter.saveAccount and the main menu store (its
     * encryptor needs the Android key store, which the host lacks; the names it encrypts are empty here).
     */
    public static long logIn() throws Exception {
        Region region = Region.RU;
        WgniService service = new WgniService(new PowChallengeResolver(),
                new ApiParamProvider(new AccountRepository()));
        OAuthTokenResponse first = (OAuthTokenResponse) service
                .login("ironfox@example.com", "fox-secret-1", region.getAppSecret()).toBlocking().first();
        OAuthTokenResponse longLived = service
                .continueLogin(first.getAccessToken(), region.getAppSecret(), DeviceUtils.getAndroidId()).toBlocking().first();
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder().followRedirects(false).build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(region.getApiUrl() + "wot/auth/login/")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"),
                        "display=popup&application_id=" + region.getAppKey() + "&token=" + longLived.getAccessToken() + ":" + DeviceUtils.getAndroidId()))
                .build();
        Uri location;
        try (okhttp3.Response answer = client.newCall(request).execute()) {
            location = Uri.parse(answer.header("Location"));
        }
        long accountId = Long.parseLong(location.getQueryParameter("account_id"));
        UserPreferences.getPreferences().edit().putString("USER_ID", String.valueOf(accountId)).apply();
        AccountUpdate user = new AccountUpdate();
        user.accountId = accountId;
        // as the login fragment passes them on: the nickname as user name, the API token as display name
        user.userName = location.getQueryParameter("nickname");
        user.displayName = location.getQueryParameter("access_token");
        user.firstName = "";
        user.lastName = "";
        user.region = region;
        user.avatarUrl = longLived.getAccessToken() + ":" + DeviceUtils.getAndroidId();
        user.lastSync = Long.parseLong(location.getQueryParameter("expires_at")) * 1000L;
        user.lastSeen = System.currentTimeMillis() + longLived.getExpiresIn() * 1000L;
        AccountRepository.clearAccounts();
        AccountRepository.saveAccount(user);
        // the main menu then stores the player's clan (MenuPresenter.loadClanInfo -> setLastSync)
        okhttp3.Request members = new okhttp3.Request.Builder().url(region.getApiUrl()
                + "wgn/clans/membersinfo/?application_id=" + region.getAppKey() + "&account_id=" + accountId).build();
        try (okhttp3.Response answer = client.newCall(members).execute()) {
            com.google.gson.JsonObject member = new com.google.gson.JsonParser().parse(answer.body().string())
                    .getAsJsonObject().getAsJsonObject("data").getAsJsonObject(String.valueOf(accountId));
            new AccountRepository().setLastSync(member.getAsJsonObject("clan").get("clan_id").getAsLong());
        }
        return accountId;
    }

    /** Idles the main looper and runs started services until the condition holds (at most ~10 s). */
    @SuppressWarnings("unchecked")
    public static boolean runUntil(BooleanSupplier condition) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                Robolectric.buildService(cls, started).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
