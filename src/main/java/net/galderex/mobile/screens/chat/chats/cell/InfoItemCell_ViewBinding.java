/*
 * Connects InfoItemCell's message text and loader to views found by id, throwing if either is
 * missing or of another type, and nulls both on unbind.
 */
package net.galderex.mobile.screens.chat.chats.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.LoadingLayout;

import ru.fennevex.mobile.R;

public class InfoItemCell_ViewBinding implements Unbinder {
  private InfoItemCell target;

  public InfoItemCell_ViewBinding(InfoItemCell target, View source) {
    this.target = target;

    target.messageInfo = Utils.findRequiredViewAsType(source, R.id.message_info, "field 'messageInfo'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loader'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    InfoItemCell target = this.target;
    // Unbinding twice throws, as the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageInfo = null;
    target.loader = null;
  }
}
