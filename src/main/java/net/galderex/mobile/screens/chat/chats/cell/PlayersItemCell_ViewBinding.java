/*
 * Connects PlayersItemCell's five view fields to views found by id, and nulls them on unbind.
 * findRequiredViewAsType throws when an id is missing or the view's type differs, naming the field
 * in its message.
 */
package net.galderex.mobile.screens.chat.chats.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.StatusTextView;

import ru.fennevex.mobile.R;

public class PlayersItemCell_ViewBinding implements Unbinder {
  private PlayersItemCell target;

  public PlayersItemCell_ViewBinding(PlayersItemCell target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", StatusTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.last_message, "field 'message'", TextView.class);
    target.addToFriends = Utils.findRequiredViewAsType(source, R.id.add_to_friends, "field 'addToFriends'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayersItemCell target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field keeps the cell from holding its views after unbind.
    target.icon = null;
    target.status = null;
    target.title = null;
    target.message = null;
    target.addToFriends = null;
  }
}
