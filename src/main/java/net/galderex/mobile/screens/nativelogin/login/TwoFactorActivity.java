package net.galderex.mobile.screens.nativelogin.login;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.Timer;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.mvp.view.NucleusActivity;
import net.galderex.mobile.screens.Navigator;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.uicomponents.LoadingView;

import network.service.wgni.entity.OAuthTokenResponse;
import network.service.wgni.error.BackupCodeInvalidException;
import network.service.wgni.error.OtpCodeInvalidException;
import network.service.wgni.error.ServerUnavailableException;
import network.service.wgni.error.TemporaryBannedException;

import ru.fennevex.mobile.R;

/**
 * Two-factor form opened by the native login for an account with two-factor protection. The user
 * types the one-time code from the authenticator app, or switches to a backup code. The OAuth
 * token is returned to the login screen under KEY_OAUTH_RESPONSE.
 */
@PresenterBinding(presenter = TwoFactorPresenter.class)
public class TwoFactorActivity extends NucleusActivity<TwoFactorPresenter> implements TwoFactorView {

    public static final String KEY_TWO_FACTOR_TOKEN = "KEY_TWO_FACTOR_TOKEN";
    public static final String KEY_OAUTH_RESPONSE = "KEY_OAUTH_RESPONSE";

    /**
     * Delay before the form closes itself after the account was temporarily banned for too many
     * attempts.
     */
    private static final long FINISH_DELAY = 3000L;

    EditText codeEditText;
    TextView titleTextView;
    TextView errorTextView;
    TextView confirmButton;
    TextView switchToBackupCodeTextView;
    TextView switchToOtpCodeTextView;
    LoadingView loadingView;

    private String twoFactorToken;
    private boolean backupCodeMode;
    /**
     * Starts as CONNECTED, so the form works before the first connection state arrives.
     */
    private NetworkInfo.DetailedState networkState = NetworkInfo.DetailedState.CONNECTED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_factor);
        ButterKnife.bind(this);
        twoFactorToken = getIntent().getStringExtra(KEY_TWO_FACTOR_TOKEN);
        // Listeners can be set here only because ButterKnife.bind has already filled the fields.
        confirmButton.setOnClickListener(v -> onConfirmClicked());
        updateCodeMode();
    }

    final void onConfirmClicked() {
        String code = codeEditText.getText().toString().trim();
        // Empty or whitespace-only codes, and any tap while offline, send nothing.
        if (TextUtils.isEmpty(code) || networkState != NetworkInfo.DetailedState.CONNECTED) {
            return;
        }
        // The old error is hidden before the new attempt.
        errorTextView.setVisibility(View.GONE);
        getPresenter().sendCode(twoFactorToken, code);
    }

    final void onSwitchToBackupCodeTextViewClicked() {
        backupCodeMode = true;
        updateCodeMode();
    }

    final void onSwitchToOtpCodeTextViewClicked() {
        backupCodeMode = false;
        updateCodeMode();
    }

    final void onForgotClicked() {
        Navigator.openUrl(this, AccountRepository.loadAccount().region.getPasswordResetUrl());
    }

    private void updateCodeMode() {
        // Switching modes clears the typed code and the error, so a code from one mode is not left
        // in the field for the other.
        codeEditText.setText("");
        titleTextView.setText(backupCodeMode ? R.string.two_factor_backup_code_title : R.string.two_factor_otp_code_title);
        switchToBackupCodeTextView.setVisibility(backupCodeMode ? View.GONE : View.VISIBLE);
        switchToOtpCodeTextView.setVisibility(backupCodeMode ? View.VISIBLE : View.GONE);
        errorTextView.setVisibility(View.GONE);
    }

    @Override
    public void onTwoFactorSuccess(OAuthTokenResponse response) {
        Intent data = new Intent();
        data.putExtra(KEY_OAUTH_RESPONSE, response);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onTwoFactorFailure(Throwable throwable) {
        int messageRes;
        if (throwable instanceof OtpCodeInvalidException || throwable instanceof BackupCodeInvalidException) {
            messageRes = R.string.two_factor_code_invalid;
        } else if (throwable instanceof TemporaryBannedException) {
            messageRes = R.string.many_retries;
            // The error stays visible until the form closes FINISH_DELAY (3 s) later.
            new Timer().schedule(new FinishActivityTask(this), FINISH_DELAY);
        } else if (throwable instanceof ServerUnavailableException) {
            messageRes = R.string.server_unavailable;
        } else {
            messageRes = R.string.unexpected_error;
        }
        errorTextView.setText(messageRes);
        errorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingIndicator() {
        confirmButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimations();
    }

    @Override
    public void hideLoadingIndicator() {
        loadingView.cancelAnimators();
        loadingView.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionChanged(NetworkInfo.DetailedState state) {
        networkState = state;
        // The stored state is also checked in onConfirmClicked, not only through the disabled
        // button.
        confirmButton.setEnabled(state == NetworkInfo.DetailedState.CONNECTED);
    }
}
