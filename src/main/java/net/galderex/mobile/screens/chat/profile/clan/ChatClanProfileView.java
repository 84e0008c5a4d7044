/*
 * Contract the presenter uses to hand a fully loaded clan profile to the screen.
 */
package net.galderex.mobile.screens.chat.profile.clan;

import net.galderex.mobile.mvp.view.MvpView;
import net.galderex.mobile.screens.chat.profile.clan.entity.ChatClanProfileEntity;

interface ChatClanProfileView extends MvpView {

    void showClan(ChatClanProfileEntity fromClan);
}
