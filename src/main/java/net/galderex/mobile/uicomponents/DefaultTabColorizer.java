package net.galderex.mobile.uicomponents;

import android.support.v4.content.ContextCompat;
import android.view.View;

import ru.fennevex.mobile.R;

/**
 * The tab colours of the app's theme: the same indicator and divider colour for every tab.
 */
final class DefaultTabColorizer implements TabColorizer {

    private final int indicatorColor;
    private final int dividerColor;

    /**
     * The colours are resolved once, from the indicator's context, when the colorizer is made.
     */
    DefaultTabColorizer(View indicator) {
        indicatorColor = ContextCompat.getColor(indicator.getContext(), R.color.tab_indicator_color);
        dividerColor = ContextCompat.getColor(indicator.getContext(), R.color.tab_divider_color);
    }

    @Override
    public int getIndicatorColor(int position) {
        // The position is ignored, so every tab gets the same colour.
        return indicatorColor;
    }

    @Override
    public int getDividerColor(int position) {
        return dividerColor;
    }
}
