package net.galderex.mobile.screens.chat.profile.clan;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Toggles the fragment's header from the list position; it relies on the fragment's layoutManager
 * and header fields.
 */
final class ClanProfileScrollListener extends RecyclerView.OnScrollListener {

    final ChatClanProfileFragment fragment;

    ClanProfileScrollListener(ChatClanProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Show the sticky header once the first list item has scrolled out of view
        fragment.header.setVisibility(
                fragment.layoutManager.findFirstVisibleItemPosition() > 0
                        ? View.VISIBLE
                        : View.GONE
        );
    }
}
