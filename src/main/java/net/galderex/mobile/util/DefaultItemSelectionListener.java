package net.galderex.mobile.util;

/**
 * Default item selection listener, which does nothing after item selection.
 */
public class DefaultItemSelectionListener implements ItemSelectionListener {

    /**
     * Use when a caller needs a listener but ignores the choice.
     */
    @Override
    public void onItemSelected(final int index) {
        // NOOP
    }
}
