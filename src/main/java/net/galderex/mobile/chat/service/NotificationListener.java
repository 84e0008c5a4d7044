/*
 * Turns chat events into system notifications for ChatNotificationService, reading the service's
 * injected chatDatabase and notifier when each event arrives. Both handlers build the same
 * two-screen back stack: the chat screen in MainActivity, under the one-to-one conversation in
 * SecondActivity. They wrap it in a PendingIntent and pass a ChatNotification, with the clan
 * looked up by clan id, to notifier.showSystem along with the loaded account. New messages use the
 * conversation title and message body; friend events use the nickname and a localized sentence.
 */
package net.galderex.mobile.chat.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.app.TaskStackBuilder;

import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.chat.messaging.ChatEventAdapter;
import net.galderex.mobile.chat.messaging.roster.events.FriendRequestEvent;
import net.galderex.mobile.chat.notification.system.ChatNotification;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.screens.chat.messages.Messages121Fragment;
import net.galderex.mobile.settings.model.AccountRepository;

import ru.fennevex.mobile.R;

final class NotificationListener extends ChatEventAdapter {

    final ChatNotificationService service;

    NotificationListener(ChatNotificationService service) {
        this.service = service;
    }

    @Override
    public final void onConversationMessage(@NonNull WTAConversation conversation, @NonNull WTAChatMessage message) {
        String conversationId = conversation.getConversationId();
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(service.getApplicationContext());
        Intent intent = new Intent(service.getApplicationContext(), MainActivity.class);
        intent.setAction(Screen.ACTION_CHAT.action);
        // MainActivity goes on the stack first, so going back from the conversation lands on the
        // chat screen.
        stackBuilder.addNextIntent(intent);
        intent = new Intent(service.getApplicationContext(), SecondActivity.class);
        intent.setAction(Screen.ACTION_121_CONVERSATION.action);
        intent.putExtras(Messages121Fragment.newArguments(conversationId));
        stackBuilder.addNextIntent(intent);
        // The hash of the conversation id is the request code, and FLAG_UPDATE_CURRENT replaces
        // the extras of a matching PendingIntent. Repeated events for one conversation therefore
        // reuse and refresh a single PendingIntent, while different conversations get separate
        // ones unless their hashes collide.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(conversationId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        // Message notifications pass 0 in this slot and friend notifications pass 1; the clan
        // comes from the message author's clan id.
        ChatNotification notification = new ChatNotification(conversation.getTitle(), message.getMessageBody(),
                conversation.getConversationId(), 0,
                service.chatDatabase.getClan(message.getAuthor().getClanId()), pendingIntent);
        service.notifier.showSystem(
                service.getApplicationContext(),
                AccountRepository.loadAccount(),
                notification
        );
    }

    @Override
    public final void onUserStatusChanged(@NonNull WTAUser user, @NonNull FriendRequestEvent request) {
        Resources res = service.getResources();
        String message;
        // Only incoming and accepted requests notify; for nickname Rook the text is "Rook", a
        // space, then the localized string.
        if (request == FriendRequestEvent.INCOMING_REQUEST) {
            message = String.format("%s %s", user.getNickname(),
                    res.getString(R.string.chat_incoming_friend_request));
        } else if (request == FriendRequestEvent.ACCEPTED_REQUEST) {
            message = String.format("%s %s", user.getNickname(),
                    res.getString(R.string.chat_confirmed_friend_request));
        } else { // other events get no notification
            return;
        }
        // The user must have a conversation; as for messages, the notification opens that
        // one-to-one conversation.
        String conversationId = user.getConversation().getConversationId();
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(service.getApplicationContext());
        Intent intent = new Intent(service.getApplicationContext(), MainActivity.class);
        intent.setAction(Screen.ACTION_CHAT.action);
        stackBuilder.addNextIntent(intent);
        intent = new Intent(service.getApplicationContext(), SecondActivity.class);
        intent.setAction(Screen.ACTION_121_CONVERSATION.action);
        intent.putExtras(Messages121Fragment.newArguments(conversationId));
        stackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(conversationId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        ChatNotification notification = new ChatNotification(user.getNickname(), message,
                user.getConversation().getConversationId(), 1,
                service.chatDatabase.getClan(user.getClanId()), pendingIntent);
        service.notifier.showSystem(
                service.getApplicationContext(),
                AccountRepository.loadAccount(),
                notification
        );
    }
}
