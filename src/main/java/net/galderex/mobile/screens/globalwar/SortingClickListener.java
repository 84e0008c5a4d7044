/*
 * Debounced click listener that passes each accepted click, with its view, to the provinces
 * fragment's onSortingClicked. The base class drops repeat clicks that arrive in quick succession.
 */
package net.galderex.mobile.screens.globalwar;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SortingClickListener extends DebouncingOnClickListener {
    final ProvincesFragment_ViewBinding binding;
    final ProvincesFragment fragment;

    SortingClickListener(ProvincesFragment_ViewBinding binding, ProvincesFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onSortingClicked(view);
    }
}
