/*
 * Receives the account id and nickname of a tapped player row.
 */
package net.galderex.mobile.screens.favorites;

public interface OnPlayerClickListener {
    void onPlayerClick(long accountId, String nickname);
}
