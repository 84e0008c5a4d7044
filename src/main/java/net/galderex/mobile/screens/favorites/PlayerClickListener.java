/*
 * Forwards a player tap to the fragment's callback, which is read at click time; with no callback
 * set, the tap is ignored.
 */
package net.galderex.mobile.screens.favorites;

final class PlayerClickListener implements OnPlayerClickListener {
    final NewSearchPlayersFragment fragment;

    PlayerClickListener(NewSearchPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlayerClick(long accountId, String nickname) {
        if (this.fragment.callback != null) {
            this.fragment.callback.onPlayerClick(accountId, nickname);
        }
    }
}
