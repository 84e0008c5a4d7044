/*
 * Holds the state of one chat user profile and connects the fragment to the local chat database,
 * the roster operations and the account API. setUserData stores the id and name and triggers the
 * title. loadUser first picks the friendship controls from the stored friendship status, then
 * fetches the account over the network on a background scheduler and delivers it on the main
 * thread. While a view is attached, roster events go to the subscription listener, and
 * authentication changes enable or disable the view's controls.
 */
package net.galderex.mobile.screens.chat.profile.user;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wgn.api.wotobject.account.WotAccount;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.db.contract.WTAChatResource;
import net.galderex.mobile.chat.db.contract.WTAClan;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.chat.messaging.ChatEventAdapter;
import net.galderex.mobile.chat.messaging.RosterSync;
import net.galderex.mobile.chat.xmpp.ChatController;
import net.galderex.mobile.chat.xmpp.XmppConnectionObserver;
import net.galderex.mobile.chat.xmpp.XmppStanzaSender;
import net.galderex.mobile.chat.xmpp2.BlockingIq;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import timber.log.Timber;

public class ChatUserProfilePresenter extends RxPresenter<ChatUserProfileView> {

    /**
     * Receives the connection observer that the fragment registers in onStart; unregister takes no
     * argument.
     */
    @Inject
    public ChatController xmppConnectionViewInformer;

    @Inject
    public ChatRepository database;

    /**
     * Source of the authentication state used by isChatConnected and by the authentication stream
     * subscribed in onTakeView.
     */
    @Inject
    public net.galderex.mobile.chat.xmpp.ChatRepository xmppConnectionObservable;

    @Inject
    public RosterSync chatManager;

    @Inject
    public AccountRepository accountStorage;

    private String userId;

    private String playerName;
    /**
     * Numeric form of userId, parsed in setUserData and used both for the API request and for the
     * lookup in the returned map.
     */
    private long accountId;

    /**
     * Created eagerly, but attached to the roster only between onTakeView and onDropView.
     */
    private ChatEventAdapter listener = new ChatUserProfileSubscriptionListener(this);

    @Override
    protected void onTakeView(ChatUserProfileView view) {
        super.onTakeView(view);

        this.chatManager.addListener(listener);

        // Each authentication change calls setLoading with the new state; errors are only logged.
        registerSubscription(xmppConnectionObservable.authenticationStream(this::updateXmppStatus)
                .subscribe(
                        this::updateXmppStatus,
                        Timber::e));
    }

    @Override
    public void onDropView() {
        this.chatManager.removeListener(listener);
        super.onDropView();
    }

    /**
     * Injection happens here, so the injected fields are null until onCreate has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AssistantApp.getAppComponent().inject(this);
    }

    void registerObserveConnection(XmppConnectionObserver observer) {
        xmppConnectionViewInformer.register(observer);
    }

    void unregisterObserveConnection() {
        xmppConnectionViewInformer.unregister();
    }

    boolean isChatConnected() {
        return xmppConnectionObservable.isAuthenticated();
    }

    /**
     * Long.parseLong throws NumberFormatException for a null or non-numeric id, after userId is
     * set but before playerName is.
     */
    void setUserData(String userId, String playerName) {

        this.userId = userId;
        this.accountId = Long.parseLong(userId);
        this.playerName = playerName;

        getView().showClanProfile(playerName, userId, getUserResources(), getUserClan());
    }

