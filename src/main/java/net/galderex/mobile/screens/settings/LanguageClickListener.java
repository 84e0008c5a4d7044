/*
 * Forwards a debounced click on the app language row to SettingsFragment.onLanguageClicked, which
 * opens the language list dialog with the clicked view.
 */
package net.galderex.mobile.screens.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LanguageClickListener extends DebouncingOnClickListener {

    final SettingsFragment_ViewBinding binding;

    final SettingsFragment fragment;

    LanguageClickListener(SettingsFragment_ViewBinding bindingVar, SettingsFragment fragmentVar) {
        super();
        binding = bindingVar;
        fragment = fragmentVar;
    }

    @Override
    public final void doClick(View view) {
        fragment.onLanguageClicked(view);
    }

}
