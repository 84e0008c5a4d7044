/*
 * Forwards a tap to the fragment's onBlockedClick handler; the debouncing base class drops rapid
 * repeat taps, so one double tap does not run the handler twice.
 */
package net.galderex.mobile.screens.chat.profile.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BlockedClickListener extends DebouncingOnClickListener {
    final ChatUserProfileFragment fragment;
    final ChatUserProfileFragment_ViewBinding binding;

    BlockedClickListener(ChatUserProfileFragment_ViewBinding viewbinding, ChatUserProfileFragment chatuserprofilefragment) {
        super();
        binding = viewbinding;
        fragment = chatuserprofilefragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onBlockedClick();
    }
}
