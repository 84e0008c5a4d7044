/*
 * Touch listener that notifies the Pinview of every touch and returns false, so the touched view
 * still handles the event.
 */
package net.galderex.mobile.uicomponents;

import android.view.MotionEvent;
import android.view.View;

final class PinViewTouchListener implements View.OnTouchListener {

    final Pinview pinView;

    PinViewTouchListener(Pinview pinView) {
        this.pinView = pinView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        pinView.onPinTouched();
        return false;
    }

}
