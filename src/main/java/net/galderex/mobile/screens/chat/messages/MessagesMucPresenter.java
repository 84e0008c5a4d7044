package net.galderex.mobile.screens.chat.messages;

import android.os.Bundle;

import com.innahema.collections.query.queriables.Queryable;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.messaging.ChatEventAdapter;
import net.galderex.mobile.chat.messaging.RosterSync;
import net.galderex.mobile.chat.xmpp2.ChatMessage2;
import net.galderex.mobile.chat.xmpp2.PresenceType;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.screens.chat.messages.model.ChatMessageItem;
import net.galderex.mobile.screens.chat.messages.model.ForeignMessageItem;
import net.galderex.mobile.screens.chat.messages.model.OwnMessageItem;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.UserPreferences;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.packet.MUCInitialPresence;

/**
 * Presenter of the clan room conversation: joins the room (a multi-user chat room named after the
 * clan id on the chat domain's conference service), sends group messages and shows the stored
 * ones; received room messages are stored by RosterSync under the room id.
 */
public class MessagesMucPresenter extends RxPresenter<MessagesMucFragment> {

    public RosterSync chatManager;
    public AccountRepository accountStorage;

    String roomId;

    private final ChatEventAdapter listener = new ChatEventAdapter() {
        @Override
        public void onConversationMessage(WTAConversation conversation, WTAChatMessage message) {
            // Room messages are stored under the room id, so this compares the conversation id
            // with roomId. Nothing matches before setRoomId.
            if (roomId != null && roomId.equals(conversation.getConversationId())) {
                updateView();
            }
        }

        // messages that arrive together are reported as one batch
        @Override
        public void onSyncFinished() {
            // Any finished sync refreshes the list, whatever room it touched.
            updateView();
        }
    };

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // chatManager and accountStorage are injected here and stay null until create runs.
        AssistantApp.getAppComponent().inject(this);
    }

    @Override
    protected void onTakeView(MessagesMucFragment view) {
        super.onTakeView(view);
        // Registered only while a view is attached; it is removed before super.onDropView clears
        // the view.
        chatManager.addListener(listener);
    }

    @Override
    public void onDropView() {
        chatManager.removeListener(listener);
        super.onDropView();
    }

    void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /** Address of the room, e.g. "12345@conference.eu". */
    String getRoomJid() {
        return roomId + "@conference." + AccountRepository.loadAccount().region.getChatRealm();
    }

    /** Enters the room under the user's id as nickname; the room then sends its recent messages. */
    void joinRoom() {
        final ChatMessage2 presence = new ChatMessage2(PresenceType.available);
        presence.setTo(getRoomJid() + "/" + UserPreferences.getUserId());
        presence.addExtension(new MUCInitialPresence());
        chatManager.connection.sender.sendStanza(presence);
    }

    void leaveRoom() {
        final ChatMessage2 presence = new ChatMessage2(PresenceType.unavailable);
        // This must go to the same room address and nickname used in joinRoom, or the room does
        // not treat it as leaving.
        presence.setTo(getRoomJid() + "/" + UserPreferences.getUserId());
        chatManager.connection.sender.sendStanza(presence);
    }

    void sendMessage(String text) {
        // Sent to the bare room address with type groupchat. No local copy is added here, so the
        // list changes only when updateView runs.
        final Message message = new Message(getRoomJid(), Message.Type.groupchat);
        message.setBody(text);
        chatManager.connection.sender.sendStanza(message);
    }

    void updateView() {
        // Without a view, there is no database read.
        if (getView() == null) {
            return;
        }
        final WTAConversation conversation = chatManager.database.getConversation(roomId);
        final List<ChatMessageItem> items = new ArrayList<>();
        // For a room with no stored conversation, an empty list is shown and replaces earlier
        // items.
        if (conversation != null) {
            items.addAll(Queryable.from(conversation.getMessages()).map(MessagesMucPresenter::toItem).sort().toList());
        }
        getView().showMessages(items);
    }

    private static ChatMessageItem toItem(WTAChatMessage message) {
        // isOwn picks the item class, and the fragment's registered cells map each class to its
        // layout.
        return message.isOwn() ? new OwnMessageItem(message) : new ForeignMessageItem(message);
    }
}
