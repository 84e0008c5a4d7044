package net.galderex.mobile.screens.leaderboard.main.model;

/**
 * Summary row shown above the users of a leaderboard.
 */
public class InfoRow {
    /**
     * A CharSequence, so styled text can be shown as well as plain text.
     */
    public final CharSequence text;

    public InfoRow(CharSequence text) {
        this.text = text;
    }
}
