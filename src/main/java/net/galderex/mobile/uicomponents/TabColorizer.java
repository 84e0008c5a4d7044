package net.galderex.mobile.uicomponents;

/**
 * Colours of the selection indicator and of the dividers of a {@link TabStrip}, per tab position.
 */
public interface TabColorizer {
    /**
     * Called per tab position, so colours may differ from tab to tab.
     */
    int getIndicatorColor(int position);

    int getDividerColor(int position);
}
