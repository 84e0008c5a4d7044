/*
 * Forwards a tap to the fragment's onDeclineReceivedRequest handler; taps repeated before the
 * debounce resets are dropped, so one quick double tap cannot run the decline handler twice.
 */
package net.galderex.mobile.screens.chat.profile.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DeclineRequestClickListener extends DebouncingOnClickListener {
    final ChatUserProfileFragment fragment;
    final ChatUserProfileFragment_ViewBinding binding;

    DeclineRequestClickListener(ChatUserProfileFragment_ViewBinding viewbinding, ChatUserProfileFragment chatuserprofilefragment) {
        super();
        binding = viewbinding;
        fragment = chatuserprofilefragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onDeclineReceivedRequest();
    }
}
