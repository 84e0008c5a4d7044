/*
 * Holds one summary row: title and icon resource ids, the shown value, and the key into the
 * adapter's delta map.
 */
package net.galderex.mobile.screens.profile.detail;

public final class SummaryDetailItem {

    int titleRes;

    int iconRes;

    CharSequence valueText;

    int deltaKey;

}
