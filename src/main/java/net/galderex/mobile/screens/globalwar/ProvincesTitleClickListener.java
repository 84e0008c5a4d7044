/*
 * Debounced click listener that calls the filter fragment's onProvincesTitleClicked on each
 * accepted click and ignores the clicked view. The base class suppresses repeat clicks that arrive
 * in quick succession.
 */
package net.galderex.mobile.screens.globalwar;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ProvincesTitleClickListener extends DebouncingOnClickListener {
    final ProvincesFilterFragment_ViewBinding binding;
    final ProvincesFilterFragment fragment;

    ProvincesTitleClickListener(ProvincesFilterFragment_ViewBinding binding, ProvincesFilterFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onProvincesTitleClicked();
    }
}
