/*
 * Forwards a click on the notification holder row to the fragment's onReceiveNotificationClick,
 * which toggles the notifications checkbox and stores its new state when chat is authenticated.
 */
package net.galderex.mobile.screens.chat.profile.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ReceiveNotificationClickListener extends DebouncingOnClickListener {
  final ChatUserProfileFragment_ViewBinding binding;
  final ChatUserProfileFragment target;

  ReceiveNotificationClickListener(ChatUserProfileFragment_ViewBinding binding, ChatUserProfileFragment target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public final void doClick(View p0) {
    target.onReceiveNotificationClick();
  }
}
