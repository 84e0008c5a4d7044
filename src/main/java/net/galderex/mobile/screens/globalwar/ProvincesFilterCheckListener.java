/*
 * Forwards each checkbox change to the filter fragment's onCheckBoxCheckedChanged. Only the new
 * checked state is passed, so the fragment cannot tell from this call which button changed.
 */
package net.galderex.mobile.screens.globalwar;

import android.widget.CompoundButton;

final class ProvincesFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ProvincesFilterFragment_ViewBinding binding;
    final ProvincesFilterFragment fragment;

    ProvincesFilterCheckListener(ProvincesFilterFragment_ViewBinding binding, ProvincesFilterFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        fragment.onCheckBoxCheckedChanged(checked);
    }
}
