/*
 * Plain holder of a page index, its view group and a visibility flag. previousView starts null
 * because the constructor leaves it unset.
 */
package net.galderex.mobile.screens.compare;

import android.view.ViewGroup;

final class PageSlot {
    ViewGroup previousView;
    int index;
    ViewGroup view;
    boolean visible;
    
    public PageSlot(int index, ViewGroup view, boolean visible) {
        this.index = index;
        this.view = view;
        this.visible = visible;
    }
}
