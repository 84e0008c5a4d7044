/*
 * Finds the agree button in the inflated layout and assigns it to the fragment's field, failing if
 * the id is missing. unbind clears the field and can run only once; a second call throws
 * IllegalStateException.
 */
package net.galderex.mobile.screens.leaderboard.permissions;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import ru.fennevex.mobile.R;

public class LeaderboardPermissionsFragment_ViewBinding implements Unbinder {
    private LeaderboardPermissionsFragment target;

    public LeaderboardPermissionsFragment_ViewBinding(LeaderboardPermissionsFragment target, android.view.View source) {
        this.target = target;

        target.button = Utils.findRequiredViewAsType(source, R.id.agreeBtn, "field 'button'", Button.class);
    }

    @Override
    public final void unbind() {
        LeaderboardPermissionsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.button = null;
    }
}
