/*
 * Connects an AchievementCell's view fields to the views of its layout and releases them again.
 * The constructor looks up each id in the source view with findRequiredViewAsType, which fails if
 * a view is missing or of another class. unbind nulls every field and the stored target.
 */
package net.galderex.mobile.screens.profile.summary.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class AchievementCell_ViewBinding implements Unbinder {
  private AchievementCell target;

  public AchievementCell_ViewBinding(AchievementCell target, View source) {
    this.target = target;

    target.achievementViewLayout = Utils.findRequiredViewAsType(source, R.id.achievementViewLayout, "field 'achievementViewLayout'", ViewGroup.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.newValue = Utils.findRequiredViewAsType(source, R.id.newValue, "field 'newValue'", TextView.class);
    target.newValue2 = Utils.findRequiredViewAsType(source, R.id.newValue2, "field 'newValue2'", TextView.class);
    target.delta = Utils.findRequiredViewAsType(source, R.id.delta, "field 'delta'", TextView.class);
  }

  @Override
  public void unbind() {
    AchievementCell target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.achievementViewLayout = null;
    target.icon = null;
    target.newValue = null;
    target.newValue2 = null;
    target.delta = null;
  }
}
