package net.galderex.mobile.screens.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.connection.TokenFetcher;
import net.galderex.mobile.chat.service.ChatNotificationService;
import net.galderex.mobile.chat.service.ChatService;
import net.galderex.mobile.chat.service.ChatServiceLauncher;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountUpdate;
import net.galderex.mobile.settings.model.UserPreferences;
import net.galderex.mobile.util.DeviceUtils;

import network.service.wgni.WgniService;
import network.service.wgni.entity.OAuthTokenResponse;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.server.ApiStandInServer;

/** Chat tests' host: the login stand-in, Debian's prosody on 127.0.0.1:5222, the app's login steps. */
final class ChatTestHost {
    static ApiStandInServer server;

    static void start() throws Exception {
        server = ApiStandInServer.startAndConfigure(0);
        File dir = Files.createTempDirectory("chat-prosody").toFile();
        Process p = new ProcessBuilder("sh", "stubs/prosody/start.sh", dir.getPath()).redirectErrorStream(true).start();
        long pid = Long.parseLong(new String(p.getInputStream().readAllBytes()).trim().replaceAll("(?s).*\\n", ""));
        prosodyPid = pid;
        System.setProperty("javax.net.ssl.trustStore", new File(dir, "certs/chat-truststore.jks").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("chat.host", "127.0.0.1");
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", 5222)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("prosody did not start");
    }

    static long prosodyPid;

    static void stop() {
        ProcessHandle.of(prosodyPid).ifPresent(ProcessHandle::destroy);
        server.stop();
    }

    /** The app's login steps: login service password login, long-lived token, API token, stored account. */
    static void logIn(String email, String password) throws Exception {
        WgniService wgni = new TokenFetcher().wgniService;
        Region region = Region.RU;
        OAuthTokenResponse token = (OAuthTokenResponse) wgni.login(email, password, region.getAppSecret()).toBlocking().first();
        OAuthTokenResponse longLived = wgni.continueLogin(token.getAccessToken(), region.getAppSecret(), DeviceUtils.getAndroidId()).toBlocking().first();
        String wgniToken = longLived.getAccessToken() + ":" + DeviceUtils.getAndroidId();
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder().followRedirects(false).build();
        okhttp3.Request request = new okhttp3.Request.Builder().url(region.getApiUrl() + "wot/auth/login/")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"),
                        "display=popup&application_id=" + region.getAppKey() + "&token=" + wgniToken)).build();
        android.net.Uri answer;
        try (okhttp3.Response r = client.newCall(request).execute()) {
            answer = android.net.Uri.parse(r.header("Location"));
        }
        long accountId = Long.parseLong(answer.getQueryParameter("account_id"));
        UserPreferences.getPreferences().edit().putString("USER_ID", String.valueOf(accountId)).apply();
        AccountUpdate user = new AccountUpdate();
        user.accountId = accountId;
        user.userName = answer.getQueryParameter("access_token");
        user.displayName = answer.getQueryParameter("nickname");
        user.avatarUrl = wgniToken;
        user.region = region;
        user.lastSync = Long.parseLong(answer.getQueryParameter("expires_at")) * 1000L;
        user.lastSeen = System.currentTimeMillis() + longLived.getExpiresIn() * 1000L;
        AccountRepository.clearAccounts();
        AccountRepository.saveAccount(user);
    }

    static ServiceController<ChatService> chat;

    /**
     * The app's chat start (ChatServiceLauncher.connect), with the services it starts run as the
     * system would run them; returns once the chat session is logged in.
     */
    static ChatService connectChat() throws InterruptedException {
        ChatServiceLauncher.connect();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) {
            throw new AssertionError("ChatServiceLauncher.connect started no service");
        }
        chat = Robolectric.buildService(ChatService.class, intent).create();
        chat.startCommand(0, 1);
        Intent notifications = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (notifications != null && notifications.getComponent().getClassName().equals(ChatNotificationService.class.getName())) {
            Robolectric.buildService(ChatNotificationService.class, notifications).create().startCommand(0, 1);
        }
        ChatService service = chat.get();
        if (!waitFor(() -> service.connection.session.connection != null
                && service.connection.session.connection.isAuthenticated(), 15000)) {
            throw new AssertionError("the chat did not log in");
        }
        // the app holds back notifications for 2 s after the chat logs in: let that time pass
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return service;
    }

    /** The app's chat stop (ChatServiceLauncher.disconnect), so no session outlives its test. */
    static void disconnectChat() {
        if (chat != null) {
            ChatServiceLauncher.disconnect();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent != null) {
                chat.withIntent(intent).startCommand(0, 2);
            }
            chat = null;
        }
    }

    /** A chat message from a peer as the chat host hands it on: with the sender's nickname (XEP-0172). */
    static void send(XMPPTCPConnection peer, String to, String nickname, String text) throws Exception {
        org.jivesoftware.smack.packet.Message m = new org.jivesoftware.smack.packet.Message(to, text);
        m.setType(org.jivesoftware.smack.packet.Message.Type.chat);
        m.addExtension(new org.jivesoftware.smackx.nick.packet.Nick(nickname));
        peer.sendStanza(m);
    }

    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the main thread's clock moves on with the wait (the app's delayed work runs)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** A second chat user outside the app, on the same host. */
    static XMPPTCPConnection peer(String accountId, String chatToken) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName("ru").setHost("127.0.0.1").setPort(5222)
                .setUsernameAndPassword(accountId, chatToken).setResource("peer")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setHostnameVerifier((host, session) -> true).build());
        c.connect().login();
        return c;
    }
}
