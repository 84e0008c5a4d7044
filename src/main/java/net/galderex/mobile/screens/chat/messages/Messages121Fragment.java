/*
 * Shows a one-to-one chat conversation: the message list, a title bar with the contact's name and
 * status, a text box for sending, and panels for friend requests. The presenter pushes data in
 * through the MessagesView callbacks, and the fragment sends user actions back to it. The call
 * order matters: onViewCreated builds the adapter and scroll helpers, onActivityCreated inflates
 * the custom action bar and loads the cached conversation, and onStart/onStop attach and detach
 * the connection observer and the notification filter. The list adapter holds the rendered items,
 * and showMessages, setHandler and updateMessage all change it.
 */
package net.galderex.mobile.screens.chat.messages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.DiffUtil.DiffResult;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.innahema.collections.query.queriables.Queryable;

import io.meldavo.celladapter.CellAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.chat.LinkPreviewFetcher;
import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.chat.xmpp.XmppConnectionObserver;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.chat.messages.cell.DividerItemCell;
import net.galderex.mobile.screens.chat.messages.cell.ForeignMessageItemCell;
import net.galderex.mobile.screens.chat.messages.cell.OwnMessageItemCell;
import net.galderex.mobile.screens.chat.messages.model.ChatMessageItem;
import net.galderex.mobile.screens.chat.messages.model.ConversationInfo;
import net.galderex.mobile.screens.chat.messages.model.DividerItem;
import net.galderex.mobile.screens.chat.messages.model.ForeignMessageItem;
import net.galderex.mobile.screens.chat.messages.model.OwnMessageItem;
import net.galderex.mobile.screens.chat.profile.user.ChatUserProfileFragment;
import net.galderex.mobile.uicomponents.StatusTextView;
import net.galderex.mobile.util.FormatUtils;

import ru.fennevex.mobile.R;

import wgn.api.utils.Logger;

