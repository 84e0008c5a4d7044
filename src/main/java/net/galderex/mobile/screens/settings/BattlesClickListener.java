/*
 * Forwards a debounced click on the battle notifications row to
 * SettingsFragment.onBattlesNotificationClicked, which flips the checkbox, enables or disables the
 * time seek bar and saves.
 */
package net.galderex.mobile.screens.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BattlesClickListener extends DebouncingOnClickListener {

    final SettingsFragment_ViewBinding binding;

    final SettingsFragment fragment;

    BattlesClickListener(SettingsFragment_ViewBinding bindingVar, SettingsFragment fragmentVar) {
        super();
        binding = bindingVar;
        fragment = fragmentVar;
    }

    @Override
    public final void doClick(View view) {
        fragment.onBattlesNotificationClicked();
    }

}
