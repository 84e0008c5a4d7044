/*
 * Callbacks for pin entry with a user-origin flag, and for the enter key.
 */
package net.galderex.mobile.uicomponents;

public interface PinViewListener {

    void onDataEntered(Pinview pinView, boolean fromUser);

    void onEnterKeyPressed(String pin);

}
