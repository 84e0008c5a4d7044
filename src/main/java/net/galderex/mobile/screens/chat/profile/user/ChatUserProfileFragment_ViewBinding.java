/*
 * Binds the fragment's views by id and installs a click listener on each actionable view, and each
 * listener calls the matching fragment method. unbind reverses both steps. The constructor fills
 * the fragment's fields directly, so it must run before any fragment code touches those views.
 * unbind may run only once, because a second call throws.
 */
package net.galderex.mobile.screens.chat.profile.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.uicomponents.StatisticViewGroup;

import ru.fennevex.mobile.R;

public class ChatUserProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  private ChatUserProfileFragment target;

  /**
   * These view references exist only so that unbind can detach their listeners; full_profile and
   * block_holder get no field on the fragment at all.
   */
  private View addFriendView;

  private View unfriendView;

  private View sendRequestHolderView;

  private View notificationHolderView;

  private View confirmView;

  private View declineView;

  private View fullProfileView;

  private View blockHolderView;

  public ChatUserProfileFragment_ViewBinding(final ChatUserProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, quoting the given description, when the id is missing from
    // the layout or the view has another type.
    target.statisticView = Utils.findRequiredViewAsType(source, R.id.statistic, "field 'statisticView'", StatisticViewGroup.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.add_friend, "field 'addFriend' and method 'onAddFriendClick'");
    target.addFriend = view;
    addFriendView = view;
    // Each listener holds this binding and the fragment, and forwards a debounced click to one
    // fragment method.
    view.setOnClickListener(new AddFriendClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.unfriend, "field 'unfriend' and method 'onUnfriendClick'");
    target.unfriend = view;
    unfriendView = view;
    view.setOnClickListener(new UnfriendClickListener(this, target));
    target.requestHolder = Utils.findRequiredView(source, R.id.friend_request_holder, "field 'requestHolder'");
    view = Utils.findRequiredView(source, R.id.send_request_holder, "field 'sendRequestHolder' and method 'onDeleteSendRequest'");
    target.sendRequestHolder = view;
    sendRequestHolderView = view;
    view.setOnClickListener(new DeleteSendRequestClickListener(this, target));
    target.receivedRequestHolder = Utils.findRequiredView(source, R.id.received_request_holder, "field 'receivedRequestHolder'");
    view = Utils.findRequiredView(source, R.id.notification_holder, "field 'notificationHolder' and method 'onReceiveNotificationClick'");
    target.notificationHolder = view;
    notificationHolderView = view;
    view.setOnClickListener(new ReceiveNotificationClickListener(this, target));
    target.blocked = Utils.findRequiredViewAsType(source, R.id.blocked_checkbox, "field 'blocked'", CheckBox.class);
    target.receiveNotifications = Utils.findRequiredViewAsType(source, R.id.receive_notifications_checkbox, "field 'receiveNotifications'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirmBtn' and method 'onConfirmReceivedRequest'");
    // For the confirm and decline buttons the raw view receives the listener, while castView
    // checks and casts it to Button for the fragment field.
    target.confirmBtn = Utils.castView(view, R.id.confirm, "field 'confirmBtn'", Button.class);
    confirmView = view;
    view.setOnClickListener(new ConfirmRequestClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.decline, "field 'declineBtn' and method 'onDeclineReceivedRequest'");
    target.declineBtn = Utils.castView(view, R.id.decline, "field 'declineBtn'", Button.class);
    declineView = view;
    view.setOnClickListener(new DeclineRequestClickListener(this, target));
    target.addFriendAction = Utils.findRequiredViewAsType(source, R.id.add_friend_action, "field 'addFriendAction'", TextView.class);
    target.unfriendAction = Utils.findRequiredViewAsType(source, R.id.unfriend_action, "field 'unfriendAction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.full_profile, "method 'onViewFullProfileClick'");
    fullProfileView = view;
    view.setOnClickListener(new ViewFullProfileClickListener(this, target));
    // The block holder row receives the click, which is why onBlockedClick toggles the checkbox
    // itself.
    view = Utils.findRequiredView(source, R.id.block_holder, "method 'onBlockedClick'");
    blockHolderView = view;
    view.setOnClickListener(new BlockedClickListener(this, target));
  }

  /**
   * Nulls the fragment's view fields and every listener set in the constructor, breaking the links
   * between the fragment and its views in both directions.
   */
  @Override
  public void unbind() {
    ChatUserProfileFragment target = this.target;
    // Clearing target first makes a second unbind fail here rather than run against already nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statisticView = null;
    target.loading = null;
    target.addFriend = null;
    target.unfriend = null;
    target.requestHolder = null;
    target.sendRequestHolder = null;
    target.receivedRequestHolder = null;
    target.notificationHolder = null;
    target.blocked = null;
    target.receiveNotifications = null;
    target.confirmBtn = null;
    target.declineBtn = null;
    target.addFriendAction = null;
    target.unfriendAction = null;

    addFriendView.setOnClickListener(null);
    addFriendView = null;
    unfriendView.setOnClickListener(null);
    unfriendView = null;
    sendRequestHolderView.setOnClickListener(null);
    sendRequestHolderView = null;
    notificationHolderView.setOnClickListener(null);
    notificationHolderView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    declineView.setOnClickListener(null);
    declineView = null;
    fullProfileView.setOnClickListener(null);
    fullProfileView = null;
    blockHolderView.setOnClickListener(null);
    blockHolderView = null;
  }
}
