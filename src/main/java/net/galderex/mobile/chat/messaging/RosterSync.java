/*
 * Keeps the local chat store in step with XMPP traffic and tells registered ChatEventAdapter
 * listeners what changed. start subscribes to nine event-bus streams. Each stream does its store
 * work on the io scheduler and then delivers results on the Android main thread. Roster responses
 * become users, conversations and resource rows, and clans are then loaded for those users. Roster
 * pushes and subscription presences become UserEvent values, which dispatchEvent turns into
 * listener callbacks or outgoing presences. Incoming, history and outgoing messages are saved and
 * passed to listeners. The public helpers send roster and presence stanzas, and set the
 * iqUserFactory.dirty flag that handleIq reads and clears.
 */
package net.galderex.mobile.chat.messaging;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.messaging.roster.BanChanges;
import net.galderex.mobile.chat.messaging.roster.FriendChanges;
import net.galderex.mobile.chat.messaging.roster.ContactEvents;
import net.galderex.mobile.chat.messaging.roster.FriendRequestFactory;
import net.galderex.mobile.chat.messaging.roster.RosterDiffs;
import net.galderex.mobile.chat.messaging.roster.RosterEvents;
import net.galderex.mobile.chat.messaging.roster.RosterSubscriptions;
import net.galderex.mobile.chat.messaging.roster.RosterMapping;
import net.galderex.mobile.chat.messaging.roster.UserFactory;
import net.galderex.mobile.chat.messaging.roster.events.FriendRequestEvent;
import net.galderex.mobile.chat.messaging.roster.events.UserEvent;
import net.galderex.mobile.chat.messaging.mapping.ChatKeys;
import net.galderex.mobile.chat.notification.ChatManager2;
import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.xmpp.StanzaUtils;
import net.galderex.mobile.chat.xmpp.XmppStanzaSender;
import net.galderex.mobile.chat.xmpp.events.EventBus;
import net.galderex.mobile.chat.xmpp.events.XmppEvent;
import net.galderex.mobile.chat.xmpp.events.types.XmppIqRequestEvent;
import net.galderex.mobile.chat.xmpp.events.types.XmppIqResponseEvent;
import net.galderex.mobile.chat.xmpp.events.types.XmppMessageHistoryEvent;
import net.galderex.mobile.chat.xmpp.events.types.XmppMessageMetaEvent;
import net.galderex.mobile.chat.xmpp.events.types.XmppMessageReceivedEvent;
import net.galderex.mobile.chat.xmpp.events.types.XmppMessagesEvent;
import net.galderex.mobile.chat.xmpp.events.types.XmppPresenceEvent;
import net.galderex.mobile.chat.xmpp.events.types.XmppSessionEvent;
import net.galderex.mobile.chat.xmpp.events.types.XmppTextEvent;
import net.galderex.mobile.chat.xmpp.events.types.XmppUserPresenceEvent;
import net.galderex.mobile.chat.xmpp2.ChatMessage;
import net.galderex.mobile.chat.xmpp2.ChatMessage2;
import net.galderex.mobile.chat.xmpp2.PresenceType;
import net.galderex.mobile.chat.xmpp2.RosterAsk;
import net.galderex.mobile.chat.xmpp2.RosterItem;
import net.galderex.mobile.chat.xmpp2.RosterQuery;
import net.galderex.mobile.chat.xmpp2.ShowType;
import net.galderex.mobile.chat.xmpp2.Subscription;
import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.chat.db.contract.WTAChatResource;
import net.galderex.mobile.chat.db.contract.WTAClan;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.settings.model.UserPreferences;

import org.jivesoftware.smack.packet.IQ;

import com.badoo.mobile.util.WeakHandler;

import rx.Observable;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Func1;

/**
 * Call start after construction to begin handling events. cancelSubscription stops the streams but
 * leaves listeners and the muted-user notification filters registered.
 */
public final class RosterSync {

    /**
     * The injected fields are filled by the inject call in the constructor, so they are null until
     * that call returns.
     */
    @Inject public EventBus eventBus;
    @Inject public ChatRepository database;
    @Inject public XmppStanzaSender connection;
    @Inject public ChatManager2 preferences;
    /**
     * Used by fetchClans and resolveClanRequest, each time with the access token read from the
     * stored account.
     */
    @Inject public ClanLoader clanRepository;
    @Inject public AccountRepository appSettings;
    /**
     * fetchPreview is given a message and notifyMessage as its callback, so listeners hear about a
     * message through onMessageReceived only after the preview step calls back.
     */
    @Inject public LinkPreviewManager messageNotifier;

