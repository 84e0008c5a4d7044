/*
 * Debounced click listener that calls the filter fragment's onResetClicked on each accepted click
 * and ignores which view was clicked. The base class drops repeat clicks that arrive in quick
 * succession.
 */
package net.galderex.mobile.screens.globalwar;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ProvincesResetClickListener extends DebouncingOnClickListener {
    final ProvincesFilterFragment_ViewBinding binding;
    final ProvincesFilterFragment fragment;

    ProvincesResetClickListener(ProvincesFilterFragment_ViewBinding binding, ProvincesFilterFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onResetClicked();
    }
}
