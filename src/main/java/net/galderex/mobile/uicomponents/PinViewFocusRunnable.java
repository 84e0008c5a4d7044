/*
 * Enables and focuses the field after index; index must be below the last position, or get(index +
 * 1) throws.
 */
package net.galderex.mobile.uicomponents;

final class PinViewFocusRunnable implements Runnable {

    final Pinview pinView;
    final int index;

    PinViewFocusRunnable(Pinview pinView, int index) {
        this.pinView = pinView;
        this.index = index;
    }

    @Override
    public final void run() {
        PinViewEditText nextPin = pinView.editTextList.get(index + 1);
        nextPin.setEnabled(true);
        nextPin.requestFocus();
    }

}
