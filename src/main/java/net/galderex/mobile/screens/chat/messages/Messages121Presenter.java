/*
 * Supplies the one-to-one chat screen with conversation data and carries out its chat actions over
 * XMPP. It loads the cached conversation from the database, converts messages into own or foreign
 * list items, and decides from the contact's friendship state which request panel or input state
 * the view shows. A roster listener, attached while a view is present, delivers live changes. An
 * authentication stream drives setLoading, which in turn asks for the server history at most once.
 * The fields conversation and conversationId hold the state shared by all of these paths.
 */
package net.galderex.mobile.screens.chat.messages;

import android.os.Bundle;

import com.innahema.collections.query.queriables.Queryable;

import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.chat.messaging.ChatEventAdapter;
import net.galderex.mobile.chat.messaging.RosterSync;
import net.galderex.mobile.chat.notification.ChatManager2;
import net.galderex.mobile.chat.service.request.PrivateMessageHistoryRequest;
import net.galderex.mobile.chat.xmpp.ChatController;
import net.galderex.mobile.chat.xmpp.StanzaUtils;
import net.galderex.mobile.chat.xmpp.XmppConnectionObserver;
import net.galderex.mobile.chat.xmpp.XmppStanzaSender;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.screens.chat.messages.model.ChatMessageItem;
import net.galderex.mobile.screens.chat.messages.model.ConversationInfo;
import net.galderex.mobile.screens.chat.messages.model.ForeignMessageItem;
import net.galderex.mobile.screens.chat.messages.model.OwnMessageItem;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.UserPreferences;

import org.jivesoftware.smack.packet.IQ;

import timber.log.Timber;
import wgn.api.utils.Logger;

public class Messages121Presenter extends RxPresenter<MessagesView> {
  /**
   * These public collaborators are filled by dependency injection in onCreate and are null before
   * it runs.
   */
  public ChatRepository database;
  public RosterSync chatManager;
  public ChatManager2 notificationManager;
  public AccountRepository accountStorage;
  public ChatController xmppConnectionViewInformer;
  public net.galderex.mobile.chat.xmpp.ChatRepository xmppConnectionObservable;

  /**
   * Replaced whenever updated data arrives; getUserId and getUserNickname dereference it, so they
   * require a loaded conversation.
   */
  WTAConversation conversation;
  String conversationId;
  /**
   * Set once the history request has been sent, so repeated reconnects do not ask again for this
   * presenter instance.
   */
  private boolean conversationLoaded;

  private final ChatEventAdapter listener = new Messages121ConversationListener(this);

  void setConversationId(String conversationId) {
    this.conversationId = conversationId;
  }

  String getUserId() {
    return conversation.getUser().getUserId();
  }

  String getUserNickname() {
    return conversation.getUser().getNickname();
  }

