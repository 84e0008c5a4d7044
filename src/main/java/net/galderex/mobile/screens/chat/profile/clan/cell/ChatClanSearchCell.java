/*
 * Shows the clan's member count beside a search entry and sends taps on that entry to the
 * listener.
 */
package net.galderex.mobile.screens.chat.profile.clan.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.galderex.mobile.screens.chat.profile.clan.entity.ClanSearchInfo;
import net.galderex.mobile.uicomponents.BaseCellViewHolder;

import ru.fennevex.mobile.R;

@io.meldavo.celladapter.CellLayout(R.layout.cell_chat_clan_profile_search)
public class ChatClanSearchCell extends BaseCellViewHolder<ClanSearchInfo, ChatClanSearchListener> {
    @BindView(R.id.clan_member_count) TextView clanMemberCount;

    public ChatClanSearchCell(final View itemView) {
        super(itemView);
    }

    @Override
    public void bindView() {
        // The label is the localized string followed by the count in parentheses. With memberCount
        // 42, " (42)" follows the string.
        clanMemberCount.setText(clanMemberCount.getResources().getString(R.string.timeline_clan_members)
                + " (" + getItem().memberCount + ")");
    }

    /**
     * ChatClanSearchCell_ViewBinding attaches this to the search_member view through a debouncing
     * listener.
     */
    @OnClick void onSearchClick() {
        ChatClanSearchListener listener = getListener();
        getItem();
        listener.onSearchClicked();
    }
}
