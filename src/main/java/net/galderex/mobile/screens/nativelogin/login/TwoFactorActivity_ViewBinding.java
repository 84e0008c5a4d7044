package net.galderex.mobile.screens.nativelogin.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.LoadingView;

import ru.fennevex.mobile.R;

/**
 * Binds the views of TwoFactorActivity and its click handlers.
 */
public class TwoFactorActivity_ViewBinding implements Unbinder {
    private TwoFactorActivity target;
    private View switchToBackupCode;
    private View switchToOtpCode;
    private View forgot;

    public TwoFactorActivity_ViewBinding(TwoFactorActivity target) {
        // Binds against the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    public TwoFactorActivity_ViewBinding(TwoFactorActivity target, View source) {
        this.target = target;

        View view;
        // findRequired* throws when the layout lacks the id, so a renamed view fails at bind time,
        // not later.
        target.codeEditText = Utils.findRequiredViewAsType(source, R.id.twoFactorCodeEditText, "field 'codeEditText'", EditText.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.twoFactorTitleTextView, "field 'titleTextView'", TextView.class);
        target.errorTextView = Utils.findRequiredViewAsType(source, R.id.twoFactorErrorTextView, "field 'errorTextView'", TextView.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.twoFactorConfirmButton, "field 'confirmButton'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.twoFactorLoadingView, "field 'loadingView'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.switchToBackupCodeTextView, "field 'switchToBackupCodeTextView' and method 'onSwitchToBackupCodeTextViewClicked'");
        target.switchToBackupCodeTextView = Utils.castView(view, R.id.switchToBackupCodeTextView, "field 'switchToBackupCodeTextView'", TextView.class);
        // The clickable views are kept here so unbind() can remove their listeners.
        switchToBackupCode = view;
        view.setOnClickListener(new BackupCodeClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.switchToOtpCodeTextView, "field 'switchToOtpCodeTextView' and method 'onSwitchToOtpCodeTextViewClicked'");
        target.switchToOtpCodeTextView = Utils.castView(view, R.id.switchToOtpCodeTextView, "field 'switchToOtpCodeTextView'", TextView.class);
        switchToOtpCode = view;
        view.setOnClickListener(new OtpCodeClickListener(this, target));
        // The forgot link gets a click handler only and no field on the target.
        view = Utils.findRequiredView(source, R.id.twoFactorForgotTextView, "method 'onForgotClicked'");
        forgot = view;
        view.setOnClickListener(new TwoFactorForgotClickListener(this, target));
    }

    @Override
    public void unbind() {
        TwoFactorActivity target = this.target;
        // A second unbind() throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.codeEditText = null;
        target.titleTextView = null;
        target.errorTextView = null;
        target.confirmButton = null;
        target.loadingView = null;
        target.switchToBackupCodeTextView = null;
        target.switchToOtpCodeTextView = null;

        // Removing the listeners stops clicks from reaching the activity after unbinding.
        switchToBackupCode.setOnClickListener(null);
        switchToBackupCode = null;
        switchToOtpCode.setOnClickListener(null);
        switchToOtpCode = null;
        forgot.setOnClickListener(null);
        forgot = null;
    }
}
