/*
 * Splash screen that creates a device id if none exists, logs a launch event and asks
 * SplashPresenter for version info. The presenter then calls either proceedNormalFlow, which waits
 * SPLASH_DURATION before requesting the next screen, or showAppUpdateAlert. Closing the update
 * dialog resumes the normal flow unless the update button set isOkClicked. The activity finishes
 * after opening the main screen. An expired session shows a dialog whose dismissal logs out.
 */
package net.galderex.mobile.screens.nativelogin.splash;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.UUID;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.chat.service.ChatServiceLauncher;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.mvp.view.NucleusActivity;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Navigator;
import net.galderex.mobile.screens.settings.AppLanguage;
import net.galderex.mobile.uicomponents.LoadingView;
import net.galderex.mobile.util.DialogCallback;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.PublicCancelButtonListener;
import net.galderex.mobile.util.PublicConfirmButtonListener;

import ru.fennevex.mobile.R;
import com.badoo.mobile.util.WeakHandler;

@PresenterBinding(presenter = SplashPresenter.class)
public class SplashActivity extends NucleusActivity<SplashPresenter> implements SplashView {

    /**
     * Delay in milliseconds between proceedNormalFlow and the presenter's openNextScreen call.
     */
    private static final long SPLASH_DURATION = 500L;

    @BindView(R.id.splashLoadingView)
    LoadingView splashLoadingView;

    /**
     * Обработчик для отложенного перехода на следующий экран.
     */
    private WeakHandler weakHandler;

    /**
     * Set by SplashUpdateDialogListener.onConfirm. SplashDismissListener reads it and skips
     * proceedNormalFlow while it is true.
     */
    boolean isOkClicked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Must exist before any presenter callback reaches proceedNormalFlow, which posts through
        // it.
        weakHandler = new WeakHandler();

        //генерируем device_id для приложения, если его не было
        String appId = Prefs.loadString(this, "key_app_device_id", null);
        // Once saved, the id is found on every later launch and kept unchanged.
        if (appId == null) {
            Prefs.saveString(this, "key_app_device_id", UUID.randomUUID().toString());
        }

        showLoadingIndicator();
        // The flag defaults to true and is cleared at once, so app_launch_first is logged only on
        // the first run and app_launch on every later run.
        if (Prefs.loadBoolean(this, "app_launch_first", true)) {
            Prefs.saveBoolean(this, "app_launch_first", false);
            AnalyticsBroadcaster.getInstance().logScreen("app_launch_first");
        } else {
            AnalyticsBroadcaster.getInstance().logScreen("app_launch");
        }

        // preloading assistant info
        getPresenter().fetchWotaVersionInfo(AppLanguage.getAppLanguage(this));
    }

    @Override
    public void proceedNormalFlow() {
        // The next-screen request reaches the presenter SPLASH_DURATION (500 ms) after this call.
        weakHandler.postDelayed(() -> getPresenter().openNextScreen(), SPLASH_DURATION);
    }

    @Override
    public void showAppUpdateAlert(String releaseNotes, String latestVersion, boolean required) {

        // An optional alert shows once per latest version. It is skipped only if it was shown
        // before and the stored version matches. The stored version defaults to latestVersion, so
        // with nothing stored only the shown flag decides. Example: stored "1.0", already shown,
        // latest "1.1" gives a mismatch, so the alert shows and "1.1" is saved. Required alerts
        // always show.
        if (!required) {
            final boolean wasAlertShown = Prefs.loadBoolean(this, "KEY_WAS_UPDATE_ALERT_SHOWN", false);
            final boolean isSameVersion = latestVersion.equals(Prefs.loadString(this, "KEY_APP_LATEST_VERSION", latestVersion));

            if (isSameVersion && wasAlertShown) {
                proceedNormalFlow();
                return;
            } else {
                Prefs.saveBoolean(this, "KEY_WAS_UPDATE_ALERT_SHOWN", true);
                Prefs.saveString(this, "KEY_APP_LATEST_VERSION", latestVersion);
            }
        }

        final String title = getString(R.string.force_update_alert_title);
        // A required alert's message is built from "3.2.1" and the latest version. An optional
        // alert's message is built from the latest version and the release notes.
        final String message = required
            ? getString(R.string.force_update_blocking_alert_message, "3.2.1", latestVersion)
            : getString(R.string.force_update_non_blocking_alert_message, latestVersion, releaseNotes);
        final String okText = getString(R.string.force_update_update_button);
        // A required alert gets no cancel text and is not cancelable, which leaves only the update
        // button.
        final String cancelText = required ? null : getString(R.string.cancel_button);
        boolean cancelable = !required;
        Dialog dialog = DialogUtils
            .createDialog(this, R.layout.popup_confirmation, splashLoadingView, new SplashDismissListener(this), cancelable);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);

        TextView okButton = ((TextView) dialog.findViewById(R.id.ok_button));
        okButton.setText(okText);
        TextView cancelButton = ((TextView) dialog.findViewById(R.id.cancel_button));
        cancelButton.setText(cancelText);

        // True when exactly one text is null. Because getString never returns null, this holds
        // only for a required alert.
        boolean isOneButtonDialog = cancelText == null ^ okText == null; // exclusive disjunction
        if (isOneButtonDialog) {
            // For one-button dialogs, the divider and the button with null text are hidden.
            dialog.findViewById(R.id.divider).setVisibility(View.GONE);
            okButton.setVisibility(okText != null ? View.VISIBLE : View.GONE);
            cancelButton.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
        }

        final DialogCallback dialogCallback = new SplashUpdateDialogListener(this);
        // Both buttons report to the same SplashUpdateDialogListener, whose onCancel itself does
        // nothing.
        okButton.setOnClickListener(new PublicConfirmButtonListener(dialogCallback, dialog));
        cancelButton.setOnClickListener(new PublicCancelButtonListener(dialogCallback, dialog));
        dialog.show();
    }

    public void showLoadingIndicator() {
        // The null check keeps calls safe when the view is not bound. The view is made visible
        // before its animations start.
        if (splashLoadingView != null) {
            splashLoadingView.setVisibility(View.VISIBLE);
            splashLoadingView.startAnimations();
        }
    }

    public void hideLoadingIndicator() {
        // Undoes showLoadingIndicator in reverse order: animations are cancelled first, then the
        // view is hidden.
        if (splashLoadingView != null) {
            splashLoadingView.cancelAnimators();
            splashLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the loading animation whenever the activity leaves the foreground, including when
        // it finishes after routing.
        hideLoadingIndicator();
    }

    @Override
    public void openScreenForLoginedUser() {
        // The logged-in path also connects the chat service before finishing. The anonymous path
        // below only starts the main activity through Navigator.
        startActivity(new Intent(this, MainActivity.class));
        ChatServiceLauncher.connect();
        finish();
    }

    @Override
    public void openScreenEnterWithoutLogin() {
        Navigator.startMainActivity(this);
        finish();
    }

    @Override
    public void reloginOrLogout(boolean isRemember) {
        // Logout runs on any dismissal of the dialog, however it is closed. The presenter then
        // continues into the anonymous flow.
        DialogInterface.OnDismissListener listener = dialog -> {
            getPresenter().logout();
        };
        // The wording depends on whether the stored account has remember-me turned on.
        final String message = isRemember ?
                getString(R.string.native_login_session_expired_remember_me_on) : getString(R.string.auth_token_timed_out);

        DialogUtils
                .showMessageDialog(
                        this,
                        null,
                        getString(R.string.sn_auth_failed_title),
                        message,
                        listener)
                .show();
    }
}
