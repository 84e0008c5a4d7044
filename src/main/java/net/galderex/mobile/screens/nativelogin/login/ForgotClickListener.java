/*
 * Forwards a click on its view to the native login fragment's onForgotClicked handler.
 */
package net.galderex.mobile.screens.nativelogin.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ForgotClickListener extends DebouncingOnClickListener {

    final NativeLoginFragment_ViewBinding binding;
    final NativeLoginFragment fragment;

    ForgotClickListener(NativeLoginFragment_ViewBinding binding, NativeLoginFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a
        // double tap reaches the fragment once.
        fragment.onForgotClicked();
    }
}
