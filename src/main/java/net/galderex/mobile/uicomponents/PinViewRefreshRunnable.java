/*
 * Runnable that calls pinView.showKeyboard, so the keyboard request can be posted to run later.
 */
package net.galderex.mobile.uicomponents;

final class PinViewRefreshRunnable implements Runnable {

    final Pinview pinView;

    PinViewRefreshRunnable(Pinview pinView) {
        this.pinView = pinView;
    }

    @Override
    public final void run() {
        pinView.showKeyboard();
    }

}
