/*
 * Connects LeaderboardFragment's seven view fields to views in its layout by id and clears them
 * again on unbind.
 */
package net.galderex.mobile.screens.leaderboard.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.customwidget.CustomSwipeRefreshLayout;

import ru.fennevex.mobile.R;

public class LeaderboardFragment_ViewBinding implements Unbinder {
  private LeaderboardFragment target;

  /**
   * Each lookup fails at once if its id is missing from source or the view has the wrong type, so
   * a layout change surfaces here rather than later as a null field.
   */
  public LeaderboardFragment_ViewBinding(LeaderboardFragment target, View source) {
    this.target = target;

    target.mapContainer = Utils.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
    target.leaderboardContainer = Utils.findRequiredView(source, R.id.leaderboard_container, "field 'leaderboardContainer'");
    target.leaderboard = Utils.findRequiredViewAsType(source, R.id.leaderboard, "field 'leaderboard'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'swipeRefreshLayout'", CustomSwipeRefreshLayout.class);
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.alertIcon = Utils.findRequiredViewAsType(source, R.id.alert_icon, "field 'alertIcon'", ImageView.class);
    target.alertText = Utils.findRequiredViewAsType(source, R.id.alert_text, "field 'alertText'", TextView.class);
  }

  @Override
  public final void unbind() {
    LeaderboardFragment target = this.target;
    // Unbinding twice throws; the target reference is dropped first so this binding no longer
    // holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment keeps no references to its old views once unbound.
    target.mapContainer = null;
    target.leaderboardContainer = null;
    target.leaderboard = null;
    target.swipeRefreshLayout = null;
    target.errorView = null;
    target.alertIcon = null;
    target.alertText = null;
  }
}
