/*
 * StatFormatter for chart labels. The number of fraction digits for each value comes directly from
 * the static StatFormatter.fractionDigits helper.
 */
package net.galderex.mobile.screens.profile.summary;

import android.content.Context;

import net.galderex.mobile.util.StatFormatter;

final class ChartScale extends StatFormatter {
    ChartScale(SummaryFragment fragment, Context context) {
        super(context);

        this.fragment = fragment;
    }

    final SummaryFragment fragment;

    @Override
    public final int fractionDigitsFor(double value) {
        return StatFormatter.fractionDigits(value);
    }
}
