/*
 * Forwards a click on the confirm button to the fragment's onConfirmReceivedRequest, which accepts
 * the pending friend request and hides the request holders when chat is authenticated.
 */
package net.galderex.mobile.screens.chat.profile.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ConfirmRequestClickListener extends DebouncingOnClickListener {
  final ChatUserProfileFragment_ViewBinding binding;
  final ChatUserProfileFragment target;

  ConfirmRequestClickListener(ChatUserProfileFragment_ViewBinding binding, ChatUserProfileFragment target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public final void doClick(View p0) {
    target.onConfirmReceivedRequest();
  }
}
