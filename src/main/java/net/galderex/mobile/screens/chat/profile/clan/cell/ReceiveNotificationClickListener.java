/*
 * Sends taps on notification_holder to onReceiveNotificationClick. Debouncing matters here because
 * each accepted click flips the flag, so two quick taps would toggle twice.
 */
package net.galderex.mobile.screens.chat.profile.clan.cell;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ReceiveNotificationClickListener extends DebouncingOnClickListener {
    ReceiveNotificationClickListener(ChatClanProfileCell_ViewBinding binding, ChatClanProfileCell cell) {
      this.binding = binding;
      this.cell = cell;
    }

    final ChatClanProfileCell_ViewBinding binding;

    final ChatClanProfileCell cell;

    @Override
    public final void doClick(View view) {
      cell.onReceiveNotificationClick();
    }
  }
