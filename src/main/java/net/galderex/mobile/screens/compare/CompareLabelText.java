package net.galderex.mobile.screens.compare;

/**
 * Holds a title with subtitle and detail text.
 */
final class CompareLabelText {

    String title;
    String subtitle;
    String detail;

    /**
     * Subtitle and detail start as empty strings rather than null, so callers can concatenate them
     * without null checks.
     */
    public CompareLabelText(String title) {
        this.title = title;
        subtitle = "";
        detail = "";
    }
}
