/*
 * Drives the chat features end to end. Each test logs the app in and connects its chat to a test
 * chat host, and most also open a second XMPP client as player 1000002 that sends to or receives
 * from the app. Results are read from the app's screens, notifications and stores, mostly by
 * AppSteps.waitFor polling, because messages travel on other threads. The chat host is started
 * once for the class, and after each test the app is closed and both chat connections are dropped.
 * Two tests call the chat's message mapping and the chats presenter directly, without a
 * connection.
 */
package net.galderex.mobile.screens.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import ru.fennevex.mobile.R;

/** Chat jobs from the app's start, logged in as IronFox (1000001); SteelWarden (1000002) writes from a second client. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = network.service.wgni.PostingWebViewShadow.class)
public class ChatJobsTest extends WithStandInServer {
    /**
     * The second client's connection, set by logInAndConnect. It stays null in tests that never
     * call it, which is why disconnect checks for null.
     */
    private XMPPTCPConnection warden;

    @BeforeClass
    public static void startHosts() throws Exception {
        // One chat host serves every test of the class and is stopped after the last one.
        ChatTestHost.start();
    }

    @AfterClass
    public static void stopHosts() {
        ChatTestHost.stop();
    }

    @After
    public void disconnect() {
        // Runs after each test, passed or failed, so the next test starts with no app open and no
        // chat session left connected.
        AppSteps.closeApp();
        ChatTestHost.disconnectChat();
        if (warden != null) {
            warden.disconnect();
        }
    }

    /**
     * Logs the app in, connects its chat, and only then brings peer 1000002 online, so both ends
     * are connected by the time a test sends.
     */
    private void logInAndConnect() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        ChatTestHost.connectChat();
        warden = ChatTestHost.peer("1000002", "7301000002");
    }

    @Test
    public void messageWhileTheChatIsClosedIsNotified() throws Exception {
        logInAndConnect();
        // Addressed to the app's own user 1000001 in realm ru, the chat realm of Region.RU. No
        // chat screen is open, so only a notification can show the message.
        ChatTestHost.send(warden, "1000001@ru", "SteelWarden", "Ready for the clan battle?");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls until the notification manager holds at least one notification, and fails if none
        // turns up within waitFor's time.
        assertTrue("a notification appears", AppSteps.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("SteelWarden", shadowOf(n).getContentTitle().toString());
        assertEquals("Ready for the clan battle?", shadowOf(n).getContentText().toString());
    }

    @Test
    public void ignoringAnotherPlayerKeepsThisPlayersMessagesNotified() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        // Sets the ignore flag of a different player, 1000003, to false before the chat connects.
        // Messages from 1000002 must still raise a notification.
        new net.galderex.mobile.settings.model.AccountRepository().setIgnored("1000003", false);
        ChatTestHost.connectChat();
        warden = ChatTestHost.peer("1000002", "7301000002");
        ChatTestHost.send(warden, "1000001@ru", "SteelWarden", "Still there?");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("a notification appears", AppSteps.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
    }

    @Test
    public void chatListShowsTheConversation() throws Exception {
        logInAndConnect();
        ChatTestHost.send(warden, "1000001@ru", "SteelWarden", "See you at nine");
        Activity activity = AppSteps.open(MainActivity.class, Screen.ACTION_CHAT, null);
        RecyclerView list = activity.findViewById(R.id.chats_view);
        assertTrue("the conversation is listed", AppSteps.waitFor(() -> row(list, "SteelWarden") != null));
        // The row's last-message line shows the text of the latest message.
        assertEquals("See you at nine", ((TextView) row(list, "SteelWarden").findViewById(R.id.last_message)).getText().toString());
    }

    @Test
    public void oneToOneConversationSendsAndReceives() throws Exception {
        // A copy-on-write list, because the peer's listener adds to it on a Smack thread while the
        // test thread reads it.
        java.util.List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();
        Activity conversation = openConversationWithWarden(received);
        ((EditText) conversation.findViewById(R.id.edit_message)).setText("On my way");
        conversation.findViewById(R.id.send_message).performClick();
        assertTrue("the peer receives it", AppSteps.waitFor(() -> received.contains("On my way")));
        RecyclerView messages = conversation.findViewById(R.id.messages_view);
        assertTrue("both messages are shown", AppSteps.waitFor(
                () -> shown(messages, "See you at nine") && shown(messages, "On my way")));
        // Sending clears the input field.
        assertEquals("", ((EditText) conversation.findViewById(R.id.edit_message)).getText().toString());
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        java.util.List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();
        Activity conversation = openConversationWithWarden(received);
        RecyclerView messages = conversation.findViewById(R.id.messages_view);
        int before = messages.getAdapter().getItemCount();
        ((EditText) conversation.findViewById(R.id.edit_message)).setText("   ");
        conversation.findViewById(R.id.send_message).performClick();
        // Waits up to 2000 ms for anything to reach the peer, so that a message, had one been
        // sent, would have time to arrive before the checks below.
        AppSteps.waitFor(() -> !received.isEmpty(), 2000);
        assertTrue("nothing reaches the peer", received.isEmpty());
        // The message list keeps the same item count, so nothing was added on the app's side
        // either.
        assertEquals(before, messages.getAdapter().getItemCount());
    }

    @Test
    public void clanRoomShowsAndSendsMessages() throws Exception {
        logInAndConnect();
        org.jivesoftware.smackx.muc.MultiUserChat room = org.jivesoftware.smackx.muc.MultiUserChatManager
                .getInstanceFor(warden).getMultiUserChat("5001@conference.ru");
        // The peer creates or joins clan room 5001, using its id as nickname, and then records
        // every message body posted there.
        room.createOrJoin("1000002");
        java.util.List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();
        room.addMessageListener(m -> received.add(m.getBody()));
        Activity activity = AppSteps.open(MainActivity.class, Screen.ACTION_MUC_CONVERSATION,
                net.galderex.mobile.screens.chat.messages.MessagesMucFragment.newArguments(5001));
        RecyclerView messages = activity.findViewById(R.id.messages_view);
        // Waits until the app has joined as well (more than one occupant), so that the messages
        // below reach it. The result of the wait is not checked.
        AppSteps.waitFor(() -> room.getOccupantsCount() > 1);
        room.sendMessage("Clan meeting tonight");
        room.sendMessage("Bring the heavies");
        assertTrue("the room's messages are shown", AppSteps.waitFor(() -> shown(messages, "Clan meeting tonight") && shown(messages, "Bring the heavies")));
        ((EditText) activity.findViewById(R.id.edit_message)).setText("I will be there");
        activity.findViewById(R.id.send_message).performClick();
        // The app's message must reach the room's other occupant and also appear in the app's own
        // message list.
        assertTrue("the room gets it", AppSteps.waitFor(() -> received.contains("I will be there")));
        assertTrue("the own message is shown", AppSteps.waitFor(() -> shown(messages, "I will be there")));
    }

    @Test
    public void chatUserProfileShowsThePlayersStatistics() throws Exception {
        logInAndConnect();
        Activity activity = AppSteps.open(MainActivity.class, Screen.ACTION_CHAT_USER_PROFILE,
                net.galderex.mobile.screens.chat.profile.user.ChatUserProfileFragment.newArguments("1000002", "SteelWarden"));
        View statistic = activity.findViewById(R.id.statistic);
        // The statistics block must become visible and contain 15230 somewhere in its views.
        assertTrue("the statistics appear", AppSteps.waitFor(() -> statistic.getVisibility() == View.VISIBLE
                && hasText(statistic, "15230")));
    }

    @Test
    public void chatUserProfileShowsWhetherNotificationsAreReceived() throws Exception {
        logInAndConnect();
        Activity activity = AppSteps.open(MainActivity.class, Screen.ACTION_CHAT_USER_PROFILE,
                net.galderex.mobile.screens.chat.profile.user.ChatUserProfileFragment.newArguments("1000002", "SteelWarden"));
        CheckBox receive = activity.findViewById(R.id.receive_notifications_checkbox);
        // A player who is not ignored starts with the box ticked.
        assertTrue("a player not ignored", receive.isChecked());
        // Waits for the box to become enabled, which the assertion ties to a connected chat,
        // before the tap below.
        assertTrue("the chat is connected", AppSteps.waitFor(receive::isEnabled));
        activity.findViewById(R.id.notification_holder).performClick();
        // Opening the profile a second time reads the setting afresh, so an unticked box shows
        // that the tap was stored.
        Activity again = AppSteps.open(MainActivity.class, Screen.ACTION_CHAT_USER_PROFILE,
                net.galderex.mobile.screens.chat.profile.user.ChatUserProfileFragment.newArguments("1000002", "SteelWarden"));
        assertFalse("the player is ignored now", ((CheckBox) again.findViewById(R.id.receive_notifications_checkbox)).isChecked());
    }

    @Test
    public void chatReconnectsWhenTheNetworkComesBack() throws Exception {
        logInAndConnect();
        net.galderex.mobile.chat.service.ChatService service = ChatTestHost.chat.get();
        // Keeps the connection object in use now, so that its state can be checked after the
        // shutdown.
        org.jivesoftware.smack.AbstractXMPPConnection before = service.connection.session.connection;
        // the network drops: the socket goes, the device reports no connection
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, as the device reports when it is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((XMPPTCPConnection) before).instantShutdown();
        assertTrue(AppSteps.waitFor(() -> !before.isConnected()));
        // the network comes back
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // The connectivity broadcast tells the app that the network is back, and idling the main
        // looper delivers it to the receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Robolectric records a started service instead of running it, so the intent is taken here
        // and fed to the chat service controller by hand, with flags 0 and start id 3.
        Intent connect = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the receiver asks the chat service to connect", connect);
        ChatTestHost.chat.withIntent(connect).startCommand(0, 3);
        // The connection field may now hold a new object, so it is read afresh on each poll until
        // it is authenticated.
        assertTrue("the chat is logged in again", AppSteps.waitFor(() -> service.connection.session.connection != null
                && service.connection.session.connection.isAuthenticated()));
        // the chat list does not report the chat as offline once the states of the re-login are shown
        Activity activity = AppSteps.open(MainActivity.class, Screen.ACTION_CHAT, null);
        View root = activity.getWindow().getDecorView();
        String offline = activity.getString(R.string.chat_state_disconnected);
        // Gives the chat list up to 6000 ms to show the offline text. The wait is expected to time
        // out, and the check below confirms the text never appeared.
        AppSteps.waitFor(() -> hasText(root, offline), 6000);
        assertFalse("no offline bar", hasText(root, offline));
    }

    @Test
    public void chatClanProfileShowsTheClan() throws Exception {
        Activity activity = openClanProfile();
        RecyclerView items = activity.findViewById(R.id.clan_profile_items);
        assertTrue("the clan's rating", hasText(items, "1450"));
        assertTrue("the members' average win rate", hasText(items, "59.13%"));
        assertTrue("the member count", hasText(items, "(2)"));
    }

    @Test
    public void clanMemberSearchFiltersTheMembersByName() throws Exception {
        Activity activity = openClanProfile();
        RecyclerView items = activity.findViewById(R.id.clan_profile_items);
        View search = null;
        // The search view sits in one of the list's rows, not necessarily the first, so rows are
        // scanned until one holds it.
        for (int i = 0; i < items.getChildCount() && search == null; i++) {
            search = items.getChildAt(i).findViewById(R.id.search_member);
        }
        search.performClick();
        assertTrue("all members are listed", AppSteps.waitFor(() -> activity.findViewById(R.id.clan_member_list) != null
                && hasText(activity.findViewById(R.id.clan_member_list), "IronFox")
                && hasText(activity.findViewById(R.id.clan_member_list), "SteelWarden")));
        ((EditText) activity.findViewById(R.id.search_src_text)).setText("war");
        // The query war matches SteelWarden only when case is ignored, since the name has a
        // capital W, and it does not occur in IronFox at all, so exactly one member is left.
        RecyclerView members = activity.findViewById(R.id.clan_member_list);
        // Waits for IronFox to drop out of the list.
        assertTrue("only the matching member is left", AppSteps.waitFor(() -> !hasText(members, "IronFox")));
        assertTrue(hasText(members, "SteelWarden"));
    }

    @Test
    public void delayedMessageKeepsItsSendTime() {
        // a stored (offline) message as the chat host hands it on: its delay stamp in UTC, without milliseconds
        org.jivesoftware.smack.packet.Message m = new org.jivesoftware.smack.packet.Message("1000001@ru", "Sent while you were away");
        // Adds the delay element in the urn:xmpp:delay namespace as raw XML, with its stamp in
        // whole seconds UTC.
        m.addExtension(new org.jivesoftware.smack.packet.ExtensionElement() {
            public String getElementName() { return "delay"; }
            public String getNamespace() { return "urn:xmpp:delay"; }
            public CharSequence toXML() { return "<delay xmlns='urn:xmpp:delay' from='ru' stamp='2024-05-01T10:00:00Z'/>"; }
        });
        // The date must be the stamp's instant, with a zero millisecond part (the trailing 000),
        // and not the time the message was read.
        assertEquals(new java.util.Date(1714557600000L), net.galderex.mobile.chat.messaging.mapping.ChatKeys
                .getMessageDate(new net.galderex.mobile.chat.xmpp2.ChatMessage(m)));
    }

    @Test
    public void storedUserWithoutConversationHasNoMessages() throws Exception {
        logInAndConnect();
        net.galderex.mobile.chat.db.ChatRepository chats = ChatTestHost.chat.get().chatDatabase;
        // A user saved with only an id and no conversation.
        chats.saveUser(net.galderex.mobile.chat.db.contract.WTAUser.builder().userId("1000003").build());
        // Having a stored user must not count as having messages.
        assertFalse(chats.hasMessages("1000003"));
    }

    @Test
    public void selectingAllContactsRebindsTheirRows() throws Exception {
        java.util.List<android.support.v7.util.DiffUtil.DiffResult> diffs = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The presenter is built from three lambdas: a fixed name, a view callback that only
        // records each diff it is handed, and a check that answers false for every user id.
        net.galderex.mobile.screens.chat.chats.presenter.ChatsPresenter2 presenter = new net.galderex.mobile.screens.chat.chats.presenter.ChatsPresenter2(
                () -> "Warden", (items, diff) -> diffs.add(diff), userId -> false);
        presenter.updateContacts(new java.util.ArrayList<>(java.util.Collections.singletonList(
                new net.galderex.mobile.screens.chat.chats.model.ContactItem("1000002", "SteelWarden", false, false))));
        // The first contact list produces one diff.
        assertTrue(AppSteps.waitFor(() -> diffs.size() == 1));
        // Selecting all must produce a second diff.
        presenter.setAllSelected(true);
        assertTrue(AppSteps.waitFor(() -> diffs.size() == 2));
        java.util.List<Integer> changed = new java.util.ArrayList<>();
        // Replays the second diff and records only change positions; inserts, removes and moves
        // are ignored.
        diffs.get(1).dispatchUpdatesTo(new android.support.v7.util.ListUpdateCallback() {
            public void onInserted(int position, int count) {
            }

            public void onRemoved(int position, int count) {
            }

            public void onMoved(int fromPosition, int toPosition) {
            }

            public void onChanged(int position, int count, Object payload) {
                changed.add(position);
            }
        });
        // Exactly row 0, the only contact, is reported as changed, so an adapter given this diff
        // rebinds that row.
        assertEquals(java.util.Collections.singletonList(0), changed);
    }

    /** The chat's clan profile screen for the clan of the clan room (5001), once loaded. */
    private Activity openClanProfile() throws Exception {
        // Logs in and connects as the other tests do, then opens the profile of clan 5001.
        logInAndConnect();
        Activity activity = AppSteps.open(MainActivity.class, Screen.ACTION_CHAT_CLAN_PROFILE,
                net.galderex.mobile.screens.chat.profile.clan.ChatClanProfileFragment.createArguments(5001L, "Northern Bears"));
        RecyclerView items = activity.findViewById(R.id.clan_profile_items);
        // the title shows the clan's tag and name once it is loaded
        assertTrue("the clan is loaded", AppSteps.waitFor(() -> items.getChildCount() > 1
                && hasText(activity.getWindow().getDecorView(), "[NBEAR] Northern Bears")));
        return activity;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text contains the string. A
     * substring is enough, so (2) matches inside a longer label.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** From the chat list, opens the conversation that SteelWarden's message started; his later messages go to received. */
    private Activity openConversationWithWarden(java.util.List<String> received) throws Exception {
        logInAndConnect();
        // Only Message stanzas that carry a body are collected, so stanzas without text never land
        // in received.
        warden.addAsyncStanzaListener(p -> received.add(((org.jivesoftware.smack.packet.Message) p).getBody()),
                p -> p instanceof org.jivesoftware.smack.packet.Message && ((org.jivesoftware.smack.packet.Message) p).getBody() != null);
        ChatTestHost.send(warden, "1000001@ru", "SteelWarden", "See you at nine");
        Activity activity = AppSteps.open(MainActivity.class, Screen.ACTION_CHAT, null);
        RecyclerView list = activity.findViewById(R.id.chats_view);
        assertTrue(AppSteps.waitFor(() -> row(list, "SteelWarden") != null));
        // Taps SteelWarden's row, and the same activity then shows the conversation.
        row(list, "SteelWarden").performClick();
        // the list's activity shows the conversation in place of the list
        assertTrue("the row opens the conversation", AppSteps.waitFor(
                () -> activity.findViewById(R.id.messages_view) != null));
        RecyclerView messages = activity.findViewById(R.id.messages_view);
        // The first message must already be in the conversation before a test types anything.
        assertTrue(AppSteps.waitFor(() -> shown(messages, "See you at nine")));
        return activity;
    }

    /** Whether a message row with this text is on screen. */
    static boolean shown(RecyclerView list, String text) {
        // Checks only the rows the RecyclerView has currently laid out, and the message view's
        // text must equal the string exactly.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.message);
            if (t != null && text.contentEquals(t.getText())) {
                return true;
            }
        }
        return false;
    }

    /** The list row whose title is the given text. */
    static View row(RecyclerView list, String title) {
        // The same exact-match scan over laid-out rows, applied to the title view. It returns the
        // whole row so that a test can click it or search inside it.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
