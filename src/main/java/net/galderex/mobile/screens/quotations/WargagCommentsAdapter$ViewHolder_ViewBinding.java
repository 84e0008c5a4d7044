/*
 * Looks up the comment row's four TextViews by id and assigns them to the view holder, throwing if
 * any is missing or is not a TextView. unbind clears the holder reference and all four fields. It
 * throws IllegalStateException on a second call, because the first call nulls the target.
 */
package net.galderex.mobile.screens.quotations;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class WargagCommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WargagCommentsAdapter$ViewHolder target;

  public WargagCommentsAdapter$ViewHolder_ViewBinding(WargagCommentsAdapter$ViewHolder target, View source) {
    this.target = target;

    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.remove = Utils.findRequiredViewAsType(source, R.id.removeComment, "field 'remove'", TextView.class);
  }

  @Override
  public void unbind() {
    WargagCommentsAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickname = null;
    target.date = null;
    target.description = null;
    target.remove = null;
  }
}
