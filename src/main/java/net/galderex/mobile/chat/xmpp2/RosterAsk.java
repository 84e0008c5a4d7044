package net.galderex.mobile.chat.xmpp2;

/**
 * Lower-case constants match the XML attribute values so valueOf works directly.
 */
public enum RosterAsk {

    subscribe,
    unsubscribe;

    public static final RosterAsk SUBSCRIBE = subscribe;
    public static final RosterAsk UNSUBSCRIBE = unsubscribe;

    /**
     * Get rosterask from string.
     *
     * @param value string value
     * @return roster ask, defaulting to {@code null}
     */
    public static RosterAsk fromString(final String value) {
        if (value == null) {
            return null;
        }
        // Unknown values such as "SUBSCRIBE" give null rather than an exception.
        try {
            return RosterAsk.valueOf(value);
        } catch (final IllegalArgumentException e) {
        }
        return null;
    }
}
