/*
 * Click handler that the view binding attaches to the search_member button. Through ButterKnife's
 * debouncing base class, doClick runs the fragment's member search.
 */
package net.galderex.mobile.screens.chat.profile.clan;

import android.view.View;

final class SearchButtonClickListener extends butterknife.internal.DebouncingOnClickListener {

    final ChatClanProfileFragment_ViewBinding binding;
    final ChatClanProfileFragment fragment;

    SearchButtonClickListener(ChatClanProfileFragment_ViewBinding binding, ChatClanProfileFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.onSearchClick();
    }
}
