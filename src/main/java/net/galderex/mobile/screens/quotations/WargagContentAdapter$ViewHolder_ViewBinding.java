/*
 * Performs the view lookups for the row holder. The constructor copies each child view of the row
 * into the matching holder field, and unbind later sets them all to null. The optional lookup form
 * leaves a field null when its id is missing instead of failing. Each binding allows only one
 * unbind.
 */
package net.galderex.mobile.screens.quotations;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.MultiLayersImageView;

import ru.fennevex.mobile.R;

public class WargagContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WargagContentAdapter$ViewHolder target;

  public WargagContentAdapter$ViewHolder_ViewBinding(WargagContentAdapter$ViewHolder target, View source) {
    this.target = target;

    target.nickname = Utils.findOptionalViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.date = Utils.findOptionalViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.description = Utils.findOptionalViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.rating = Utils.findOptionalViewAsType(source, R.id.rating, "field 'rating'", TextView.class);
    target.rateUp = Utils.findOptionalViewAsType(source, R.id.rateUp, "field 'rateUp'", ImageView.class);
    target.rateDown = Utils.findOptionalViewAsType(source, R.id.rateDown, "field 'rateDown'", ImageView.class);
    // share and linkContainer are plain View fields, so they need no type check and take the
    // lookup result directly; a missing id still gives null.
    target.share = source.findViewById(R.id.share);
    target.picturePng = Utils.findOptionalViewAsType(source, R.id.picturePng, "field 'picturePng'", MultiLayersImageView.class);
    target.linkContainer = source.findViewById(R.id.link_container);
    target.linkImage = Utils.findOptionalViewAsType(source, R.id.link_img, "field 'linkImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    WargagContentAdapter$ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickname = null;
    target.date = null;
    target.description = null;
    target.rating = null;
    target.rateUp = null;
    target.rateDown = null;
    target.share = null;
    target.picturePng = null;
    target.linkContainer = null;
    target.linkImage = null;
  }
}
