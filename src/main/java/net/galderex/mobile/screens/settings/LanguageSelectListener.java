/*
 * Applies an app language chosen in the settings dialog, then starts MainActivity on the settings
 * action and finishes the current activity.
 */
package net.galderex.mobile.screens.settings;

import android.content.Intent;

import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Navigator;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.util.ItemSelectionListener;

final class LanguageSelectListener implements ItemSelectionListener {

    final SettingsFragment fragment;

    LanguageSelectListener(SettingsFragment fragmentVar) {
        super();
        fragment = fragmentVar;
    }

    @Override
    public final void onItemSelected(int position) {
        fragment.languageTextView.setText(fragment.languageNames.get(position));
        // The position indexes the filtered languageCodes list, so it is turned back into an index
        // in the full supported list; with supported a, b, c and b dropped, position 1 (c) becomes
        // 2.
        fragment.presenterDelegate.getPresenter().onLanguageChanged(fragment.getActivity(),
                AppLanguage.getSupportedLanguages(fragment.getActivity()).indexOf(fragment.languageCodes.get(position)));
        Navigator router = fragment.getRouter();
        Intent intent = new Intent(router.activity, MainActivity.class);
        intent.setAction(Screen.ACTION_SETTINGS.action);
        router.activity.startActivity(intent);
        router.activity.finish();
    }

}
