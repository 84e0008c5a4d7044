/*
 * Forwards a player click, with its account ID and nickname unchanged, to the choose-player
 * fragment's onPlayerSelected.
 */
package net.galderex.mobile.screens.favorites;

final class ChoosePlayerClickListener implements OnPlayerClickListener {

    private final ChoosePlayerFragment fragment;

    ChoosePlayerClickListener(ChoosePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayerClick(long accountId, String nickname) {
        fragment.onPlayerSelected(accountId, nickname);
    }
}
