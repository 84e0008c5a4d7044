package net.galderex.mobile.screens.leaderboard.main.model;

/**
 * One user of a leaderboard: place, name, formatted value and whether it is the current player.
 */
public class UserRow {
    public int position;
    public String username;
    public String value;
    public boolean own;

    public UserRow(int position, String username, String value, boolean own) {
        this.position = position;
        this.username = username;
        this.value = value;
        this.own = own;
    }
}
