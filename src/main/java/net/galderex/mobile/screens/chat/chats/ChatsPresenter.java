/*
 * Presenter for the chat list. It loads stored users and their conversations off the main thread,
 * filters them by the current query, and sends UserWrapper lists to the view. It also searches
 * remote players through the API and sends them as ContactItems. While a view is attached, it
 * reacts to chat events through ConnectionStateListener, to connectivity broadcasts through
 * NetworkStateReceiver, and to XMPP authentication changes. Its dependencies are public fields
 * filled by injection in onCreate, so no other method works before onCreate has run.
 */
package net.galderex.mobile.screens.chat.chats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.chat.messaging.ChatEventAdapter;
import net.galderex.mobile.chat.messaging.RosterSync;
import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.messaging.mapping.ChatKeys;
import net.galderex.mobile.chat.service.ChatServiceLauncher;
import net.galderex.mobile.chat.xmpp.ChatController;
import net.galderex.mobile.chat.xmpp.XmppConnectionObserver;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.screens.chat.chats.model.ContactItem;
import net.galderex.mobile.screens.chat.chats.model.UserWrapper;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.settings.model.UserPreferences;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.mvp.presenter.RxPresenter;

import rx.Observable;

import wgn.api.wotobject.account.WotAccount;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Func1;

public class ChatsPresenter extends RxPresenter<ChatsView> {

    /**
     * Filled by the app component in onCreate.
     */
    public Context context;
    public AccountRepository accountStorage;
    public ChatRepository database;
    public RosterSync chatManager;
    public net.galderex.mobile.chat.xmpp.ChatRepository xmppConnectionObservable;
    public ChatController xmppConnectionViewInformer;