    /**
     * Holds the nine stream subscriptions made by start. It is null before start, and
     * cancelSubscription sets it back to null.
     */
    private rx.i.CompositeSubscription subscription;
    private RosterEvents ruleEventFactory = new RosterEvents();
    private ContactEvents presenceEventFactory = new ContactEvents();
    private BanChanges friendshipUpdater = new BanChanges();
    private RosterSubscriptions subscriptionEventFactory = new RosterSubscriptions();
    private FriendRequestFactory messageEventFactory = new FriendRequestFactory();
    private RosterDiffs chatHistoryFactory = new RosterDiffs();
    private UserFactory presenceUserFactory = new UserFactory();
    /**
     * Only its dirty flag is used here. acceptFriend and subscribeFriend set it, and handleIq
     * clears it once it has acted on a matching roster push.
     */
    private RosterMapping iqUserFactory = new RosterMapping();
    private FriendChanges statusEventFactory = new FriendChanges();
    /**
     * Callbacks iterate this list on the main thread. A listener added twice gets every callback
     * twice. Adding or removing listeners from inside a callback would break the for-each loops
     * with ConcurrentModificationException.
     */
    public List<ChatEventAdapter> listeners = new ArrayList<>();
    /**
     * Its filter gates both presence streams in start, and onRosterLoaded calls flush once a
     * roster response has been stored.
     */
    public MessageBuffer rosterListener = new MessageBuffer(this, (byte) 0);
    /**
     * Posts stopRules 2000 ms after startRules.
     */
    private WeakHandler delayedExecutor;

    /**
     * Injection must run before anything else, because every injected field is read later.
     */
    public RosterSync() {
        AssistantApp.getAppComponent().inject(this);
        delayedExecutor = new WeakHandler();
    }

