/*
 * Routes actions from the clan header cell back to the fragment. A notification toggle goes to the
 * presenter, which stores the ignore flag for this clan. The full-profile action opens the clan
 * screen. A plain tap on the cell does nothing.
 */
package net.galderex.mobile.screens.chat.profile.clan;

import net.galderex.mobile.screens.chat.profile.clan.cell.ChatClanProfileListener;
import net.galderex.mobile.screens.chat.profile.clan.entity.ChatClanProfileEntity;

final class ClanHeaderActionListener implements ChatClanProfileListener {

    final ChatClanProfileFragment fragment;

    ClanHeaderActionListener(ChatClanProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCellClicked(ChatClanProfileEntity item) {
    }

    @Override
    public final void onNotificationChanged(boolean ignore) {
        fragment.presenterDelegate.getPresenter().changeReceiveNotification(ignore);
    }

    @Override
    public final void onFullProfileClicked() {
        fragment.openClanScreen();
    }
}
