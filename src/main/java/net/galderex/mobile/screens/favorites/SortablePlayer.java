/*
 * Values a player exposes for PlayersSorter's comparators to order by.
 */
package net.galderex.mobile.screens.favorites;

public interface SortablePlayer {
    long getAccountId();

    String getNickname();

    int getBattles();

    int getWins();

    Long getLastBattleTime();

    Integer getRank();
}
