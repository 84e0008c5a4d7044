/*
 * Forwards a debounced click on the vibration row to SettingsFragment.onVibrationClicked, which
 * flips that checkbox and then saves all six flags through the presenter.
 */
package net.galderex.mobile.screens.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class VibrationClickListener extends DebouncingOnClickListener {

    final SettingsFragment_ViewBinding binding;

    final SettingsFragment fragment;

    VibrationClickListener(SettingsFragment_ViewBinding bindingVar, SettingsFragment fragmentVar) {
        super();
        binding = bindingVar;
        fragment = fragmentVar;
    }

    @Override
    public final void doClick(View view) {
        fragment.onVibrationClicked();
    }

}
