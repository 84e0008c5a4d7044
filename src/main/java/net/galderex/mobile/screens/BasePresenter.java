/*
 * Base presenter for screens that react to chat events with in-app notifications. onCreate injects
 * the context, roster sync, repository, public API and notification manager from the app
 * component. A single ChatEventListener is attached to the roster sync while a view is taken and
 * detached in onDropView. That listener's callbacks lead to the three process methods, which do
 * nothing unless allowNotifications has been called. When allowed, each one builds a ChatItem and
 * shows it through the notification manager; tapping it opens the conversation keyed by the item's
 * key. subscribeNotifications separately registers the device's push token with the public API.
 */
package net.galderex.mobile.screens;

import android.content.Context;
import android.os.Bundle;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.notification.ChatManager2;
import net.galderex.mobile.chat.notification.internal.ChatItem;
import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.chat.messaging.ChatEventAdapter;
import net.galderex.mobile.chat.messaging.RosterSync;
import net.galderex.mobile.chat.messaging.mapping.ChatKeys;
import net.galderex.mobile.settings.model.UserPreferences;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.screens.chat.messages.Messages121Fragment;

import network.service.papi.PublicApi;

import ru.fennevex.mobile.R;
import timber.log.Timber;

/**
 * WTA BasePresenter for extension.
 */
public class BasePresenter extends RxPresenter<PresenterView> {
    /**
     * Filled by injection in onCreate, together with the four fields below, so none of them may be
     * used before onCreate runs.
     */
    public Context context;

    public RosterSync chatManager;
    public ChatRepository database;
    public PublicApi publicApi;
    public ChatManager2 notificationManager;

    /**
     * Starts false, so no in-app notification appears until allowNotifications is called.
     */
    private boolean allowNotifications;

    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);

        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * One instance for the presenter's lifetime, so removeListener in onDropView detaches exactly
     * what onTakeView attached.
     */
    private final ChatEventAdapter listener = new ChatEventListener(this);

    @Override
    protected void onTakeView(PresenterView presenterView) {
        super.onTakeView(presenterView);

        // Registered only while a view is taken; the process methods call getView(), which needs a
        // view to be present.
        chatManager.addListener(listener);
    }

    @Override
    public void onDropView() {
        // Removed before super.onDropView so that no chat callback runs after the view is gone.
        chatManager.removeListener(listener);

        super.onDropView();
    }

    public ChatRepository getDatabase() {
        return database;
    }

    void allowNotifications() {
        allowNotifications = true;
    }

    void blockNotifications() {
        allowNotifications = false;
    }

    public void subscribeNotifications() {
        final String registrationToken = BaseActivity.getRegistrationToken(context);
        // Both the work and its callbacks run on the background scheduler; a failure is only
        // logged by Timber, and the subscription is not stored, so it outlives onDropView.
        publicApi.subscribeNotifications("wot_a", "android", registrationToken)
                .observeOn(ThreadPoolSchedulers.backgroundScheduler())
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .subscribe(o -> {
                            Timber.i("subscribeNotifications success", new Object[0]);
                        }, Timber::e
                );
    }

    final void processNewMessage(final WTAConversation wtaConversation, final WTAChatMessage wtaChatMessage) {
        if (!allowNotifications) {
            return;
        }
        // The title comes from the conversation and the text from the message body; the clan is
        // looked up through the conversation's user.
        notificationManager.showInternal(
                getView().getActivity(),
                new ChatItem(
                        wtaConversation.getTitle(),
                        wtaChatMessage.getMessageBody(),
                        wtaConversation.getConversationId(),
                        0,
                        database.getClan(wtaConversation.getUser().getClanId())
                ),
                chatItem -> getView().openConversation(Messages121Fragment.newArguments(chatItem.key))
        );
    }

    final void processIncomingRequest(final WTAUser wtaUser) {
        if (!allowNotifications) {
            return;
        }
        // The text is the nickname followed by the localized request phrase, and the conversation
        // id is built from the sender's id and the current user's id.
        notificationManager.showInternal(
                getView().getActivity(),
                new ChatItem(
                        wtaUser.getNickname(),
                        wtaUser.getNickname() + " " + getView()
                                .getActivity()
                                .getResources()
                                .getString(R.string.chat_incoming_friend_request),
                        ChatKeys.buildConversationId(wtaUser.getUserId(), UserPreferences.getUserId()),
                        1,
                        database.getClan(wtaUser.getClanId())
                ),
                chatItem -> getView().openConversation(Messages121Fragment.newArguments(chatItem.key))
        );
    }

    /**
     * Same shape as processIncomingRequest; only the appended phrase differs.
     */
    final void processAcceptedRequest(final WTAUser wtaUser) {
        if (!allowNotifications) {
            return;
        }
        notificationManager.showInternal(
                getView().getActivity(),
                new ChatItem(
                        wtaUser.getNickname(),
                        wtaUser.getNickname() + " " + getView()
                                .getActivity()
                                .getResources()
                                .getString(R.string.chat_confirmed_friend_request),
                        ChatKeys.buildConversationId(wtaUser.getUserId(), UserPreferences.getUserId()),
                        1,
                        database.getClan(wtaUser.getClanId())
                ),
                chatItem -> getView().openConversation(Messages121Fragment.newArguments(chatItem.key))
        );
    }
}
