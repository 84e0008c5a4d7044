/*
 * Finds the message, date and preview views of an OwnMessageItemCell and assigns them to its
 * fields. It also sets a click listener on the preview image that calls back into the cell. unbind
 * nulls all of these and clears the listener, and must not be called twice.
 */
package net.galderex.mobile.screens.chat.messages.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class OwnMessageItemCell_ViewBinding implements Unbinder {
  private OwnMessageItemCell target;
  private View previewClickView;

  public OwnMessageItemCell_ViewBinding(final OwnMessageItemCell target, View source) {
    this.target = target;

    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    View view;
    // The view is kept uncast in previewClickView so unbind can still reach it and remove its
    // listener after the cell's previewImage is set to null.
    view = Utils.findRequiredView(source, R.id.url_image, "field 'previewImage' and method 'onPreviewImageClick'");
    target.previewImage = Utils.castView(view, R.id.url_image, "field 'previewImage'", ImageView.class);
    previewClickView = view;
    // OwnPreviewClickListener extends ButterKnife's debouncing listener, so closely repeated taps
    // are dropped before they reach onPreviewImageClick.
    view.setOnClickListener(new OwnPreviewClickListener(this, target));
    target.description = Utils.findRequiredViewAsType(source, R.id.url_description, "field 'description'", TextView.class);
    target.canonical = Utils.findRequiredViewAsType(source, R.id.url_canonical, "field 'canonical'", TextView.class);
  }

  @Override
  public void unbind() {
    OwnMessageItemCell target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.date = null;
    target.previewImage = null;
    target.description = null;
    target.canonical = null;

    // The click listener is removed because it holds a reference to the cell.
    previewClickView.setOnClickListener(null);
    previewClickView = null;
  }
}
