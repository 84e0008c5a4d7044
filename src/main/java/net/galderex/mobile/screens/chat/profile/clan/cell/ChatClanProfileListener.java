package net.galderex.mobile.screens.chat.profile.clan.cell;

import net.galderex.mobile.screens.chat.profile.clan.entity.ChatClanProfileEntity;

/**
 * Callbacks from ChatClanProfileCell. The enabled value is the state already stored on the item.
 */
public interface ChatClanProfileListener extends io.meldavo.celladapter.v7.d_2<ChatClanProfileEntity> {
    void onNotificationChanged(boolean enabled);
    void onFullProfileClicked();
}
