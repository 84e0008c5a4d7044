/*
 * Connects LeaderboardCell's position, username and value text views to the cell layout and clears
 * them on unbind.
 */
package net.galderex.mobile.screens.leaderboard.main.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class LeaderboardCell_ViewBinding implements Unbinder {
  private LeaderboardCell target;

  /**
   * Fails at once if any of the three ids is missing or is not a TextView.
   */
  public LeaderboardCell_ViewBinding(LeaderboardCell target, View source) {
    this.target = target;

    target.leaderboardPosition = Utils.findRequiredViewAsType(source, R.id.leaderboard_position, "field 'leaderboardPosition'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
  }

  @Override
  public final void unbind() {
    LeaderboardCell target = this.target;
    // Throws on a second unbind, since target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leaderboardPosition = null;
    target.username = null;
    target.value = null;
  }
}
