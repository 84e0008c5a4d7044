/*
 * Declares a host that can display a given PopupWindow on request.
 */
package net.galderex.mobile.screens;

import android.widget.PopupWindow;

public interface PopupHost {
    void showPopup(PopupWindow popup);
}
