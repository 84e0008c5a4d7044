/*
 * Receives the favorite-clan count before and after an unfavorited clan is removed.
 */
package net.galderex.mobile.screens.favorites;

public interface FavoriteClansChangedListener {
  public void onListOfFavoriteClansChanged(int previousCount, int newCount);
}
