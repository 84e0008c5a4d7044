/*
 * Reports every text change of the field it is attached to through the fragment's
 * onCredentialsFilledListener, the same method the password watcher calls.
 */
package net.galderex.mobile.screens.nativelogin.login;

import android.text.Editable;
import android.text.TextWatcher;

        final class UsernameTextWatcher implements TextWatcher {


            final NativeLoginFragment_ViewBinding binding;
    final NativeLoginFragment fragment;

    UsernameTextWatcher(NativeLoginFragment_ViewBinding binding, NativeLoginFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the whole new text is passed, with no field identity, so the fragment
                // receives the same kind of call from either watcher. The range arguments are
                // ignored.
                fragment.onCredentialsFilledListener(charSequence);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // no-op
            }
        }
