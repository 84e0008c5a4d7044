/*
 * StatFormatter built from a Context that also holds the fragment passed in. It takes the number
 * of fraction digits for a value from the static StatFormatter.fractionDigits.
 */
package net.galderex.mobile.screens.profile.infographics;

import android.content.Context;

import net.galderex.mobile.util.StatFormatter;

final class ValueFormatter extends StatFormatter {
    final GraphicsFragment fragment;

    ValueFormatter(GraphicsFragment graphicsFragment, Context context) {
        super(context);
        fragment = graphicsFragment;
    }

    @Override
    public final int fractionDigitsFor(double d) {
        return StatFormatter.fractionDigits(d);
    }
}
