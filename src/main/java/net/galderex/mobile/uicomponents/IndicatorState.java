package net.galderex.mobile.uicomponents;

import ru.fennevex.mobile.R;

/**
 * Direction shown by the delta of an {@link IndicatorView}: none yet, unchanged, up or down, with
 * its arrow icon and text colour (0 for none).
 */
enum IndicatorState {
    /**
     * 0 means no icon or colour, so callers must check before using these as resources.
     */
    EMPTY(0, 0),
    NEUTRAL(0, R.color.default_color_24),
    POSITIVE(R.drawable.positive_delta, R.color.delta_positive),
    NEGATIVE(R.drawable.negative_delta, R.color.delta_negative);

    final int iconRes;
    final int colorRes;

    IndicatorState(int iconRes, int colorRes) {
        this.iconRes = iconRes;
        this.colorRes = colorRes;
    }
}
