/*
 * Bundles a row's position, container and expanded flag as set by the constructor; headerContainer
 * starts null because the constructor does not set it.
 */
package net.galderex.mobile.screens.compare;

import android.view.ViewGroup;

final class CompareRowHolder {

    int position;
    boolean expanded;
    ViewGroup container;
    ViewGroup headerContainer;

    public CompareRowHolder(int position, ViewGroup container, boolean expanded) {
        this.position = position;
        this.container = container;
        this.expanded = expanded;
    }
}
