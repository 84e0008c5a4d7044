package net.galderex.mobile.uicomponents;

/**
 * An interface used by client code in order to receive item selection events in a popup menu.
 */
public interface ItemSelectListener {

    /**
     * Receives the menu item picked in the popup.
     */
    void onItemSelected(MenuItem2 selectedItem);

}
