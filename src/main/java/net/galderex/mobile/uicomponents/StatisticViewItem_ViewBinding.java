/*
 * Fills StatisticViewItem's icon, amount and description fields from the item_* ids in the source
 * view, failing with an error naming the field when one is missing, and nulls them again in
 * unbind.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class StatisticViewItem_ViewBinding implements Unbinder {
  private StatisticViewItem target;

  public StatisticViewItem_ViewBinding(StatisticViewItem target) {
    this(target, target);
  }

  public StatisticViewItem_ViewBinding(StatisticViewItem target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'icon'", ImageView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.item_amount, "field 'amount'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.item_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    StatisticViewItem target = this.target;
    // A second unbind call throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.amount = null;
    target.description = null;
  }
}
