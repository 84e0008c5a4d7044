/*
 * Connects InternalNotificationView's fields to views found by id under a source view, and clears
 * them again on unbind. Each lookup requires its view to exist, and the name string identifies the
 * field when it is missing.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class InternalNotificationView_ViewBinding implements Unbinder {
  private InternalNotificationView target;

  /**
   * Uses the target view itself as the source to search.
   */
  public InternalNotificationView_ViewBinding(InternalNotificationView target) {
    this(target, target);
  }

  public InternalNotificationView_ViewBinding(InternalNotificationView target, View source) {
    this.target = target;

    target.holder = Utils.findRequiredView(source, R.id.in_app_holder, "field 'holder'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    InternalNotificationView target = this.target;
    // A second unbind throws, because the first one clears the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.holder = null;
    target.title = null;
    target.message = null;
    target.icon = null;
  }
}
