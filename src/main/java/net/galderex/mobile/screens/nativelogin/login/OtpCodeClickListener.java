/*
 * Forwards a click on its view to the two-factor activity's onSwitchToOtpCodeTextViewClicked
 * handler.
 */
package net.galderex.mobile.screens.nativelogin.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class OtpCodeClickListener extends DebouncingOnClickListener {

    final TwoFactorActivity_ViewBinding binding;
    final TwoFactorActivity activity;

    OtpCodeClickListener(TwoFactorActivity_ViewBinding binding, TwoFactorActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View v) {
        // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a
        // double tap reaches the activity once.
        activity.onSwitchToOtpCodeTextViewClicked();
    }
}
