/*
 * Finds the chat RecyclerView in the inflated layout and assigns it to the fragment, then clears
 * that field on unbind.
 */
package net.galderex.mobile.screens.chat.chats;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import ru.fennevex.mobile.R;

public class ChatsFragment_ViewBinding implements Unbinder {
  private ChatsFragment fragment;

  public ChatsFragment_ViewBinding(ChatsFragment fragment, View source) {
    this.fragment = fragment;
    // Throws if no view with this id exists or if the view is not a RecyclerView.
    fragment.chatView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chats_view, "field 'chatView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChatsFragment fragment = this.fragment;
    // The first unbind nulls the stored fragment, so a second call throws here.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.chatView = null;
  }
}
