/*
 * Connects a PlayerRatingCell's six view fields to the views of its layout and releases them
 * again. The constructor looks each id up in the source view with findRequiredViewAsType, which
 * fails if a view is missing or of another class. unbind nulls every field and the stored target,
 * so a second call throws IllegalStateException.
 */
package net.galderex.mobile.screens.profile.summary.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class PlayerRatingCell_ViewBinding implements Unbinder {
  private PlayerRatingCell target;

  public PlayerRatingCell_ViewBinding(PlayerRatingCell target, View source) {
    this.target = target;

    // The field rankIcon is bound from the rankImage id, not from an id of the same name.
    target.rankIcon = Utils.findRequiredViewAsType(source, R.id.rankImage, "field 'rankIcon'", ImageView.class);
    target.rankName = Utils.findRequiredViewAsType(source, R.id.rankName, "field 'rankName'", TextView.class);
    target.rankShortName = Utils.findRequiredViewAsType(source, R.id.rankShortName, "field 'rankShortName'", TextView.class);
    target.placeTextView = Utils.findRequiredViewAsType(source, R.id.place, "field 'placeTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.value, "field 'valueTextView'", TextView.class);
    // The delta id fills deltaTextView, and the value id above fills valueTextView.
    target.deltaTextView = Utils.findRequiredViewAsType(source, R.id.delta, "field 'deltaTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerRatingCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankIcon = null;
    target.rankName = null;
    target.rankShortName = null;
    target.placeTextView = null;
    target.valueTextView = null;
    target.deltaTextView = null;
  }
}
