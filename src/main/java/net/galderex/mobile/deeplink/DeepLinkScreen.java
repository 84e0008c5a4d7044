/*
 * Maps each allowed value of the screen query parameter, by exact constant name, to a Screen whose
 * action string DeepLinkActivity sets on the intent.
 */
package net.galderex.mobile.deeplink;

import net.galderex.mobile.screens.Screen;

enum DeepLinkScreen {
    profile_summary(Screen.ACTION_PROFILE),
    clanscreen(Screen.ACTION_CLAN),
    chat(Screen.ACTION_CHAT),
    players(Screen.ACTION_PLAYERS),
    timeline(Screen.ACTION_CHRONICLE),
    clans(Screen.ACTION_CLANS),
    clanrating(Screen.ACTION_CLANS_RATINGS),
    clanwars(Screen.ACTION_GLOBAL_WAR),
    missions(Screen.ACTION_MISSIONS),
    tankopedia(Screen.ACTION_ENCYCLOPEDIA),
    news(Screen.ACTION_NEWS),
    wargag(Screen.ACTION_QUOTATIONS),
    settings(Screen.ACTION_SETTINGS);

    /**
     * Read as action.action when the intent is rewritten.
     */
    final Screen action;

    DeepLinkScreen(Screen action) {
        this.action = action;
    }
}
