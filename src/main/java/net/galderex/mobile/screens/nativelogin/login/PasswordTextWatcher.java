/*
 * Reports every text change of the field it is attached to through the fragment's
 * onCredentialsFilledListener. The before and after callbacks do nothing.
 */
package net.galderex.mobile.screens.nativelogin.login;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordTextWatcher implements TextWatcher {


    final NativeLoginFragment_ViewBinding binding;
    final NativeLoginFragment fragment;

    PasswordTextWatcher(NativeLoginFragment_ViewBinding binding, NativeLoginFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // onTextChanged receives the whole new text, not only the inserted part, and the range
        // arguments are ignored. An emptied field is therefore reported as an empty sequence.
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
