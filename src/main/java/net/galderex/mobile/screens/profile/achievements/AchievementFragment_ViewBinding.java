/*
 * Binds the fragment's four view fields to views found by ID in the inflated layout, and clears
 * them again on unbind.
 */
package net.galderex.mobile.screens.profile.achievements;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.ForegroundLinearLayout;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.customwidget.SlidingListView;

import ru.fennevex.mobile.R;

public class AchievementFragment_ViewBinding implements Unbinder {
  private AchievementFragment target;

  /**
   * Each lookup is required: a missing view or a wrong type fails here, with the field name in the
   * message.
   */
  public AchievementFragment_ViewBinding(AchievementFragment target, View source) {
    this.target = target;

    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.achievements_loading, "field 'loadingLayout'", LoadingLayout.class);
    target.filterView = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filterView'", ForegroundLinearLayout.class);
    target.filterOptionView = Utils.findRequiredViewAsType(source, R.id.filter_option, "field 'filterOptionView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", SlidingListView.class);
  }

  @Override
  public void unbind() {
    AchievementFragment target = this.target;
    // unbind works only once. The target reference is cleared first, so a second call throws, and
    // the fragment's view fields become null, which its null checks rely on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.filterView = null;
    target.filterOptionView = null;
    target.listView = null;
  }
}
