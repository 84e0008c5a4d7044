/*
 * Connects the login fragment to its layout: the constructor looks up each view by id, stores it
 * in the fragment's fields and attaches click listeners or text watchers that forward events to
 * fragment methods, and unbind undoes all of it. The class keeps its own references to each view
 * that got a listener, plus both text watchers, because unbind needs them to detach exactly what
 * was attached. Binding must happen against the inflated root before any handler can fire, and
 * unbind may run once; a second call throws. The web container, web view, progress views and
 * native container are looked up but get no listener.
 */
package net.galderex.mobile.screens.nativelogin.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.CustomButton2;
import net.galderex.mobile.uicomponents.CustomEditText2;
import net.galderex.mobile.customwidget.CustomTextView;
import net.galderex.mobile.uicomponents.LoadingView;

import ru.fennevex.mobile.R;

public class NativeLoginFragment_ViewBinding implements Unbinder {

    /**
     * Fragment receiving the views; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private NativeLoginFragment target;

    /**
     * Views are kept here only so unbind can clear the listeners set on them; the forgot-password
     * and sign-up views have no fragment field, so these fields are their only references.
     */
    private View regionNameView;
    private View emailEditTextView;
    /**
     * Kept so the same watcher instance can be removed from the email field in unbind, since
     * removal matches the exact object that was added.
     */
    private TextWatcher emailTextWatcher;
    private View passwordEditTextView;
    private TextWatcher passwordTextWatcher;
    private View rememberMeSwitchView;
    private View loginButtonView;
    private View passwordImageViewView;
    private View fingerImageViewView;
    private View forgotPasswordTextView;
    private View signUpButtonView;

    public NativeLoginFragment_ViewBinding(final NativeLoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with a message naming this field and method when the layout
        // lacks the id, so a missing view is reported at bind time instead of surfacing later as a
        // null.
        view = Utils.findRequiredView(source, R.id.regionName, "field 'regionName' and method 'onRegionContainerClicked'");
        // castView checks the view's class; the region label has to be a CustomTextView or binding
        // fails here.
        target.regionName = Utils.castView(view, R.id.regionName, "field 'regionName'", CustomTextView.class);
        regionNameView = view;
        // The debouncing listener drops further clicks that arrive before the main thread's next
        // pass, so a quick double tap runs the region handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegionContainerClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.emailEditText, "field 'emailEditText' and method 'onCredentialsFilledListener'");
        target.emailEditText = Utils.castView(view, R.id.emailEditText, "field 'emailEditText'", EditText.class);
        emailEditTextView = view;
        // Only onTextChanged does work; the before and after callbacks are empty, so the fragment
        // is called once per edit with the field's current text.
        emailTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // The same handler serves both credential fields and receives only the changed
                // text, with no sign of which field it came from.
                target.onCredentialsFilledListener(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(emailTextWatcher);
        // The password field must be a CustomEditText2; it gets its own watcher instance so each
        // field's listener can be removed independently.
        view = Utils.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText' and method 'onCredentialsFilledListener'");
        target.passwordEditText = Utils.castView(view, R.id.passwordEditText, "field 'passwordEditText'", CustomEditText2.class);
        passwordEditTextView = view;
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onCredentialsFilledListener(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(passwordTextWatcher);
        view = Utils.findRequiredView(source, R.id.rememberMeSwitch, "field 'rememberMeSwitch' and method 'onRememberMeTextViewClicked'");
        target.rememberMeSwitch = Utils.castView(view, R.id.rememberMeSwitch, "field 'rememberMeSwitch'", CheckBox.class);
        rememberMeSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the region handler, this one is called without the clicked view.
                target.onRememberMeTextViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'onLoginClick'");
        target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", CustomButton2.class);
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.passwordImageView, "field 'passwordImageView' and method 'onPasswordImageViewClicked'");
        target.passwordImageView = Utils.castView(view, R.id.passwordImageView, "field 'passwordImageView'", ImageView.class);
        passwordImageViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPasswordImageViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fingerImageView, "field 'fingerImageView' and method 'onFingerImageViewClick'");
        target.fingerImageView = Utils.castView(view, R.id.fingerImageView, "field 'fingerImageView'", ImageView.class);
        fingerImageViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFingerImageViewClick();
            }
        });
        // These five views are only looked up and type-checked in one call; with no listener
        // attached, unbind only has to clear the fragment fields for them.
        target.loginWebContainer = Utils.findRequiredViewAsType(source, R.id.loginWebContainer, "field 'loginWebContainer'", FrameLayout.class);
        target.loginWebView = Utils.findRequiredViewAsType(source, R.id.loginWebView, "field 'loginWebView'", WebView.class);
        target.loginWebProgressBar = Utils.findRequiredViewAsType(source, R.id.loginWebProgressBar, "field 'loginWebProgressBar'", LoadingView.class);
        target.loginNativeContainer = Utils.findRequiredViewAsType(source, R.id.loginNativeContainer, "field 'loginNativeContainer'", ScrollView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
        // Bound for its click alone: no fragment field receives this view, which is why the
        // description names just the method.
        view = Utils.findRequiredView(source, R.id.forgotPasswordTextView, "method 'onForgotClicked'");
        forgotPasswordTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onForgotClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.signUpButton, "method 'onSignUpClicked'");
        signUpButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignUpClicked();
            }
        });
    }

    @Override
    public void unbind() {
        NativeLoginFragment target = this.target;
        // Reading target first and then nulling it makes a second unbind throw, so each binding
        // must be unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's fields drops its references to the views, so they can be
        // collected after the view hierarchy is gone even if the fragment instance lives on.
        target.regionName = null;
        target.emailEditText = null;
        target.passwordEditText = null;
        target.rememberMeSwitch = null;
        target.loginButton = null;
        target.passwordImageView = null;
        target.fingerImageView = null;
        target.loginWebContainer = null;
        target.loginWebView = null;
        target.loginWebProgressBar = null;
        target.loginNativeContainer = null;
        target.loadingView = null;

        // Listeners are detached before the references are dropped, so the views stop holding
        // handlers that capture the fragment.
        regionNameView.setOnClickListener(null);
        regionNameView = null;
        ((TextView) emailEditTextView).removeTextChangedListener(emailTextWatcher);
        emailTextWatcher = null;
        emailEditTextView = null;
        ((TextView) passwordEditTextView).removeTextChangedListener(passwordTextWatcher);
        passwordTextWatcher = null;
        passwordEditTextView = null;
        rememberMeSwitchView.setOnClickListener(null);
        rememberMeSwitchView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        passwordImageViewView.setOnClickListener(null);
        passwordImageViewView = null;
        fingerImageViewView.setOnClickListener(null);
        fingerImageViewView = null;
        forgotPasswordTextView.setOnClickListener(null);
        forgotPasswordTextView = null;
        signUpButtonView.setOnClickListener(null);
        signUpButtonView = null;
    }
}
