/*
 * Binds ChatClanSearchCell. The constructor finds the member-count text view and attaches a
 * ChatClanSearchClickListener to search_member. It keeps that view so unbind can detach the
 * listener, and unbind throws if called twice.
 */
package net.galderex.mobile.screens.chat.profile.clan.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class ChatClanSearchCell_ViewBinding implements Unbinder {
  private ChatClanSearchCell target;

  private View searchMemberView;

  public ChatClanSearchCell_ViewBinding(final ChatClanSearchCell target, View source) {
    this.target = target;

    View view;
    target.clanMemberCount = Utils.findRequiredViewAsType(source, R.id.clan_member_count, "field 'clanMemberCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_member, "method 'onSearchClick'");
    searchMemberView = view;
    view.setOnClickListener(new ChatClanSearchClickListener(this, target));
  }

  @Override
  public void unbind() {
    ChatClanSearchCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clanMemberCount = null;

    // Detaching the listener removes the view's link to it, and through it to this binding and the
    // cell.
    searchMemberView.setOnClickListener(null);
    searchMemberView = null;
  }
}
