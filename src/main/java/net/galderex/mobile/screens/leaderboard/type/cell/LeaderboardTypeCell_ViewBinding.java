/*
 * Links the row's fields to its views and wires a click on the main view to the cell's onClicked
 * handler. Missing ids fail at bind time with a message naming the field or method. Unbind clears
 * the cell's fields and the click listener, and a second unbind throws.
 */
package net.galderex.mobile.screens.leaderboard.type.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class LeaderboardTypeCell_ViewBinding implements Unbinder {
    private LeaderboardTypeCell cell;

    /**
     * Kept so unbind can remove the click listener that was set on it.
     */
    private View mainView;

    public LeaderboardTypeCell_ViewBinding(final LeaderboardTypeCell cell, View source) {
        this.cell = cell;
        // Bind views
        cell.typeTitle = Utils.findRequiredViewAsType(source, R.id.type_title, "field 'typeTitle'", TextView.class);
        cell.leaderboardIcon = Utils.findRequiredViewAsType(source, R.id.leaderboard_icon, "field 'leaderboardIcon'", ImageView.class);
        cell.leaderboardPosition = Utils.findRequiredViewAsType(source, R.id.leaderboard_position, "field 'leaderboardPosition'", TextView.class);
        cell.leaderboardValue = Utils.findRequiredViewAsType(source, R.id.leaderboard_value, "field 'leaderboardValue'", TextView.class);

        // Set OnClick
        mainView = Utils.findRequiredView(source, R.id.main_view, "method 'onClicked'");
        // The listener holds both this binding and the cell, so the click reaches the cell that is
        // bound now.
        mainView.setOnClickListener(new LeaderboardTypeCellClickListener(this, cell));
    }

    @Override
    public final void unbind() {
        LeaderboardTypeCell cell = this.cell;
        if (cell == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first so a repeated unbind is caught by the null check above.
        this.cell = null;
        // Clear views.
        cell.typeTitle = null;
        cell.leaderboardIcon = null;
        cell.leaderboardPosition = null;
        cell.leaderboardValue = null;

        // Clear listener.
        mainView.setOnClickListener(null);
        // Released after its listener is removed, so the binding holds no view after unbind.
        mainView = null;
    }
}