@PresenterBinding(Messages121Presenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_messages)
public class Messages121Fragment extends BaseFragment<Messages121Presenter>
    implements XmppConnectionObserver, MessagesView {

  /**
   * Argument key under which newArguments stores the conversation id; onActivityCreated reads it
   * back from the same key.
   */
  private static final String KEY_CONVERSATION_ID = "KEY_CONVERSATION_ID";

  public static Bundle newArguments(String conversationId) {
    Bundle args = new Bundle();
    args.putString(KEY_CONVERSATION_ID, conversationId);
    return args;
  }

  @BindView(R.id.messages_view)
  RecyclerView messagesView;

  @BindView(R.id.edit_message)
  EditText editMessage;
  @BindView(R.id.send_message)
  View sendMessage;
  @BindView(R.id.received_request_holder)
  View receiveRequestHolder;
  @BindView(R.id.send_request_holder)
  View sendRequestHolder;
  @BindView(R.id.delete)
  Button deleteBtn;
  @BindView(R.id.confirm)
  Button confirmBtn;
  @BindView(R.id.decline)
  Button declineBtn;

  /**
   * Built in onViewCreated and filled by showMessages, setHandler and updateMessage; it is the
   * source of truth for what the list currently shows.
   */
  private CellAdapter adapter;
  /**
   * Set only when the hosting activity is an ActionBarController; showMessages and scrollToBottom
   * dereference it, so they assume that host.
   */
  private View actionBarView;
  private ScrollToBottomHelper scrollHelper;
  private ScrollListenerHolder previewHelper;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Both request panels start hidden; the presenter's updateSubscriptionStatus later shows at
    // most one of them.
    receiveRequestHolder.setVisibility(View.GONE);
    sendRequestHolder.setVisibility(View.GONE);
    adapter = new CellAdapter();
    // Each model class maps to its cell; own and foreign messages get separate listener objects
    // that call back into this fragment.
    adapter.registerCell(DividerItem.class, DividerItemCell.class);
    adapter.registerCell(OwnMessageItem.class, OwnMessageItemCell.class,
        new Messages121ChatClickListener(this));
    adapter.registerCell(ForeignMessageItem.class, ForeignMessageItemCell.class,
        new Messages121TextListener(this));

    final LinearLayoutManager layoutManager =
        new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    messagesView.setLayoutManager(layoutManager);
    messagesView.setAdapter(adapter);
    (scrollHelper = new ScrollToBottomHelper()).attach(messagesView, adapter);
    (previewHelper = new ScrollListenerHolder()).attach(messagesView, layoutManager, adapter,
        this::fetchPreviews2);

    // Focuses the input and opens the soft keyboard so the user can type at once.
    if (editMessage != null) {
      editMessage.requestFocus();
      final InputMethodManager manager = (InputMethodManager) editMessage.getContext()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      manager.showSoftInput(editMessage, 0);
    }
  }

  private void fetchPreviews2(List<WTAChatMessage> messages) {
    presenterDelegate.getPresenter().fetchPreviews(messages);
  }

  @Override public void onDestroyView() {
    scrollHelper.detach();
    previewHelper.detach(messagesView);
    super.onDestroyView();
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setHasOptionsMenu(true);

    final FragmentActivity activity = getActivity();
    if (activity instanceof ActionBarController) {
      actionBarView =
          LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_121_conversation,
              (ViewGroup) getView(), false);
      ((ActionBarController) activity).setActionBarCustomView(actionBarView);
    }

    // The id must be set before loadCachedConversation, which looks the conversation up by it; if
    // no conversation is found the presenter calls showEmptyState and the screen closes.
    presenterDelegate.getPresenter().setConversationId(getArguments().getString(KEY_CONVERSATION_ID));
    presenterDelegate.getPresenter().loadCachedConversation();
  }

  @Override public void onStart() {
    super.onStart();
    // These three calls pair with the calls in onStop: the observer and notification filter only
    // exist while the screen is started. updateSubscriptionStatus refreshes the request panels and
    // input state each time the screen is shown again.
    presenterDelegate.getPresenter().registerObserveConnection(this);
    presenterDelegate.getPresenter().blockInAppNotifications();
    presenterDelegate.getPresenter().updateSubscriptionStatus();
  }

  @Override public void onStop() {
    presenterDelegate.getPresenter().unregisterObserveConnection();
    presenterDelegate.getPresenter().allowInAppNotifications();
    super.onStop();
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_121_messages, menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_chat_profile:
        // Profile data comes from the presenter's loaded conversation, so this needs a
        // conversation to be present.
        final String userId = presenterDelegate.getPresenter().getUserId();
        final String nickname = presenterDelegate.getPresenter().getUserNickname();
        AnalyticsBroadcaster.getInstance().logScreen("chat_profile");
        getRouter().showScreen(Screen.ACTION_CHAT_USER_PROFILE, ChatUserProfileFragment
            .newArguments(userId, nickname));
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @OnClick(R.id.send_message) void onSendMessageClick() {
    // While offline, the tap is ignored and the typed text stays in the box.
    if (!presenterDelegate.getPresenter().isChatConnected()) {
      return;
    }
    // Trimming means whitespace-only input sends nothing and leaves the box as it is.
    final String text = editMessage.getText().toString().trim();
    if (!TextUtils.isEmpty(text)) {
      presenterDelegate.getPresenter().sendMessage(text);
      editMessage.setText(null);

      // The analytics type is "link" when the text contains at least one URL, otherwise "text".
      final boolean hasUrls = !LinkPreviewFetcher.extractUrls(text).isEmpty();
      AnalyticsBroadcaster.getInstance().logEventDetail("chat_send", "type", hasUrls ? "link" : "text");
    }
  }

  /**
   * The title uses the clan label when a clan is known. A friendship status of 3 shows the
   * contact's live status; any other status calls scrollToBottom, which here sets the "not in
   * list" status text. The list is left untouched when sorted is empty.
   */
  @Override public final void showMessages(ConversationInfo username, List<ChatMessageItem> sorted) {
    if (username.clan != null) {
      ((TextView) actionBarView.findViewById(R.id.action_bar_title)).setText(
          FormatUtils.formatClanLabel(getContext(), username.conversation.getTitle(), username.clan.getColor(),
              username.clan.getAbbreviation(),
              getContext().getResources().getColor(R.color.toolbar_title_color)));
    } else {
      ((TextView) actionBarView.findViewById(R.id.action_bar_title)).setText(
          username.conversation.getTitle());
    }
    StatusTextView statusView = ((StatusTextView) actionBarView.findViewById(R.id.action_bar_status));
    statusView.setup(username.conversation.getUser().getUserId());

    if (username.conversation.getUser().getFriendshipStatus() == 3) {
      statusView.updateStatus(username.resources);
    } else {
      scrollToBottom();
    }

    if (sorted.isEmpty()) {
      return;
    }

    // Read messages come first, unread ones follow after a divider
    final Map<Boolean, Collection<ChatMessageItem>> group = Queryable.from(sorted)
        .groupToMap(i -> i.message.isUnread());

    // Example: 3 read and 2 unread messages give 6 items, with the divider at index 3. No divider
    // is added when nothing is unread.
    List<Object> items = new ArrayList<>();
    if (group.containsKey(false)) {
      items.addAll(group.get(false));
    }
    if (group.containsKey(true)) {
      items.add(new DividerItem());
      items.addAll(group.get(true));
    }

    // The diff must be computed against the adapter's old items before setItems replaces them;
    // dispatching afterwards animates only the changed rows.
    final DiffResult result = DiffUtil.calculateDiff(new MessagesDiffCallback(adapter.getItems(), items));
    adapter.setItems(items);
    result.dispatchUpdatesTo(adapter);

    // Jumps to the last row, then signals an idle scroll state so the preview listener runs for
    // the visible messages without waiting for the user to scroll.
    scrollHelper.recyclerView.scrollToPosition(scrollHelper.adapter.getItemCount() - 1);
    previewHelper.scrollListener.onScrollStateChanged(messagesView, RecyclerView.SCROLL_STATE_IDLE);
  }

  /**
   * Appends one live message to the end of the list. If the user sends a message while an unread
   * divider is still shown, the presenter first rebuilds the list through updateView, and then the
   * new item is appended.
   */
  @Override public final void setHandler(ChatMessageItem holder) {
    if (holder.message.isOwn() && Queryable.from(adapter.getItems()).ofType(DividerItem.class).toList()
        .size() > 0) {
      presenterDelegate.getPresenter().updateView();
    }
    adapter.addItem(holder);
    adapter.notifyItemInserted(adapter.getItemCount() - 1);
    scrollHelper.scrollToBottom();
  }

  @Override public final void updateMessage(ChatMessageItem message) {
    // Checked before replacing so that only an update to the last row keeps the view pinned to the
    // bottom. With an empty adapter, indexOf returns -1 and size - 1 is also -1, so it still
    // scrolls.
    final boolean scroll = adapter.indexOf(message) == adapter.getItems().size() - 1;
    final int index = adapter.indexOf(message);
    // Locating the item relies on ChatMessageItem equality, because the presenter passes a freshly
    // converted object. Unknown items are skipped.
    if (index != -1) {
      adapter.replaceItem(index, message);
      adapter.notifyItemChanged(index);
    }
    if (scroll) {
      scrollHelper.scrollToBottom();
    }
  }

  /**
   * Shows the incoming friend request panel with the contact's nickname and hides the outgoing
   * one. The presenter calls this for friendship status 1.
   */
  @Override public final void clearMessages() {
    ((TextView) receiveRequestHolder.findViewById(R.id.divider_text)).setText(
        R.string.chat_profile_incoming_friend_request);
    ((TextView) receiveRequestHolder.findViewById(R.id.message)).setText(
        presenterDelegate.getPresenter().getUserNickname() + " " +
            getResources().getString(R.string.chat_incoming_friend_request));
    receiveRequestHolder.setVisibility(View.VISIBLE);
    sendRequestHolder.setVisibility(View.GONE);

    receiveRequestHolder.findViewById(R.id.confirm).setOnClickListener(this::acceptRequest);
    receiveRequestHolder.findViewById(R.id.decline).setOnClickListener(this::declineRequest);
  }

  /**
   * Accepting keeps the user on the screen and only hides the panel. Declining and deleting leave
   * the screen through onBackPressed.
   */
  private void acceptRequest(View confirm2) {
    if (!presenterDelegate.getPresenter().isChatConnected()) {
      return;
    }
    presenterDelegate.getPresenter().acceptFriendRequest(presenterDelegate.getPresenter().getUserId(),
        presenterDelegate.getPresenter().getUserNickname());
    receiveRequestHolder.setVisibility(View.GONE);
  }

  private void declineRequest(View decline2) {
    if (!presenterDelegate.getPresenter().isChatConnected()) {
      return;
    }
    presenterDelegate.getPresenter().declineFriendRequest(presenterDelegate.getPresenter().getUserId());
    getActivity().onBackPressed();
  }

  /**
   * Shows the outgoing request panel, whose only action is deleting the request. The presenter
   * calls this for friendship status 2.
   */
  @Override public final void showProgress() {
    ((TextView) sendRequestHolder.findViewById(R.id.divider_text)).setText(
        R.string.chat_profile_incoming_friend_request);
    ((TextView) sendRequestHolder.findViewById(R.id.message)).setText(
        R.string.chat_outgoing_request_message);
    sendRequestHolder.setVisibility(View.VISIBLE);
    receiveRequestHolder.setVisibility(View.GONE);

    sendRequestHolder.findViewById(R.id.delete).setOnClickListener(this::deleteRequest);
  }

  private void deleteRequest(View delete2) {
    if (!presenterDelegate.getPresenter().isChatConnected()) {
      return;
    }
    presenterDelegate.getPresenter().deleteFriendRequest(presenterDelegate.getPresenter().getUserId(),
        presenterDelegate.getPresenter().getUserNickname());
    getActivity().onBackPressed();
  }

  @Override public final void hideProgress() {
    sendRequestHolder.setVisibility(View.GONE);
    receiveRequestHolder.setVisibility(View.GONE);
  }

  /**
   * Despite the name, this only sets the title-bar status to the "not in list" text, with -1
   * passed as the status value.
   */
  @Override public final void scrollToBottom() {
    ((StatusTextView) actionBarView.findViewById(R.id.action_bar_status)).setStatus(-1, R.string.chat_not_in_list);
  }

  /**
   * Input is enabled only when both flags are false; otherwise the text box and send button are
   * disabled and drawn at half opacity.
   */
  @Override public final void setLoadingState(boolean friend, boolean hasBans) {
    final boolean enabled = !friend && !hasBans;
    final float alpha = enabled ? 1 : 0.5f;

    editMessage.setEnabled(enabled);
    sendMessage.setEnabled(enabled);

    editMessage.setAlpha(alpha);
    sendMessage.setAlpha(alpha);
  }

  /**
   * The presenter passes the XMPP authentication state here. The request buttons work only while
   * authenticated, and each time the state turns true the presenter is asked to load the
   * conversation history.
   */
  @Override public final void setLoading(boolean loading) {
    confirmBtn.setEnabled(loading);
    declineBtn.setEnabled(loading);
    deleteBtn.setEnabled(loading);
    if (loading) {
      presenterDelegate.getPresenter().loadConversation();
    }
  }

  /**
   * Called when no cached conversation exists for the id; the screen closes itself.
   */
  @Override public final void showEmptyState() {
    Logger.warn("Conversation is null. Leaving screen", new Object[0]);
    getActivity().onBackPressed();
  }

  // Opens a link from a message in an external app
  void openLink(String url) {
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }
}
