package net.galderex.mobile.screens.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.service.ChatNotificationService;
import net.galderex.mobile.chat.service.ChatService;
import net.galderex.mobile.chat.service.ChatServiceLauncher;
import net.galderex.mobile.screens.AppSteps;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Chat tests' host (the web API stand-in comes from WithStandInServer): Debian's prosody on 127.0.0.1:5222, the app's chat start and stop. */
final class ChatTestHost {
    static void start() throws Exception {
        File dir = Files.createTempDirectory("chat-prosody").toFile();
        // Stderr is merged into the same stream, and readAllBytes blocks until the script closes
        // its output.
        Process p = new ProcessBuilder("sh", "stubs/prosody/start.sh", dir.getPath()).redirectErrorStream(true).start();
        // The greedy pattern drops everything up to the last newline, leaving the last line:
        // "started\n4242\n" trims to "...\n4242", which leaves "4242".
        long pid = Long.parseLong(new String(p.getInputStream().readAllBytes()).trim().replaceAll("(?s).*\\n", ""));
        prosodyPid = pid;
        // These settings must be in place before any chat connection opens, because TLS in this
        // JVM checks the host's certificate against this store.
        System.setProperty("javax.net.ssl.trustStore", new File(dir, "certs/chat-truststore.jks").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("chat.host", "127.0.0.1");
        // Polls the port up to 100 times at 100 ms, so the host gets about 10 s to accept
        // connections.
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
    }

    static ServiceController<ChatService> chat;

    /**
     * The app's chat start (ChatServiceLauncher.connect, which the login screen calls), with the
     * services it starts run as the system would run them; returns once the chat session is logged in.
     */
    static ChatService connectChat() throws InterruptedException {
        // Robolectric records started services instead of running them, so the login's start
        // request is taken from that queue here.
        Intent intent = nextStartedService(ChatService.class);
        if (intent == null) {
            throw new AssertionError("the login started no chat service");
        }
        chat = Robolectric.buildService(ChatService.class, intent).create();
        chat.startCommand(0, 1);
        // The notification service may not have been started; when it was, it is run as well so
        // that notifications get posted.
        Intent notifications = nextStartedService(ChatNotificationService.class);
        if (notifications != null) {
            Robolectric.buildService(ChatNotificationService.class, notifications).create().startCommand(0, 1);
        }
        ChatService service = chat.get();
        if (!AppSteps.waitFor(() -> service.connection.session.connection != null
                && service.connection.session.connection.isAuthenticated())) {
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
            // the app may have started the chat service again (its connect) before: take the disconnect
            Intent intent;
            // Start requests for ChatService queued before the disconnect are drained, and only
            // the disconnect is run.
            do {
                intent = nextStartedService(ChatService.class);
            } while (intent != null && !"disconnect".equals(intent.getAction()));
            if (intent != null) {
                chat.withIntent(intent).startCommand(0, 2);
            }
            // Cleared so that a second call, or the next test's teardown, does nothing.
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

    /** The next service of this type that the app has started (others started before it are passed over), or null. */
    static Intent nextStartedService(Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** A second chat user outside the app, on the same host. */
    static XMPPTCPConnection peer(String accountId, String chatToken) throws Exception {
        // Service name "ru" gives the JIDs of the form id@ru used by the tests; TLS is required,
        // and the certificate is checked against the trust store set in start, while any host name
        // is accepted.
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName("ru").setHost("127.0.0.1").setPort(5222)
                .setUsernameAndPassword(accountId, chatToken).setResource("peer")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setHostnameVerifier((host, session) -> true).build());
        // Throws if either the connection or the login fails, so a returned client is always
        // logged in.
        c.connect().login();
        return c;
    }
}
