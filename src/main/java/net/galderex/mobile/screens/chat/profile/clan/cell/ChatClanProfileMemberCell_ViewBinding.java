/*
 * Binds the three views of ChatClanProfileMemberCell by id in the constructor and sets them to
 * null in unbind. The required-view lookups throw if a view is missing from the layout.
 */
package net.galderex.mobile.screens.chat.profile.clan.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.StatusTextView;

import ru.fennevex.mobile.R;

public class ChatClanProfileMemberCell_ViewBinding implements Unbinder {
  private ChatClanProfileMemberCell target;

  public ChatClanProfileMemberCell_ViewBinding(ChatClanProfileMemberCell target, View source) {
    this.target = target;

    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", StatusTextView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    target.rank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'rank'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatClanProfileMemberCell target = this.target;
    // After the first unbind the target is null, so a repeat call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;
    target.user = null;
    target.rank = null;
  }
}
