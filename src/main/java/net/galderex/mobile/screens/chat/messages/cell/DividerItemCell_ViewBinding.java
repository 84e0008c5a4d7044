/*
 * Looks up the divider TextView in a DividerItemCell's root view, stores it in the cell, and
 * clears that field again in unbind.
 */
package net.galderex.mobile.screens.chat.messages.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class DividerItemCell_ViewBinding implements Unbinder {
  private DividerItemCell target;

  public DividerItemCell_ViewBinding(DividerItemCell target, View source) {
    this.target = target;

    // Throws if the layout has no divider_text view or if that view is not a TextView; the
    // exception message names the field.
    target.dividerText = Utils.findRequiredViewAsType(source, R.id.divider_text, "field 'dividerText'", TextView.class);
  }

  @Override
  public void unbind() {
    DividerItemCell target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dividerText = null;
  }
}
