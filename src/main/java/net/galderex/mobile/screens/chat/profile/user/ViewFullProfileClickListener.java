/*
 * Forwards a tap to the fragment's onViewFullProfileClick handler; repeat taps arriving before the
 * debounce resets are dropped, so a quick double tap runs the handler only once.
 */
package net.galderex.mobile.screens.chat.profile.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ViewFullProfileClickListener extends DebouncingOnClickListener {
    final ChatUserProfileFragment fragment;
    final ChatUserProfileFragment_ViewBinding binding;

    ViewFullProfileClickListener(ChatUserProfileFragment_ViewBinding viewbinding, ChatUserProfileFragment chatuserprofilefragment) {
        super();
        binding = viewbinding;
        fragment = chatuserprofilefragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onViewFullProfileClick();
    }
}
