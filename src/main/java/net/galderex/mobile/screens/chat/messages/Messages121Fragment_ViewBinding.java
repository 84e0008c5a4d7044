/*
 * Connects the fragment's annotated fields to views in its inflated layout and wires the send
 * button's click handler. The constructor fills every field and unbind clears them; unbind must be
 * called exactly once per binding.
 */
package net.galderex.mobile.screens.chat.messages;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class Messages121Fragment_ViewBinding implements Unbinder {
  private Messages121Fragment target;

  private View sendMessageView;

  /**
   * Each lookup throws if the id is missing from the layout or has the wrong type, so a layout
   * change that drops one of these ids fails when the view is created.
   */
  public Messages121Fragment_ViewBinding(final Messages121Fragment target, View source) {
    this.target = target;

    View view;
    target.messagesView = Utils.findRequiredViewAsType(source, R.id.messages_view, "field 'messagesView'", RecyclerView.class);
    target.editMessage = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'editMessage'", EditText.class);
    // The send button is both stored as a field and given a click listener. The binding keeps its
    // own reference so that unbind can remove the listener after the field is cleared.
    view = Utils.findRequiredView(source, R.id.send_message, "field 'sendMessage' and method 'onSendMessageClick'");
    target.sendMessage = view;
    sendMessageView = view;
    view.setOnClickListener(new SendMessageClickListener(this, target));
    target.receiveRequestHolder = Utils.findRequiredView(source, R.id.received_request_holder, "field 'receiveRequestHolder'");
    target.sendRequestHolder = Utils.findRequiredView(source, R.id.send_request_holder, "field 'sendRequestHolder'");
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete, "field 'deleteBtn'", Button.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirmBtn'", Button.class);
    target.declineBtn = Utils.findRequiredViewAsType(source, R.id.decline, "field 'declineBtn'", Button.class);
  }

  /**
   * Clearing target before the field resets turns a second call into an IllegalStateException
   * instead of a silent no-op.
   */
  @Override
  public void unbind() {
    Messages121Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messagesView = null;
    target.editMessage = null;
    target.sendMessage = null;
    target.receiveRequestHolder = null;
    target.sendRequestHolder = null;
    target.deleteBtn = null;
    target.confirmBtn = null;
    target.declineBtn = null;

    // Removes the click listener so the view no longer refers back to this binding or the
    // fragment.
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
  }
}
