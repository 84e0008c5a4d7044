package net.galderex.mobile.utils;

/**
 * Joins title parts, e.g. a screen name and a "beta" mark, with single spaces; null or empty parts
 * are left out.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        // For example join("Tanks", null, "", "beta") gives "Tanks beta"; no parts give an empty
        // string.
        for (String part : parts) {
            if (part != null && part.length() > 0) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
