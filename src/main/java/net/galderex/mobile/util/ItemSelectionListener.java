/*
 * Callback receiving the zero-based index of a chosen list item.
 */
package net.galderex.mobile.util;

public interface ItemSelectionListener {

    void onItemSelected(int index);

}
