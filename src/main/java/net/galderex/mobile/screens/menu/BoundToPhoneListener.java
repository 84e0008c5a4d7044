/*
 * Reacts to the phone-binding prompt that MenuFragment shows. On a selection it opens the account
 * region's personal page in a browser and stores the "show again" preference. On a visibility
 * change it only stores that preference. Both store the inverse of the boolean they receive.
 */
package net.galderex.mobile.screens.menu;

import net.galderex.mobile.region.Region;
import net.galderex.mobile.screens.Navigator;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ToggleListener;

final class BoundToPhoneListener implements ToggleListener {
    final MenuFragment fragment;

    BoundToPhoneListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelectionChanged(boolean isChecked) {
        Region region = fragment.presenterDelegate.getPresenter().getAccount().region;

        // This is the RU page, and it is also used for any region the switch does not list.
        String url = "https://ru.portal.example/personal/";

        switch (region) {
            case COM:
                url = "https://na.portal.example/personal/";
                break;
            case EU:
                url = "https://eu.portal.example/personal/";
                break;
            case SEA:
                url = "https://asia.portal.example/personal/";
                break;
            case RU:
            default:
                break;
        }

        Navigator.openUrl(fragment.getActivity(), url);
        // MenuFragment shows the prompt only while this key is true (its default), so passing true
        // here stops all later prompts.
        Prefs.saveBoolean(fragment.getContext(), "KEY_SHOW_BOUND_TO_PHONE_DIALOG", !isChecked);
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        Prefs.saveBoolean(fragment.getContext(), "KEY_SHOW_BOUND_TO_PHONE_DIALOG", !isVisible);
    }
}