    /**
     * Registered in onTakeView and removed in onDropView, so each attach is paired with one
     * detach.
     */
    private BroadcastReceiver networkListener = new NetworkStateReceiver(this);
    private final ChatEventAdapter listener = new ConnectionStateListener(this);
    /**
     * The last filter text, null until the first filter call; a null query lets every user through
     * in isUserSuitable.
     */
    private String query;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AssistantApp.getAppComponent().inject(this);
    }

    @Override
    protected void onTakeView(ChatsView view) {
        super.onTakeView(view);
        chatManager.addListener(listener);
        context.registerReceiver(networkListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Every authentication value, whether passed to the callback or emitted by the stream,
        // ends up in updateXmppStatus.
        registerSubscription(xmppConnectionObservable.authenticationStream(connected -> updateXmppStatus((boolean) connected))
                .subscribe(connected -> updateXmppStatus((boolean) connected), Timber::e));
    }

    @Override
    public void onDropView() {
        chatManager.removeListener(listener);
        context.unregisterReceiver(networkListener);
        super.onDropView();
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

    void stop() {
        ChatServiceLauncher.disconnect();
    }

    void registerObserveConnection(XmppConnectionObserver observer) {
        xmppConnectionViewInformer.register(observer);
    }

    void unregisterObserveConnection() {
        xmppConnectionViewInformer.unregister();
    }

    boolean isUserBlocked(String buddyName) {
        final AccountSnapshot account = AccountRepository.loadAccount();
        // Answers with chatSettings.isFriend for the given name on a freshly loaded account
        // snapshot.
        return account.chatSettings.isFriend(buddyName);
    }

    public void filter(String query) {
        // Repeated text returns early with no reload. The first call always reloads because the
        // field starts out null.
        if (query.equals(this.query)) {
            return;
        }

        this.query = query;
        updateViewConversationList();
    }

    public void search(String query) {
        /* Search game players */
        registerSubscription(ApiBuilder.fromContext(AssistantApp.getContext())
                .language(LanguageUtils.getCurrentLanguage())
                .cache(false)
                .asPlayer()
                .retrieveAccounts(query, 100)
                .getData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .flatMap(accounts -> Observable.from((List<WotAccount>) accounts)) // Convert to Observable
                .map(this::mapToGlobalUserWrapper)
                .filter((Func1<ContactItem, Boolean>) contact -> !contact.userId.equals(UserPreferences.getUserId())) // Exclude current user
                .toList() // To List
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn((exception -> {
                    Timber.e(exception);
                    // Any failure yields an empty list, so the view still receives showContacts
                    // and clears old results.
                    return new ArrayList<>();
                }))
                .subscribe(contacts -> getView().showContacts((List) contacts), Timber::e));
    }

    String createConversation(ContactItem contactItem, String ownerId) {
        // The new contact starts with friendshipStatus 0. The conversation id is built by ChatKeys
        // from the owner id and the contact id.
        final WTAUser contact = WTAUser.builder()
                .userId(contactItem.userId)
                .nickname(contactItem.nickname)
                .friendshipStatus(0)
                .build();

        final WTAConversation conversation = WTAConversation.builder()
                .conversationId(ChatKeys.buildConversationId(ownerId, contactItem.userId))
                .user(contact)
                .build();

        // The user and conversation are linked both ways before both are saved.
        contact.setConversation(conversation);

        database.saveConversation(conversation);
        database.saveUser(contact);

        // The id is returned so the caller can open the conversation it just stored.
        return conversation.getConversationId();
    }

    void addToFriends(ContactItem contactItem) {
        // A friend request is sent only while XMPP is authenticated; otherwise the call does
        // nothing.
        if (!xmppConnectionObservable.isAuthenticated()) {
            return;
        }

        chatManager.subscribeFriend(String.valueOf(contactItem.userId), contactItem.nickname);
    }

    void updateViewConversationList() {
        // A stored id of -1 means no signed-in user, so the list is not built.
        if (UserPreferences.getUserIdAsLong() == -1L) {
            Timber.e("No current user id");
            return;
        }
        // The current user and all conversations are read on the calling thread; only the user
        // iteration below runs on the io scheduler.
        final WTAUser currentUser = database.getUser(UserPreferences.getUserId());
        final List<WTAConversation> conversations = database.getConversations();
        // Emits each stored user, then drops the signed-in user and any user not matching the
        // query. Each remaining user is paired with a conversation, the results are collected into
        // one list, and the list is delivered on the main thread together with the current query.
        registerSubscription(Observable.create((Observable.OnSubscribe<WTAUser>) subscriber -> {
            for (final WTAUser user : database.getUsers()) {
                subscriber.onNext(user);
            }
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .filter((Func1<WTAUser, Boolean>) user -> !user.getUserId().equals(currentUser.getUserId()))
                .filter((Func1<WTAUser, Boolean>) user -> isUserSuitable(user, query))
                .flatMap(user -> convertToChatWrapper(conversations, user))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> getView().showSearchResults(data, this.query),
                        e -> Timber.d(e.getMessage())));
    }

    /**
     * Uses the first conversation whose user id matches. Users with no conversation produce
     * nothing and are left out of the list; for example, three users of whom two have
     * conversations give two wrappers.
     */
    private Observable<UserWrapper> convertToChatWrapper(List<WTAConversation> conversations, WTAUser user) {
        return Observable.from(conversations)
                .filter((Func1<WTAConversation, Boolean>) conversation -> conversation.getUser().getUserId().equals(user.getUserId()))
                .take(1)
                .singleOrDefault(null)
                .filter((Func1<WTAConversation, Boolean>) conversation -> conversation != null)
                .map(conversation -> new UserWrapper(UserPreferences.getUserId(),
                        user,
                        conversation,
                        database.getResources(user.getUserId()),
                        database.getClan(user.getClanId()),
                        database.hasBans(user.getUserId())));
    }

    private boolean isUserSuitable(WTAUser user, String query) {
        // The match is a case-insensitive substring test. Only the query is trimmed, so " tank "
        // matches "BigTank", but a nickname's own spaces are kept.
        return query == null || user.getNickname().toLowerCase().contains(query.toLowerCase().trim());
    }

    private ContactItem mapToGlobalUserWrapper(WotAccount account) {
        final String userId = String.valueOf(account.getAccountId());
        final boolean isBlocked = AccountRepository.loadAccount().chatSettings.isFriend(userId);
        // The third argument comes from chatSettings.isFriend for this id, and the fourth is
        // whether XMPP is currently authenticated.
        return new ContactItem(userId, account.getNickname(), isBlocked, xmppConnectionObservable.isAuthenticated());
    }

    private void updateXmppStatus(boolean connected) {
        getView().showRefreshing(connected);
    }
}
