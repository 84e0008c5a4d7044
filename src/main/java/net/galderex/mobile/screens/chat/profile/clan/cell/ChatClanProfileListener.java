/*
 * Callbacks from a ChatClanProfileCell: a notification toggle with the new flag, and a
 * full-profile tap.
 */
package net.galderex.mobile.screens.chat.profile.clan.cell;

import net.galderex.mobile.screens.chat.profile.clan.entity.ChatClanProfileEntity;

public interface ChatClanProfileListener extends io.meldavo.celladapter.CellHolder<ChatClanProfileEntity> {
    void onNotificationChanged(boolean enabled);
    void onFullProfileClicked();
}
