/*
 * Connects LeaderboardInfoCell's text view to its layout and clears it on unbind.
 */
package net.galderex.mobile.screens.leaderboard.main.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class LeaderboardInfoCell_ViewBinding implements Unbinder {
  private LeaderboardInfoCell target;

  public LeaderboardInfoCell_ViewBinding(LeaderboardInfoCell target, View source) {
    this.target = target;

    target.infoText = Utils.findRequiredViewAsType(source, R.id.infoText, "field 'infoText'", TextView.class);
  }

  @Override
  public final void unbind() {
    LeaderboardInfoCell target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoText = null;
  }
}
