/*
 * Forwards a click on the add-friend view to the fragment's onAddFriendClick, which subscribes to
 * the user and shows the sent-request holder when chat is authenticated.
 */
package net.galderex.mobile.screens.chat.profile.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddFriendClickListener extends DebouncingOnClickListener {
  final ChatUserProfileFragment_ViewBinding binding;
  final ChatUserProfileFragment target;

  AddFriendClickListener(ChatUserProfileFragment_ViewBinding binding, ChatUserProfileFragment target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public final void doClick(View p0) {
    target.onAddFriendClick();
  }
}
