/*
 * Callback a ChatClanSearchCell fires when its search entry is tapped.
 */
package net.galderex.mobile.screens.chat.profile.clan.cell;

import net.galderex.mobile.screens.chat.profile.clan.entity.ClanSearchInfo;

public interface ChatClanSearchListener extends io.meldavo.celladapter.CellHolder<ClanSearchInfo> {
    void onSearchClicked();
}
