/*
 * Connects ChatUserCell's six view fields, the status view among them, to views looked up by id in
 * the row, and nulls them on unbind. A missing id or a view of another type makes
 * findRequiredViewAsType throw, naming the field in its message.
 */
package net.galderex.mobile.screens.chat.chats.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.BadgeTextView;
import net.galderex.mobile.uicomponents.StatusTextView;

import ru.fennevex.mobile.R;

public class ChatUserCell_ViewBinding implements Unbinder {
  private ChatUserCell target;

  public ChatUserCell_ViewBinding(ChatUserCell target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", StatusTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.last_message, "field 'message'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.last_message_date, "field 'date'", TextView.class);
    target.newsCount = Utils.findRequiredViewAsType(source, R.id.news_count, "field 'newsCount'", BadgeTextView.class);
  }

  @Override
  public void unbind() {
    ChatUserCell target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six fields are nulled so the cell no longer refers to the row's views.
    target.icon = null;
    target.status = null;
    target.title = null;
    target.message = null;
    target.date = null;
    target.newsCount = null;
  }
}
