package net.galderex.mobile.util;

import android.text.Html;

/**
 * A helper for formatting different ratings as superscript.
 */
public final class SuperscriptHelper {

    /**
     * Formats numeric value with string as superscript.
     *
     * @param value  numeric value
     * @param rating rating for value
     * @return formatted value parsed from HTML markup
     */
    public static CharSequence formatSuperscript(String value, String rating) {
        // Value and rating are inserted into the HTML markup without escaping, so a '<' or '&' in
        // either string is parsed as markup by Html.fromHtml.
        String formatString = "%s<sup><small><font color='red'> %s</font></small></sup>";
        return Html.fromHtml(String.format(formatString, value, rating));
    }

}