    /**
     * Cancels any earlier streams first, so a second call to start does not leave a second set of
     * handlers running.
     */
    public void start() {
        cancelSubscription();
        // Each stream reads the bus on io and switches to the main thread only to deliver results.
        // The roster stream hops threads twice: onRosterLoaded runs on main, then clan loading and
        // saving go back to io, and onClansLoaded runs on main. Both presence streams drop events
        // rejected by rosterListener and wait 200 ms before handling. An error in one stream is
        // logged by Timber::e and ends only that stream.
        subscription = new rx.i.CompositeSubscription(
            eventBus.observe(XmppTextEvent.class, Schedulers.io())
                .flatMap(this::loadUser)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::startRules, Timber::e),
            eventBus.observe(XmppIqResponseEvent.class, Schedulers.io())
                .flatMap(this::syncRoster)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onRosterLoaded)
                .observeOn(Schedulers.io())
                .flatMap(this::fetchClans)
                .doOnNext(this::saveClans)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onClansLoaded, Timber::e),
            eventBus.observe(XmppIqRequestEvent.class, Schedulers.io())
                .flatMap(this::handleIq)
                .filter((Func1<UserEvent, Boolean>) update -> update != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::dispatchEvent, Timber::e),
            eventBus.observe(XmppPresenceEvent.class, Schedulers.io())
                .filter(rosterListener.asFilter())
                .delay(200L, TimeUnit.MILLISECONDS)
                .flatMap(this::handlePresenceChange)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handlePresenceChange2, Timber::e),
            eventBus.observe(XmppUserPresenceEvent.class, Schedulers.io())
                .filter(rosterListener.asFilter())
                .delay(200L, TimeUnit.MILLISECONDS)
                .flatMap(this::handleSubscription)
                .filter((Func1<UserEvent, Boolean>) update -> update != null)
                .flatMap(this::resolveClanRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::dispatchEvent, Timber::e),
            eventBus.observe(XmppSessionEvent.class, Schedulers.io())
                .flatMap(this::handleStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSynced, Timber::e),
            eventBus.observe(XmppMessagesEvent.class, Schedulers.io())
                .flatMap(this::handleMessages)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChatsLoaded, Timber::e),
            eventBus.observe(XmppMessageHistoryEvent.class, Schedulers.io())
                .flatMap(this::handleHistory)
                .filter((Func1<Pair<WTAConversation, List<WTAChatMessage>>, Boolean>) pair -> pair != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConversationLoaded, Timber::e),
            eventBus.observe(XmppMessageMetaEvent.class, Schedulers.io())
                .flatMap(this::handleOutgoingMessage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMessageAdded, Timber::e)
        );

        // Muted users come from the stored account settings; each one gets a notification rule
        // keyed by its id that matches its own rooms, so only its notifications are suppressed.
        AccountSnapshot account = AccountRepository.loadAccount();

        for (String chatId : account.chatSettings.ignoredIds) {
            // For id 42 the rule key is ignoreUserNotifications_42. Each muted id gets its own
            // key, so each filter can be added or removed separately.
            String message = String.format("ignoreUserNotifications_%s", chatId);
            preferences.addFilter(message, state -> state.key.contains(chatId));
        }
    }

    /**
     * Saves a user that carries only the username taken from the payload, and emits what saveUser
     * returns as a single item.
     */
    private Observable<WTAUser> loadUser(XmppTextEvent event) {
        return Observable.just(database.saveUser(WTAUser.builder().userId(StanzaUtils.getUsername(event.payload)).build()));
    }

    /**
     * Registers two notification filters under fixed names, one for states with count 1 and one
     * for count 0. It posts their removal 2000 ms later, so they apply only for a short window
     * after a text event.
     */
    private void startRules(WTAUser user) {
        preferences.addFilter("subscription_rule", state -> state.count == 1);
        preferences.addFilter("message_rule", state -> state.count == 0);
        delayedExecutor.postDelayed(this::stopRules, 2000L);
    }

    /**
     * Removes filters by the same names startRules used, so the two methods must keep those
     * strings in step.
     */
    private void stopRules() {
        preferences.removeFilter("subscription_rule");
        preferences.removeFilter("message_rule");
    }

    /****************** ROSTER ******************/

    private Observable<List<WTAUser>> syncRoster(XmppIqResponseEvent event) {
        // For each roster item, builds a user, a conversation keyed by both user ids and one
        // resource row. All three lists go to database.sync in a single call, and the stream emits
        // the user list that sync yields.
        String currentUserId = UserPreferences.getUserId();
        List<WTAUser> users = new ArrayList<>();
        List<WTAConversation> conversations = new ArrayList<>();
        List<WTAChatResource> resources = new ArrayList<>();
        for (RosterItem item : event.payload.getItems()) {
            String userId = StanzaUtils.getUsername(item.jid);
            // Items whose username contains the text null are skipped entirely, so no user,
            // conversation or resource is written for them.
            if (!userId.contains("null")) {
                WTAUser.Builder builder = WTAUser.builder().userId(userId);
                // Subscription both, from or to gives status 3. Subscription none with a pending
                // subscribe ask gives 2. Everything else stays 0. Example: none with ask subscribe
                // gives 2, and none with no ask gives 0.
                int friendshipStatus = 0;
                // The starting value 4 survives only when ask is unsubscribe. Ask subscribe gives
                // 2, and any other ask or a null ask gives 6. Example: subscription both with no
                // ask gives friendship 3 and presence 6.
                int presenceType = 4;
                switch (item.subscription) {
                    case both:
                    case from:
                    case to:
                        friendshipStatus = 3;
                        break;
                    case none:
                        if (item.ask == RosterAsk.subscribe) {
                            friendshipStatus = 2;
                        }
                        break;
                    default:
                        break;
                }
                WTAUser user = builder.friendshipStatus(friendshipStatus).nickname(item.name).clanId(item.clanId).build();
                users.add(user);
                // The conversation and the user point at each other, through the builder's user
                // and through setConversation below.
                WTAConversation conversation = WTAConversation.builder()
                        .conversationId(ChatKeys.buildConversationId(userId, currentUserId)).user(user).build();
                conversations.add(conversation);
                user.setConversation(conversation);
                String resource = StanzaUtils.getResource(item.jid);
                RosterAsk ask = item.ask;
                if (ask != null) {
                    switch (ask) {
                        case subscribe:
                            presenceType = 2;
                            break;
                        case unsubscribe:
                            break;
                        default:
                            presenceType = 6;
                            break;
                    }
                } else {
                    presenceType = 6;
                }
                // Every roster resource is stored with mode 1, the same value handlePresenceChange
                // uses when the show value is none of chat, away, xa or dnd.
                resources.add(new WTAChatResource(userId, resource, presenceType, 1));
            }
        }
        return database.sync(users, conversations, resources).toObservable();
    }

    /**
     * Reloads the account for its access token and asks for the clans of the whole synced user
     * list in one request.
     */
    private Observable<List<WTAClan>> fetchClans(List<WTAUser> users) {
        AccountSnapshot accountSnapshot = AccountRepository.loadAccount();
        return clanRepository.loadClans(accountSnapshot.chatState.accessToken, users);
    }

    /**
     * Runs as a side step on io, before onClansLoaded is called on the main thread.
     */
    private void saveClans(List<WTAClan> clans) {
        database.saveClans(clans);
    }

    /**
     * Turns a roster push into at most one UserEvent pair for dispatchEvent. A null result means
     * the push needs no action, and start filters it out.
     */
    private Observable<UserEvent> handleIq(XmppIqRequestEvent event) {
        RosterQuery rosterQuery = event.payload;

        // Only single-item roster pushes are treated as friendship changes
        boolean noneWithoutAsk = false;
        boolean noneAskingSubscribe = false;
        boolean fromWithoutAsk = false;
        // A push that is not of type set, or that carries zero or several items, leaves all three
        // flags false and falls through to the null result.
        if (rosterQuery.getType() == IQ.Type.set && rosterQuery.getItemCount() == 1) {
            RosterItem item = rosterQuery.getItems().get(0);
            noneWithoutAsk = item.subscription == Subscription.none && item.ask == null;
            noneAskingSubscribe = item.subscription == Subscription.none && item.ask == RosterAsk.subscribe;
            fromWithoutAsk = item.subscription == Subscription.from && item.ask == null;
        }

        // A none-without-ask push counts only after acceptFriend or subscribeFriend has set dirty.
        // Clearing the flag means only the first such push afterwards sends a subscribe presence.
        if (noneWithoutAsk && iqUserFactory.dirty) {
            String userId = RosterMapping.getItemId(rosterQuery);
            String nickname = RosterMapping.getItemName(rosterQuery);
            long clanId = RosterMapping.getItemTimestamp(rosterQuery);
            iqUserFactory.dirty = false;
            return Observable.just(new UserEvent(RosterMapping.buildUser(database, 0, userId, nickname, clanId),
                    FriendRequestEvent.AUTO_SUBSCRIBE));
        }

        // A none item with a pending subscribe ask marks an outgoing request. The status 2 user
        // and its conversation are saved before dispatchEvent passes OUTGOING_REQUEST to the
        // listeners.
        if (noneAskingSubscribe) {
            WTAUser user = RosterMapping.buildUser(database, 2, RosterMapping.getItemId(rosterQuery),
                    RosterMapping.getItemName(rosterQuery), RosterMapping.getItemTimestamp(rosterQuery));
            WTAConversation conversation = RosterMapping.buildConversation(database, user);
            user.setConversation(conversation);
            database.saveUser(user);
            database.saveConversation(conversation);
            return Observable.just(new UserEvent(user, FriendRequestEvent.OUTGOING_REQUEST));
        }

        // Acts only when the stored user has status 1, the value handleSubscription stores for an
        // incoming request. Any other status falls through to null.
        if (fromWithoutAsk) {
            WTAUser user = database.getUser(StanzaUtils.getUsername(rosterQuery.getItems().get(0).jid));
            if (user != null && user.getFriendshipStatus() == 1) {
                WTAUser friend = RosterMapping.buildUser(database, 3, RosterMapping.getItemId(rosterQuery),
                        RosterMapping.getItemName(rosterQuery), RosterMapping.getItemTimestamp(rosterQuery));
                WTAConversation conversation = RosterMapping.buildConversation(database, friend);
                friend.setConversation(conversation);
                database.saveUser(friend);
                database.saveConversation(conversation);
                iqUserFactory.dirty = false;
                // The order matters. dispatchEvent first sends the subscribe presence for
                // AUTO_SUBSCRIBE, and only then tells listeners about ACCEPTING_REQUEST.
                return Observable.just(new UserEvent(friend, FriendRequestEvent.AUTO_SUBSCRIBE),
                        new UserEvent(friend, FriendRequestEvent.ACCEPTING_REQUEST));
            }
        }
        return Observable.just((UserEvent) null);
    }

    /**
     * Stores one resource row for the sender's resource and emits the result of applyBans for the
     * presence item. Type codes: available 0, unavailable 1, subscribe 2, subscribed 3,
     * unsubscribe 4, unsubscribed 5, probe 7, otherwise 6.
     */
    private Observable<Boolean> handlePresenceChange(XmppPresenceEvent event) {
        String userId = StanzaUtils.getUsername(event.getFrom());
        String resource = StanzaUtils.getResource(event.getFrom());
        PresenceType type = event.getPresenceType();
        int mode = 1;
        int presenceType;
        switch (type) {
            case available:
                presenceType = 0;
                break;
            case unavailable:
                presenceType = 1;
                break;
            case subscribe:
                presenceType = 2;
                break;
            case subscribed:
                presenceType = 3;
                break;
            case unsubscribe:
                presenceType = 4;
                break;
            case unsubscribed:
                presenceType = 5;
                break;
            case probe:
                presenceType = 7;
                break;
            default:
                presenceType = 6;
                break;
        }
        ShowType show = event.payload.getMode();
        // Show codes: chat 0, away 2, xa 3, dnd 4, and anything else keeps 1. Example: an
        // available presence shown as away is stored as type 0, mode 2.
        switch (show) {
            case chat:
                mode = 0;
                break;
            case away:
                mode = 2;
                break;
            case xa:
                mode = 3;
                break;
            case dnd:
                mode = 4;
                break;
            default:
                break;
        }
        WTAChatResource chatResource = new WTAChatResource(userId, resource, presenceType, mode);
        // The row is added straight to the repository's resources collection, not through sync as
        // roster resources are.
        database.resources.add(chatResource);
        return Observable.just(Boolean.valueOf(BanChanges.applyBans(database, event.payload.item)));
    }

    /**
     * Runs on the main thread. Only a true result from applyBans reaches the listeners, as
     * onDisconnected. False does nothing.
     */
    private void handlePresenceChange2(Boolean changed) {
        if (changed) {
            for (ChatEventAdapter iter : listeners) {
                iter.onDisconnected();
            }
        }
    }

    /**
     * Reacts to the four subscription presence types. Any other type gives the null result, which
     * start filters out.
     */
    private Observable<UserEvent> handleSubscription(XmppUserPresenceEvent event) {
        ChatMessage2 presence = event.payload;
        if (presence.type == PresenceType.subscribe) {
            WTAUser user = database.getUser(event.getUserId());
            // If a request from us is pending (2) or we are already friends (3), the subscribe is
            // answered automatically with a subscribed presence. This branch calls no save method.
            if (user != null && (user.getFriendshipStatus() == 2 || user.getFriendshipStatus() == 3)) {
                return Observable.just(new UserEvent(
                        UserFactory.createUser(0, event.getUserId(), event.getNickname(), event.getNumericId()),
                        FriendRequestEvent.AUTO_SUBSCRIBED));
            }
            // Otherwise the requester is stored with status 1 and its conversation. The
            // autoAcceptFriends setting then chooses between accepting at once through
            // acceptFriend and passing INCOMING_REQUEST to the listeners.
            WTAUser requester = UserFactory.createUser(1, event.getUserId(), event.getNickname(), event.getNumericId());
            WTAConversation conversation = UserFactory.buildConversation(database, requester);
            requester.setConversation(conversation);
            database.saveUser(requester);
            database.saveConversation(conversation);
            if (AccountRepository.loadAccount().chatSettings.autoAcceptFriends) {
                return Observable.just(new UserEvent(requester, FriendRequestEvent.AUTO_ACCEPT_FRIEND_REQUEST));
            }
            return Observable.just(new UserEvent(requester, FriendRequestEvent.INCOMING_REQUEST));
        }
        if (presence.type == PresenceType.subscribed) {
            WTAUser user = database.getUser(event.getUserId());
            // A repeated subscribed for someone already stored as a friend (status 3) falls
            // through to the null result, so listeners hear ACCEPTED_REQUEST only once.
            if (user == null || user.getFriendshipStatus() != 3) {
                WTAUser friend = UserFactory.createUser(3, event.getUserId(), event.getNickname(), event.getNumericId());
                WTAConversation conversation = UserFactory.buildConversation(database, friend);
                friend.setConversation(conversation);
                database.saveUser(friend);
                database.saveConversation(conversation);
                return Observable.just(new UserEvent(friend, FriendRequestEvent.ACCEPTED_REQUEST));
            }
        } else {
            // Both unsubscribed and unsubscribe store the user as status 0 and emit the same pair.
            // dispatchEvent sends an unsubscribe presence, then removeFriend sends a roster remove
            // and cleans up locally.
            if (presence.type == PresenceType.unsubscribed) {
                WTAUser user = UserFactory.createUser(0, event.getUserId(), event.getNickname(), event.getNumericId());
                WTAConversation conversation = UserFactory.buildConversation(database, user);
                user.setConversation(conversation);
                database.saveUser(user);
                database.saveConversation(conversation);
                return Observable.just(new UserEvent(user, FriendRequestEvent.AUTO_UNSUBSCRIBE),
                        new UserEvent(user, FriendRequestEvent.REMOVED_FROM_FRIENDS));
            }
            if (presence.type == PresenceType.unsubscribe) {
                WTAUser user = UserFactory.createUser(0, event.getUserId(), event.getNickname(), event.getNumericId());
                WTAConversation conversation = UserFactory.buildConversation(database, user);
                user.setConversation(conversation);
                database.saveUser(user);
                database.saveConversation(conversation);
                return Observable.just(new UserEvent(user, FriendRequestEvent.AUTO_UNSUBSCRIBE),
                        new UserEvent(user, FriendRequestEvent.REMOVED_FROM_FRIENDS));
            }
        }
        return Observable.just((UserEvent) null);
    }

    /**
     * Only INCOMING_REQUEST and ACCEPTED_REQUEST wait for the new user's clans to be loaded and
     * saved. The update is re-emitted once for each list loadClans emits. A clan loading error
     * still lets the update through, so the listeners are told anyway.
     */
    private Observable<UserEvent> resolveClanRequest(UserEvent update) {
        if (update.event == FriendRequestEvent.INCOMING_REQUEST || update.event == FriendRequestEvent.ACCEPTED_REQUEST) {
            AccountSnapshot accountSnapshot = AccountRepository.loadAccount();

            return clanRepository.loadClans(accountSnapshot.chatState.accessToken, Arrays.asList(update.gravityUser))
                .doOnNext(this::saveClanList)
                .flatMap(clans -> {
                    return Observable.just(update);
                })
                .onErrorResumeNext(throwable -> Observable.just(update));
        } else {
            return Observable.just(update);
        }
    }

    private void saveClanList(List<WTAClan> clans) {
        database.saveClans(clans);
    }

    /****************** XMPP STATUS ******************/

    private Observable<Void> handleStatus(XmppSessionEvent event) {
        // Each Void emitted by applyFriendChanges becomes one onSyncStarted call to each listener.
        return FriendChanges.applyFriendChanges(event, appSettings);
    }

    /****************** MESSAGES ******************/

    private Observable<List<Pair<WTAConversation, WTAChatMessage>>> handleMessages(XmppMessagesEvent event) {
        // For each stored or new sender whose message passes the friends-only check, saves the
        // message and makes it the conversation's last message. The stream emits one list of all
        // kept pairs, which is empty if every stanza was dropped.
        List<Pair<WTAConversation, WTAChatMessage>> messages = new ArrayList<>();
        for (ChatMessage stanza : (List<ChatMessage>) (List) event.payload) {
            WTAUser user = database.getUser(StanzaUtils.getUsername(stanza.getFrom()));
            AccountSnapshot account = AccountRepository.loadAccount();
            // With the friends-only setting, messages are kept only from confirmed friends
            if (!account.chatSettings.friendsOnlyMessages || (user != null && user.getFriendshipStatus() == 3)) {
                WTAConversation conversation = database.getConversation(ChatKeys.getConversationId(stanza));
                // An unknown sender is stored with status 0. Its id and nickname come from the
                // stanza's user extensions, not from the from-address.
                if (user == null) {
                    user = WTAUser.builder().userId(stanza.userExtensions.userId).nickname(stanza.userExtensions.nickname).friendshipStatus(0).build();
                    conversation = WTAConversation.builder().conversationId(ChatKeys.getConversationId(stanza))
                            .user(user).build();
                    user.setConversation(conversation);
                    database.saveUser(user);
                    database.saveConversation(conversation);
                }
                WTAChatMessage message = ChatKeys.buildMessage(stanza, user,
                        UserPreferences.getUserId().equals(user.getUserId()), true, conversation);
                // Java evaluates constructor arguments left to right, so updateConversation runs
                // before saveMessage for each pair.
                messages.add(new Pair<>(database.updateConversation(WTAConversation.builder().from(conversation).lastMessage(message).build()),
                        database.saveMessage(message)));
            }
        }
        // An empty list still reaches onChatsLoaded. Because its size is not 1, each listener gets
        // onSyncFinished.
        return Observable.<List<Pair<WTAConversation, WTAChatMessage>>>just(messages);
    }

    /**
     * Stores a page of history for one conversation and emits the updated conversation together
     * with the messages built from this page. An empty page gives null, which start filters out.
     */
    private Observable<Pair<WTAConversation, List<WTAChatMessage>>> handleHistory(XmppMessageHistoryEvent event) {
        int size = event.payload.size();
        WTAUser partner = null;
        if (size == 0) {
            return Observable.just((Pair<WTAConversation, List<WTAChatMessage>>) null);
        }
        WTAConversation conversation = database.getConversation(event.chatId);
        List<WTAChatMessage> messages = new ArrayList<>();
        WTAUser currentUser = database.getUser(UserPreferences.getUserId());
        Iterator iterator = ((List) event.payload).iterator();
        while (iterator.hasNext()) {
            XmppEvent item = (XmppMessageReceivedEvent) iterator.next();
            ChatMessage stanza = (ChatMessage) item.payload;
            // The first message not sent by the current user decides the partner. That user is
            // then used as author for every later message in the page that is not our own.
            boolean isOwn = stanza.userExtensions.userId.equals(currentUser.getUserId());
            if (!isOwn && partner == null) {
                partner = database.getUser(stanza.userExtensions.userId);
            }
            messages.add(ChatKeys.buildMessage(stanza, isOwn ? currentUser : partner, isOwn, false, conversation));
        }
        if (messages.size() == 0) {
            messages = new ArrayList<>();
        } else {
            // createIfAbsent stores only the messages that are not already in the store.
            database.getDatabase().getMessageDao().createIfAbsent(messages);
        }
        // The conversation is reloaded so that its message list includes the page just stored. Its
        // messages are sorted by their natural order, and the last one becomes lastMessage.
        // Example: with three messages, index 2 is taken.
        WTAConversation reloaded = database.upsertConversation(conversation);
        List<WTAChatMessage> conversationMessages = reloaded.getMessages();
        Collections.sort(conversationMessages);
        WTAConversation updated = database.updateConversation(WTAConversation.builder().from(reloaded)
                .lastMessage(conversationMessages.get(conversationMessages.size() - 1)).build());
        // The pair holds only this page's messages, not the full sorted list, and
        // onConversationLoaded passes on only the conversation.
        return Observable.just(new Pair<>(updated, messages));
    }

    /**
     * Records a message we sent: stringOne is used as the message id and stringTwo as the
     * conversation id. The date is now in the default time zone, the author is the current user
     * and isOwn is true.
     */
    private Observable<Pair<WTAConversation, WTAChatMessage>> handleOutgoingMessage(XmppMessageMetaEvent event) {
        Timber.i(event.payload.toString(), new Object[0]);
        WTAConversation conversation = database.getConversation(event.stringTwo);
        WTAChatMessage message = database.saveMessage(WTAChatMessage.builder().messageId(event.stringOne)
                .date(Calendar.getInstance(TimeZone.getDefault()).getTime()).messageBody(event.payload.getBody(null))
                .author(database.getUser(UserPreferences.getUserId())).conversation(conversation).isOwn(true)
                .messageType(ChatKeys.messageTypeCode(event.payload.getType())).build());
        // onMessageAdded then starts the preview fetch and tells each listener onMessageRead.
        return Observable.just(new Pair<>(database.updateConversation(WTAConversation.builder().from(conversation).lastMessage(message).build()), message));
    }

    /****************** SUBSCRIPTION ******************/

    public void cancelSubscription() {
        // Clears only a composite that holds live subscriptions. clear unsubscribes all nine
        // streams, and setting the field to null makes the next start build a fresh one.
        if (subscription != null && subscription.hasSubscriptions() && !subscription.isUnsubscribed()) {
            subscription.clear();
            subscription = null;
        }
    }

    public void addListener(ChatEventAdapter listener) {
        listeners.add(listener);
    }

    public void removeListener(ChatEventAdapter listener) {
        // Removes only the first equal entry, so a listener added twice still gets callbacks once.
        listeners.remove(listener);
    }

    /****************** HELPERS ******************/

    public void notifyMessages(List<WTAChatMessage> messages) {
        // Starts one preview fetch per message. Each callback reaches every listener through
        // notifyMessage, and an empty list does nothing.
        for (WTAChatMessage message : messages) {
            messageNotifier.fetchPreview(message, this::notifyMessage);
        }
    }

    /**
     * Sets dirty before sending, so the next none-without-ask push seen by handleIq is answered
     * with a subscribe presence. The roster item goes out before the subscribed presence.
     */
    public void acceptFriend(String userId, String username) {
        iqUserFactory.dirty = true;
        connection.sendRosterItem(userId, username);
        connection.sendPresence(userId, PresenceType.subscribed);
    }

    public void unsubscribeFriend(String userId) {
        connection.sendPresence(userId, PresenceType.unsubscribed);

        // Users with stored messages are kept but downgraded to status 0. Users without messages
        // are deleted.
        if (database.hasMessages(userId)) {
            WTAUser user = database.getUser(userId);
            WTAUser updateUser = WTAUser.builder().from(user).friendshipStatus(0).build();
            database.saveUser(updateUser);
        } else {
            database.deleteUser(userId);
        }
    }

    /**
     * Sends a roster set with a single item whose subscription is remove, addressed to the full
     * JID, through the connection's raw sender. The local cleanup matches unsubscribeFriend.
     */
    public void removeFriend(String userId, String username) {
        RosterQuery query = new RosterQuery();
        query.setType(IQ.Type.set);
        RosterItem item = new RosterItem(XmppStanzaSender.toFullJid(userId), username);
        item.subscription = Subscription.remove;
        query.addItem(item);
        connection.sender.sendStanza(query);

        if (database.hasMessages(userId)) {
            WTAUser user = database.getUser(userId);
            WTAUser updateUser = WTAUser.builder().from(user).friendshipStatus(0).build();
            database.saveUser(updateUser);
        } else {
            database.deleteUser(userId);
        }
    }

    /**
     * Sends only the roster item. The subscribe presence goes out later, when handleIq sees the
     * push with dirty set and dispatchEvent handles AUTO_SUBSCRIBE.
     */
    public void subscribeFriend(String userId, String username) {
        iqUserFactory.dirty = true;
        connection.sendRosterItem(userId, username);
    }

    /****************** EVENTS ******************/

    private void onRosterLoaded(List<WTAUser> users) {
        // Runs on the main thread between the roster sync and the clan fetch. Listeners hear
        // onInitialized before rosterListener is flushed.
        for (ChatEventAdapter iter : listeners) {
            iter.onInitialized();
        }

        rosterListener.flush();
    }

    /**
     * Called only after the clans are saved. If clan loading fails, this stream ends and onReset
     * is not sent.
     */
    private void onClansLoaded(List<WTAClan> clans) {
        for (ChatEventAdapter iter : listeners) {
            iter.onReset();
        }
    }

    private void onChatsLoaded(List<Pair<WTAConversation, WTAChatMessage>> messages) {
        for (ChatEventAdapter iter : listeners) {
            // For each listener, a single message gives a detailed callback; a batch gives only
            // the generic callback.
            if (messages.size() == 1) {
                iter.onConversationMessage(messages.get(0).first, messages.get(0).second);
            } else {
                iter.onSyncFinished();
            }
        }
        // A single message is previewed once; notifyMessage then reaches every listener.
        if (messages.size() == 1 && !listeners.isEmpty()) {
            messageNotifier.fetchPreview(messages.get(0).second, this::notifyMessage);
        }
    }

    /**
     * The preview fetch starts first, but its callback arrives separately through notifyMessage,
     * so listeners may see onMessageRead before onMessageReceived.
     */
    private void onMessageAdded(Pair<WTAConversation, WTAChatMessage> message) {
        messageNotifier.fetchPreview(message.second, this::notifyMessage);

        for (ChatEventAdapter iter : listeners) {
            iter.onMessageRead(message.first, message.second);
        }
    }

    private void onConversationLoaded(Pair<WTAConversation, List<WTAChatMessage>> message) {
        for (ChatEventAdapter iter : listeners) {
            iter.onConversationUpdated(message.first);
        }
    }

    private void notifyMessage(WTAChatMessage message) {
        for (ChatEventAdapter iter : listeners) {
            iter.onMessageReceived(message);
        }
    }

    /**
     * Request events only notify listeners. REMOVED_FROM_FRIENDS first removes the friend from the
     * roster and cleans up locally, then notifies. AUTO events only send a presence, with no
     * callback. Events emitted in pairs arrive in order, so for example the unsubscribe presence
     * goes out before the roster remove.
     */
    private void dispatchEvent(UserEvent event) {
        switch (event.event) {
            case ACCEPTED_REQUEST:
            case ACCEPTING_REQUEST:
            case INCOMING_REQUEST:
            case OUTGOING_REQUEST:
                for (ChatEventAdapter iter : listeners) {
                    iter.onUserStatusChanged(event.gravityUser, event.event);
                }
                break;

            case REMOVED_FROM_FRIENDS:
                removeFriend(event.gravityUser.getUserId(), event.gravityUser.getNickname());
                for (ChatEventAdapter iter : listeners) {
                    iter.onUserStatusChanged(event.gravityUser, event.event);
                }
                return;

            case AUTO_SUBSCRIBE:
                connection.sendPresence(event.gravityUser.getUserId(), PresenceType.subscribe);
                return;

            case AUTO_SUBSCRIBED:
                connection.sendPresence(event.gravityUser.getUserId(), PresenceType.subscribed);
                return;

            case AUTO_UNSUBSCRIBE:
                connection.sendPresence(event.gravityUser.getUserId(), PresenceType.unsubscribe);
                return;

            case AUTO_ACCEPT_FRIEND_REQUEST:
                // acceptFriend sets dirty again, so the roster push that follows can trigger
                // AUTO_SUBSCRIBE in handleIq.
                acceptFriend(event.gravityUser.getUserId(), event.gravityUser.getNickname());
                break;

            default:
                break;
        }
    }

    /**
     * One call to each listener for each Void that handleStatus emits.
     */
    private void onSynced(Void aVoid) {
        for (ChatEventAdapter iter : listeners) {
            iter.onSyncStarted();
        }
    }
}
