/*
 * Shows one clan member row by copying a MemberWrapper's status, user name and rank into three
 * views. The row has no click handling.
 */
package net.galderex.mobile.screens.chat.profile.clan.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import io.meldavo.celladapter.CellHolder;

import net.galderex.mobile.screens.chat.profile.clan.entity.MemberWrapper;
import net.galderex.mobile.uicomponents.BaseCellViewHolder;
import net.galderex.mobile.uicomponents.StatusTextView;

import ru.fennevex.mobile.R;

@io.meldavo.celladapter.CellLayout(R.layout.cell_chat_clan_profile_member_item)
public class ChatClanProfileMemberCell extends BaseCellViewHolder<MemberWrapper, CellHolder<MemberWrapper>> {
    @BindView(R.id.status) StatusTextView status;
    @BindView(R.id.user) TextView user;
    @BindView(R.id.rank) TextView rank;

    public ChatClanProfileMemberCell(final View itemView) {
        super(itemView);
    }

    @Override
    public void bindView() {
        // Runs on every bind, including when a recycled row gets another member, so each view is
        // overwritten from the current item.
        status.setup(getItem().status);
        // clearStatus runs after setup on every bind, so it acts on whatever setup has just
        // applied.
        status.clearStatus();
        user.setText(getItem().userName);
        rank.setText(getItem().rank);
    }
}
