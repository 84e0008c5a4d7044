/*
 * Connects ChatClanCell's five view fields to views found by id in a row layout, and clears them
 * again on unbind. Utils.findRequiredViewAsType throws when an id is missing or the view has
 * another type, naming the field in its message.
 */
package net.galderex.mobile.screens.chat.chats.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.BadgeTextView;

import ru.fennevex.mobile.R;

public class ChatClanCell_ViewBinding implements Unbinder {
  private ChatClanCell target;

  public ChatClanCell_ViewBinding(ChatClanCell target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.last_message, "field 'message'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.last_message_date, "field 'date'", TextView.class);
    target.newsCount = Utils.findRequiredViewAsType(source, R.id.news_count, "field 'newsCount'", BadgeTextView.class);
  }

  @Override
  public void unbind() {
    ChatClanCell target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the cell from holding its views after unbind.
    target.icon = null;
    target.title = null;
    target.message = null;
    target.date = null;
    target.newsCount = null;
  }
}
