/*
 * Logs a player_view analytics event with the source set to search, then forwards the clicked
 * player to the fragment's playerListener. Both steps happen only when that listener is set.
 */
package net.galderex.mobile.screens.favorites;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;

/**
 * Передает данные выбранного игрока обработчику фрагмента.
 */
final class SearchPlayerClickListener implements OnPlayerClickListener {

    /**
     * Контролле поиска игрока.
     */
    private final SearchPlayersFragment fragment;

    /**
     * Конструктор.
     *
     * @param fragment контроллер поиска игрока.
     */
    SearchPlayerClickListener(final SearchPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayerClick(final long accountId, final String nickname) {
        // With no listener set, the click does nothing at all, not even the analytics event.
        if (fragment.playerListener != null) {
            AnalyticsBroadcaster.getInstance().logEventDetail("player_view",
                    "source",
                    "search");
            fragment.playerListener.onPlayerClick(accountId, nickname);
        }
    }
}