  @Override public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    AssistantApp.getAppComponent().inject(this);
  }

  /**
   * Each authentication change reaches the view through setLoading.
   */
  @Override protected void onTakeView(MessagesView view) {
    super.onTakeView(view);
    chatManager.addListener(listener);

    registerSubscription(xmppConnectionObservable.authenticationStream(this::updateXmppStatus)
      .subscribe(this::updateXmppStatus, Timber::e));
  }

  @Override public void onDropView() {
    super.onDropView();
    chatManager.removeListener(listener);
  }

  void registerObserveConnection(XmppConnectionObserver observeConnection) {
    xmppConnectionViewInformer.register(observeConnection);
  }

  void unregisterObserveConnection() {
    xmppConnectionViewInformer.unregister();
  }

  /**
   * The filter is keyed by this presenter's toString, so removeFilter drops the same filter that
   * addFilter installed.
   */
  void allowInAppNotifications() {
    notificationManager.removeFilter(toString());
  }

  void blockInAppNotifications() {
    // While the screen is started, notifications whose key equals this conversation id are
    // suppressed.
    notificationManager.addFilter(toString(), n -> conversationId.equals(n.key));
  }

  void updateView() {
    updateView(conversation);
  }

  /**
   * Does nothing until a conversation has been loaded.
   */
  void updateSubscriptionStatus() {
    if (conversation == null) {
      return;
    }
    updateSubscriptionStatus(conversation.getUser());
  }

  /**
   * Rebuilds the conversation with the updated user, then sets the input state. A friend hides
   * both panels. Status 1 shows the incoming panel, status 2 shows the outgoing panel, status 0
   * sets the "not in list" status and hides both, and any other value just hides both.
   */
  final void updateSubscriptionStatus(WTAUser user) {
    conversation = WTAConversation.builder().from(conversation).user(user).build();

    final boolean isFriend = AccountRepository.loadAccount().chatSettings.isFriend(user.getUserId());
    final boolean hasBans = database.hasBans(UserPreferences.getUserId());
    getView().setLoadingState(isFriend, hasBans);

    if (isFriend) {
      getView().hideProgress();
      return;
    }

    switch (user.getFriendshipStatus()) {
      case 1:
        getView().clearMessages();
        return;
      case 2:
        getView().showProgress();
        return;
      case 0:
        getView().scrollToBottom();
        break;
      default:
        break;
    }
    getView().hideProgress();
  }

  void updateView(WTAConversation conversation) {
    if (conversation == null) {
      Logger.debug("Conversation is null");
      return;
    }
    this.conversation = conversation;

    // Messages are converted and sorted by the items' natural order before display; the contact's
    // resources and clan go into the title bar.
    getView().showMessages(new ConversationInfo(conversation, database.getResources(conversation.getUser().getUserId()),
        database.getClan(conversation.getUser().getClanId())),
        Queryable.from(conversation.getMessages()).map(this::convertToChatMessageHolder).sort().toList());
    // Runs after showMessages so the panels and input reflect the latest user state.
    updateSubscriptionStatus(conversation.getUser());
  }

  void updateView(WTAChatMessage message) {
    getView().setHandler(convertToChatMessageHolder(message));
  }

  final void updateLinkPreview(WTAChatMessage message) {
    getView().updateMessage(convertToChatMessageHolder(message));
  }

  private ChatMessageItem convertToChatMessageHolder(WTAChatMessage message) {
    if (message.isOwn()) {
      return new OwnMessageItem(message);
    }
    return new ForeignMessageItem(message);
  }

  void acceptFriendRequest(String userId, String nickname) {
    chatManager.acceptFriend(userId, nickname);
  }

  void declineFriendRequest(String userId) {
    chatManager.unsubscribeFriend(userId);
  }

  void deleteFriendRequest(String userId, String nickname) {
    chatManager.removeFriend(userId, nickname);
  }

  /**
   * A missing conversation makes the view leave the screen instead of showing an empty list.
   */
  void loadCachedConversation() {
    conversation = database.getConversation(conversationId);
    if (conversation == null) {
      getView().showEmptyState();
      return;
    }
    updateView(conversation);
  }

  void loadConversation() {
    // The flag is set before sending and never reset, so a failed request is not retried by this
    // instance.
    if (!isChatConnected() || conversationLoaded) {
      return;
    }
    conversationLoaded = true;
    // Request the conversation history and remember the request's stanza id
    final XmppStanzaSender sender = chatManager.connection;
    final String conversationJid = StanzaUtils.buildJid(conversationId, UserPreferences.getUserId());
    final IQ iq = new PrivateMessageHistoryRequest(XmppStanzaSender.toFullJid(conversationJid));
    final String stanzaId = iq.getStanzaId();
    // The handler is registered under the stanza id before sending, so the history reply can be
    // matched to this conversation.
    sender.store.addPrivateHistoryHandler(conversationId, stanzaId);
    sender.sender.sendStanza(iq);
  }

  /**
   * Sends without checking the connection; the fragment checks isChatConnected before calling
   * this.
   */
  void sendMessage(String text) {
    final String accountId = UserPreferences.getUserId();
    final String conversationJid = StanzaUtils.buildJid(conversationId, accountId);
    chatManager.connection.sender.sendChatMessage(XmppStanzaSender.toFullJid(accountId),
        XmppStanzaSender.toFullJid(conversationJid), conversationId, text);
  }

  boolean isChatConnected() {
    return xmppConnectionObservable.isAuthenticated();
  }

  void fetchPreviews(List<WTAChatMessage> messages) {
    chatManager.notifyMessages(messages);
  }

  /**
   * Writes to the database only when at least one message is unread. It then clears the flag on
   * every message, saves each one, and saves the conversation.
   */
  final void readConversation() {
    final boolean hasUnreadMessages = Queryable.from(conversation.getMessages()).firstOrDefault(WTAChatMessage::isUnread) != null;
    if (hasUnreadMessages) {
      for (WTAChatMessage message : conversation.getMessages()) {
        message.setIsUnread(false);
        chatManager.database.saveMessage(message);
      }
      chatManager.database.saveConversation(conversation);
    }
  }

  private void updateXmppStatus(boolean xmppStatus) {
    getView().setLoading(xmppStatus);
  }
}
