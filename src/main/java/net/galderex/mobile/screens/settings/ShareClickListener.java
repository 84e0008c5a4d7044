/*
 * Forwards a debounced click on the share button to SettingsFragment.onShareClicked, which picks a
 * companion app page by the account's region and opens a share dialog.
 */
package net.galderex.mobile.screens.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ShareClickListener extends DebouncingOnClickListener {

    final SettingsFragment_ViewBinding binding;

    final SettingsFragment fragment;

    ShareClickListener(SettingsFragment_ViewBinding bindingVar, SettingsFragment fragmentVar) {
        super();
        binding = bindingVar;
        fragment = fragmentVar;
    }

    @Override
    public final void doClick(View view) {
        fragment.onShareClicked();
    }

}
