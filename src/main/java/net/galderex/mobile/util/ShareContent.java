/*
 * Holds the plain text that a share target receives as EXTRA_TEXT.
 */
package net.galderex.mobile.util;

public final class ShareContent {
    String text;

    public ShareContent(final String text1) {
        text = text1;
    }
}
