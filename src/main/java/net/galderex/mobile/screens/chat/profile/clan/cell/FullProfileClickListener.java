/*
 * Sends taps on the full_profile view to ChatClanProfileCell.onFullProfileClicked. The debouncing
 * base drops repeat clicks that arrive before it re-enables.
 */
package net.galderex.mobile.screens.chat.profile.clan.cell;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FullProfileClickListener extends DebouncingOnClickListener {
    FullProfileClickListener(ChatClanProfileCell_ViewBinding binding, ChatClanProfileCell cell) {
      this.binding = binding;
      this.cell = cell;
    }

    final ChatClanProfileCell_ViewBinding binding;

    final ChatClanProfileCell cell;

    @Override
    public final void doClick(View view) {
      cell.onFullProfileClicked();
    }
  }
