package net.galderex.mobile.uicomponents;

/**
 * Pager adapter giving the icon of each tab of a {@link TabPageIndicator}.
 */
public interface TabIconProvider {
    /**
     * The icon shown on the tab for the page at this position.
     */
    int getTabIcon(int position);
}
