/*
 * Connects LeaderboardHelpFragment to its layout: the constructor finds the ripple view and the
 * scan button in the given root, failing if either id is absent, and routes scan clicks to
 * startScan; unbind undoes all of it.
 */
package net.galderex.mobile.screens.leaderboard.help;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.screens.leaderboard.view.RippleBackground;

import ru.fennevex.mobile.R;

public class LeaderboardHelpFragment_ViewBinding implements Unbinder {
  private LeaderboardHelpFragment target;

  private View scanView;

  public LeaderboardHelpFragment_ViewBinding(final LeaderboardHelpFragment target, View source) {
    this.target = target;

    View view;
    target.ripple = Utils.findRequiredViewAsType(source, R.id.ripple, "field 'ripple'", RippleBackground.class);
    view = Utils.findRequiredView(source, R.id.scan, "method 'startScan'");
    scanView = view;
    // The listener holds both this binding and the target, so the button keeps the fragment
    // reachable until unbind clears it.
    view.setOnClickListener(new ScanClickListener(this, target));
  }

  @Override
  public final void unbind() {
    LeaderboardHelpFragment target = this.target;
    // A second unbind throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ripple = null;

    scanView.setOnClickListener(null);
    scanView = null;
  }
}
