/*
 * Listener for the search_member view. ButterKnife's debouncing base drops repeat clicks, then
 * doClick runs the cell's onSearchClick.
 */
package net.galderex.mobile.screens.chat.profile.clan.cell;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ChatClanSearchClickListener extends DebouncingOnClickListener {
    ChatClanSearchClickListener(ChatClanSearchCell_ViewBinding binding, ChatClanSearchCell cell) {
      this.binding = binding;
      this.cell = cell;
    }

    final ChatClanSearchCell_ViewBinding binding;

    final ChatClanSearchCell cell;

    @Override
    public final void doClick(View view) {
      cell.onSearchClick();
    }
  }
