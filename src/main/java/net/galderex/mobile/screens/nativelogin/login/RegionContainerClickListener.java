/*
 * Forwards a click to the native login fragment's onRegionContainerClicked handler, passing along
 * the clicked view.
 */
package net.galderex.mobile.screens.nativelogin.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RegionContainerClickListener extends DebouncingOnClickListener {

    final NativeLoginFragment_ViewBinding binding;
    final NativeLoginFragment fragment;

    RegionContainerClickListener(NativeLoginFragment_ViewBinding binding, NativeLoginFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick. The
        // clicked view is passed through unchanged.
        fragment.onRegionContainerClicked(v);
    }
}