    /**
     * Returns a copied list, or an empty list when the database has no resources for the user.
     */
    private List<WTAChatResource> getUserResources() {
        Set<WTAChatResource> resources = database.getResources(userId);
        if (resources == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(resources);
    }

    /**
     * Returns null when the user is not in the local database; otherwise the clan is looked up by
     * the user's stored clan id.
     */
    private WTAClan getUserClan() {
        WTAUser user = database.getUser(userId);
        if (user == null) {
            return null;
        }
        return database.getClan(user.getClanId());
    }

    /**
     * Status 3 is the same value for which processSubscriptions shows the unfriend button.
     */
    boolean isContactFriend() {
        WTAUser contact = database.getUser(userId);
        return contact != null && contact.getFriendshipStatus() == 3;
    }

    long getAccountId() {
        return accountId;
    }

    String getUserId() {
        return userId;
    }

    String getPlayerName() {
        return playerName;
    }

    void loadUser() {
        processSubscriptions();

        // Both checkbox states come from the account's chat settings, which are read anew on each
        // load.
        getView().setActionsEnabled(AccountRepository.loadAccount().chatSettings.isFriend(getUserId()), AccountRepository.loadAccount().chatSettings.isAllowed(getUserId()));

        // The network check runs once, when the chain is built. When offline, the stream fails at
        // once with an empty-message exception and the view shows its error state.
        registerSubscription(Observable.just(DeviceUtils.isNetworkAvailable(AssistantApp.getContext()))
                .flatMap(isConnected -> {
                    if (isConnected) {
                        return ApiBuilder.fromContext(AssistantApp.getContext())
                                .cache(false)
                                .asPlayer().retrieveAccount(Arrays.asList(getAccountId()))
                                .getData();
                    }

                    return Observable.error(new Exception(""));
                })
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .map(accountInfo -> ((Map<Long, WotAccount>) accountInfo).get(getAccountId()))
                .doOnSubscribe(() -> {
                    getView().showProgress();
                })
                .doOnCompleted(() -> {
                    getView().hideProgress();
                })
                .doOnError(throwable -> {
                    getView().hideProgress();
                })
                .subscribe(account -> getView().showAccountProfile(account, database.getClan(account.getClanId())),
                        throwable -> {
                            Timber.e(throwable);
                            getView().showError();
                        }));
    }

    void addToFriends() {
        chatManager.subscribeFriend(getUserId(), getPlayerName());
        getView().showFriendButtons();
    }

    void removeFromRoster() {
        chatManager.removeFriend(getUserId(), getPlayerName());
        getView().hideFriendButtons();
    }

    void acceptFriendRequest() {
        chatManager.acceptFriend(getUserId(), getPlayerName());
    }

    void declineFriendRequest() {
        chatManager.unsubscribeFriend(getUserId());
        getView().hideFriendButtons();
    }

    void deleteFriendRequest() {
        chatManager.removeFriend(getUserId(), getPlayerName());

        getView().hideFriendButtons();
    }

    /**
     * The fragment passes the checked state of the notifications checkbox as isIgnored.
     */
    void changeReceiveNotification(boolean isIgnored) {
        accountStorage.setIgnored(getUserId(), isIgnored);
    }

    /**
     * Sends a BlockingIq with 1 when isBlocked is false and 0 when it is true, addressed to the
     * user's full JID.
     */
    void changeBlocked(boolean isBlocked) {
        RosterSync chatManager = this.chatManager;
        String userId = getUserId();
        chatManager.connection.sender.sendStanza(new BlockingIq(!isBlocked ? 1 : 0, XmppStanzaSender.toFullJid(userId)));
    }

    /**
     * With no local user, only the add button is shown. Otherwise setSubscribed runs first, and
     * the status switch runs only for users outside the roster; a status outside 0 to 3 leaves the
     * buttons as they are.
     */
    final void processSubscriptions() {

        WTAUser user = this.database.getUser(getUserId());
        if (user == null) {
            getView().hideDeclineButton();
            return;
        }

        boolean isInRoster = AccountRepository.loadAccount().chatSettings.isFriend(user.getUserId());
        getView().setSubscribed(isInRoster);

        if (!isInRoster) {
            switch (user.getFriendshipStatus()) {
                case 0:
                    getView().hideDeclineButton();
                    break;
                case 1:
                    getView().hideBlockedState();
                    break;
                case 2:
                    getView().showFriendButtons();
                    break;
                // Case 3 falls through into the empty default, so nothing more runs.
                case 3:
                    getView().showBlockedState();
                default:
            }
        }
    }

    /**
     * Passed as setLoading's argument, so a connected state enables the view's controls.
     */
    private void updateXmppStatus(final boolean isConnected) {
        getView().setLoading(isConnected);
    }
}
