package net.galderex.mobile.screens.leaderboard.main.model;

/**
 * One user of a leaderboard: place, account, name, formatted value and whether it is the current player.
 */
public class UserRow {
    /**
     * One-based place in the ranking.
     */
    public int position;
    public long accountId;
    public String username;
    public String value;
    /**
     * True for the account the last request was sent for.
     */
    public boolean own;

    public UserRow(int position, long accountId, String username, String value, boolean own) {
        this.position = position;
        this.accountId = accountId;
        this.username = username;
        this.value = value;
        this.own = own;
    }
}
