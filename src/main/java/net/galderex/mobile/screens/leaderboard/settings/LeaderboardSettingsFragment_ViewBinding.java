/*
 * Finds the required settings button and routes its clicks to the fragment's onGoToSettings
 * through GoToSettingsClickListener. unbind removes the listener and the stored view, and a second
 * call throws IllegalStateException.
 */
package net.galderex.mobile.screens.leaderboard.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class LeaderboardSettingsFragment_ViewBinding implements Unbinder {
    private LeaderboardSettingsFragment target;

    private View goToSettingsView;

    public LeaderboardSettingsFragment_ViewBinding(final LeaderboardSettingsFragment target, android.view.View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.goToSettingsBtn, "method 'onGoToSettings'");
        goToSettingsView = view;
        view.setOnClickListener(new GoToSettingsClickListener(this, target));
    }

    @Override
    public final void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener keeps the button from calling back into the unbound fragment.
        goToSettingsView.setOnClickListener(null);
        goToSettingsView = null;
    }

}
