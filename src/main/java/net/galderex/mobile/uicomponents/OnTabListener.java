package net.galderex.mobile.uicomponents;

/**
 * Told when the tab of the page already shown is clicked again.
 */
public interface OnTabListener {
    /**
     * Called only for a second click on the tab already shown.
     */
    void onTabReselected(int position);
}
