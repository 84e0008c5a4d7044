/*
 * Forwards a debounced click on the notifications row to SettingsFragment.onNotifications, which
 * flips that checkbox and then saves all six flags through the presenter.
 */
package net.galderex.mobile.screens.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class NotificationsClickListener extends DebouncingOnClickListener {

    final SettingsFragment_ViewBinding binding;

    final SettingsFragment fragment;

    NotificationsClickListener(SettingsFragment_ViewBinding bindingVar, SettingsFragment fragmentVar) {
        super();
        binding = bindingVar;
        fragment = fragmentVar;
    }

    @Override
    public final void doClick(View view) {
        fragment.onNotifications();
    }

}
