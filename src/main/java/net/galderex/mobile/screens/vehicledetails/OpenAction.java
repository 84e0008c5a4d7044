/*
 * Callback with one method that carries out an opening action when it is called.
 */
package net.galderex.mobile.screens.vehicledetails;

public interface OpenAction {
    void open();
}
