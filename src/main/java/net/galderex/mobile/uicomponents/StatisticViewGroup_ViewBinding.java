/*
 * Looks up each of StatisticViewGroup's bound child views by id inside the source view and stores
 * it in the matching field, then clears them all on unbind. ButterKnife.bind(this) in the group's
 * constructor reaches this class through the one-argument constructor, which uses the group as
 * both target and source.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class StatisticViewGroup_ViewBinding implements Unbinder {
  private StatisticViewGroup target;

  public StatisticViewGroup_ViewBinding(StatisticViewGroup target) {
    this(target, target);
  }

  public StatisticViewGroup_ViewBinding(StatisticViewGroup target, View source) {
    this.target = target;

    // A missing id fails with an error naming the field, and a view of another type fails the
    // cast, so the layout ids and field types must stay in step.
    target.leftTopItem = Utils.findRequiredViewAsType(source, R.id.left_top_item, "field 'leftTopItem'", StatisticViewItem.class);
    target.leftBottomItem = Utils.findRequiredViewAsType(source, R.id.left_bottom_item, "field 'leftBottomItem'", StatisticViewItem.class);
    target.rightTopItem = Utils.findRequiredViewAsType(source, R.id.right_top_item, "field 'rightTopItem'", StatisticViewItem.class);
    target.rightBottomItem = Utils.findRequiredViewAsType(source, R.id.right_bottom_item, "field 'rightBottomItem'", StatisticViewItem.class);
    // iconHeader is only ever used as a plain View, so no type is checked for it.
    target.iconHeader = Utils.findRequiredView(source, R.id.color_header, "field 'iconHeader'");
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.lastBattle = Utils.findRequiredViewAsType(source, R.id.last_battle, "field 'lastBattle'", TextView.class);
    target.personalRating = Utils.findRequiredViewAsType(source, R.id.personal_rating, "field 'personalRating'", TextView.class);
  }

  @Override
  public void unbind() {
    StatisticViewGroup target = this.target;
    // unbind may run only once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the group's references to its child views even if the group itself
    // lives on.
    target.leftTopItem = null;
    target.leftBottomItem = null;
    target.rightTopItem = null;
    target.rightBottomItem = null;
    target.iconHeader = null;
    target.icon = null;
    target.lastBattle = null;
    target.personalRating = null;
  }
}
