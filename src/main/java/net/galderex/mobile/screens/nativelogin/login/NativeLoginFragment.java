/*
 * Runs the native login screen: credential form, region picker, fingerprint prompt and the web
 * page that finishes sign-in. The user signs in by typing or by autofill from the presenter's
 * saved credentials. The presenter answers through the NativeLoginView callbacks.
 * onAuthTokenReceived swaps the native form for a WebView loaded with the given URL and POST body.
 * onLoginRedirect turns the redirect's query parameters into an account request, and
 * onLoginSuccess finishes the session and routes to the next screen. Fields such as networkState,
 * skipFingerprint and fingerprintDismissed hold state between these callbacks, and the connection
 * snackbar and button state follow connectivity events.
 */
package net.galderex.mobile.screens.nativelogin.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.design.widget.Snackbar.SnackbarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.meldavo.celladapter.select.SelectableCellAdapter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.galderex.mobile.analytics.firebase.FirebaseHolder;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.chat.service.ChatServiceLauncher;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Navigator;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.chronicle.ChronicleService;
import net.galderex.mobile.screens.nativelogin.inapp.LoginEventTracker;
import net.galderex.mobile.screens.nativelogin.inapp.LoginTiming;
import net.galderex.mobile.screens.news.service.NewsLanguages;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.settings.model.UserPreferences;
import net.galderex.mobile.uicomponents.CustomButton2;
import net.galderex.mobile.uicomponents.CustomEditText2;
import net.galderex.mobile.uicomponents.CustomSnackbar;
import net.galderex.mobile.uicomponents.CustomSnackbar.CustomSnackbarException;
import net.galderex.mobile.customwidget.CustomTextView;
import net.galderex.mobile.uicomponents.LoadingView;
import net.galderex.mobile.uicomponents.SafeWebChromeClient;
import net.galderex.mobile.uicomponents.SnackbarPreDrawListener;
import net.galderex.mobile.uicomponents.ToastDuration;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.widget.BaseWoTAppWidgetProvider;

import network.service.wgni.entity.OAuthTokenResponse;
import network.service.wgni.error.AccountNotActivatedException;
import network.service.wgni.error.InvalidCredentialsException;
import network.service.wgni.error.ServerUnavailableException;
import network.service.wgni.error.TemporaryBannedException;
import network.service.wgni.error.WgniException;

import ru.fennevex.mobile.R;

import rx.functions.Action0;
import rx.functions.Action1;
import timber.log.Timber;

@PresenterBinding(NativeLoginPresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_native_login)
public class NativeLoginFragment extends BaseFragment<NativeLoginPresenter> implements NativeLoginView {

    /**
     * Request code that marks the TwoFactorActivity result, so onActivityResult can tell it apart
     * from any other result.
     */
    private final static int REQUEST_CODE_2FA = 2212;

    @BindView(R.id.loginButton)
    CustomButton2 loginButton;
    @BindView(R.id.emailEditText)
    EditText emailEditText;
    @BindView(R.id.passwordEditText)
    CustomEditText2 passwordEditText;
    @BindView(R.id.rememberMeSwitch)
    CheckBox rememberMeSwitch;
    @BindView(R.id.loginNativeContainer)
    ScrollView loginNativeContainer;
    @BindView(R.id.loginWebContainer)
    FrameLayout loginWebContainer;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    @BindView(R.id.loginWebView)
    WebView loginWebView;
    @BindView(R.id.loginWebProgressBar)
    LoadingView loginWebProgressBar;
    @BindView(R.id.regionName)
    CustomTextView regionName;
    @BindView(R.id.passwordImageView)
    ImageView passwordImageView;
    @BindView(R.id.fingerImageView)
    ImageView fingerImageView;

    /**
     * Last connectivity state from onConnectionChanged; it is null until the first event arrives,
     * so the login button stays disabled until then.
     */
    private NetworkInfo.DetailedState networkState;
    /**
     * Set only in onPrepareOptionsMenu, so it may still be null when setLoginInfoVisible runs;
     * that method checks for null.
     */
    private MenuItem loginInfoMenuItem;
    private BottomSheetDialog regionDialog;
    private BottomSheetDialog fingerprintDialog;


    /**
     * Connection snackbar built in onViewCreated; onConnectionChanged and onLoginFailure expect it
     * to exist.
     */
    private CustomSnackbar snackbar;

    /**
     * Set true by onLoginClick when the typed email differs from the stored one, and reset to
     * false on view creation, fingerprint cancel and web-form reset.
     */
    boolean skipFingerprint;
    /**
     * Set once the fingerprint message dialog is dismissed; while true, onAuthTokenReceived skips
     * the fingerprint confirm dialog and opens the web login directly.
     */
    boolean fingerprintDismissed;
    String savedEmail = "";
    Dialog fingerprintAlertDialog;
    /**
     * Holds the URL given to onAuthTokenReceived, and is cleared to empty by resetLoginView.
     */
    String twoFactorToken = "";
    /**
     * POST body that goes with twoFactorToken; it is set and cleared together with it.
     */
    String webPostData = "";

    /**
     * Stores the enum constant's name under the key that onLoginSuccess reads back with
     * Screen.valueOf. The constant is stored by name, so the value round-trips only while the name
     * exists in Screen.
     */
    public static Bundle createArguments(Screen nextScreen) {
        final Bundle args = new Bundle();
        args.putString("KEY_NEXT_SCREEN_ROUTE", nextScreen.name());
        return args;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_login, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Captured here because the menu item is only reachable once the menu is prepared;
        // setLoginInfoVisible depends on it.
        loginInfoMenuItem = menu.findItem(R.id.loginInfoMenuItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.loginInfoMenuItem) {
            // Shows the about-login dialog, then falls through to super, so the item is not
            // reported as consumed here.
            DialogUtils.createDialog(getActivity(), R.layout.view_about_login, item.getActionView()).show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Stored in a static field so other login code can measure elapsed time from when this
        // screen's activity was created.
        LoginTiming.LOGIN_START_TIME = System.currentTimeMillis();

        final FragmentActivity activity = getActivity();
        if (activity instanceof ActionBarController) {
            // The native form sits over a blurred background, so the toolbar starts transparent;
            // showWebLogin later makes it opaque.
            setToolbarTransparent(true);
            ((ActionBarController) activity).useDefaultCustomView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        // Reset on each view creation so a previous email change does not carry over into a
        // recreated view.
        skipFingerprint = false;
        LoginEventTracker.getInstance().addEvent("login_start", null, null);

        // connection snackbar showing a custom layout instead of the default text and action
        CustomSnackbar snackbar = new CustomSnackbar(this.getActivity());
        // Custom layout and indefinite duration: the snackbar stays until onConnectionChanged
        // dismisses it. With INDEFINITE set here, the switch below picks
        // Snackbar.LENGTH_INDEFINITE.
        snackbar.layoutResId = R.layout.layout_connection_snackbar;
        snackbar.duration = ToastDuration.INDEFINITE;
        // The snackbar needs a parent view and a layout; without either, the build fails here with
        // CustomSnackbarException.
        if (view == null) {
            throw new CustomSnackbarException(snackbar, "view can not be null");
        }
        if (snackbar.layoutResId == -1) {
            throw new CustomSnackbarException(snackbar, "layout must be setted");
        }
        // Maps the duration to the platform Snackbar length. A duration outside the three cases
        // would leave innerSnackbar unset, and the getView call below would then fail.
        switch (snackbar.duration) {
            case INDEFINITE:
                snackbar.innerSnackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
                break;
            case SHORT:
                snackbar.innerSnackbar = Snackbar.make(view, "", Snackbar.LENGTH_SHORT);
                break;
            case LONG:
                snackbar.innerSnackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
                break;
            default:
                break;
        }
        // The default text and action views are hidden, not removed, and the custom content is
        // inserted at index 0 of the snackbar layout with zero padding.
        snackbar.snackbarLayout = (SnackbarLayout) snackbar.innerSnackbar.getView();
        if (!snackbar.skipPreDrawListener) {
            snackbar.snackbarLayout.getViewTreeObserver().addOnPreDrawListener(new SnackbarPreDrawListener(snackbar));
        }
        snackbar.snackbarLayout.setPadding(0, 0, 0, 0);
        if (snackbar.backgroundResId != -1) {
            snackbar.snackbarLayout.setBackgroundResource(snackbar.backgroundResId);
        }
        ((TextView) snackbar.snackbarLayout.findViewById(R.id.snackbar_text)).setVisibility(View.INVISIBLE);
        ((TextView) snackbar.snackbarLayout.findViewById(R.id.snackbar_action)).setVisibility(View.INVISIBLE);
        // Inflated with no parent, so the content view takes only its own layout parameters before
        // it is added to the snackbar layout.
        snackbar.contentView = snackbar.inflater.inflate(snackbar.layoutResId, null);
        snackbar.snackbarLayout.addView(snackbar.contentView, 0);
        this.snackbar = snackbar;

        // Builds the region bottom sheet once. It is only shown later, from
        // onRegionContainerClicked.
        View regionLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_region_sheet, null);
        RecyclerView regionsListView = (RecyclerView) regionLayout.findViewById(R.id.regionsListView);

        Set<Integer> selectedPosition = new HashSet<>();
        // Preselects the current cluster by its index in Region.values(). If the cluster were not
        // in that array, indexOf would add -1.
        selectedPosition.add(Arrays.asList(Region.values()).indexOf(presenterDelegate.getPresenter().getCluster()));
        // Single selection: picking a row deselects the previous one, and the registered cell
        // callback routes the tap to onRegionSelected.
        final SelectableCellAdapter adapter = new SelectableCellAdapter(selectedPosition, new io.meldavo.celladapter.select.manager.SingleSelectionManager());
        adapter.registerCell(Region.class, RegionCell.class, this::onRegionSelected);
        regionsListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        regionsListView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        regionsListView.setAdapter(adapter);
        adapter.setItems(Arrays.asList(Region.values()));
        adapter.notifyDataSetChanged();
        regionDialog = new BottomSheetDialog(getActivity());
        regionDialog.setContentView(regionLayout);

        // Pushes the current cluster to both the label and the presenter on start, just as a user
        // pick would.
        updateRegionName(presenterDelegate.getPresenter().getCluster());
        presenterDelegate.getPresenter().onClusterChanged(presenterDelegate.getPresenter().getCluster());

        Pair<String, String> lastCredential = presenterDelegate.getPresenter().getCredentials();
        fingerImageView.setVisibility(View.GONE);

        // Three start-up paths. With fingerprint enabled and saved, only the email is filled, and
        // the simulated icon tap opens the fingerprint sheet and starts identification. With
        // fingerprint enabled only, the dialog is prepared and both fields are autofilled.
        // Otherwise both fields are filled and autofill runs.
        if (presenterDelegate.getPresenter().isFingerprintEnabledAndSaved()) {
            fingerImageView.setVisibility(View.VISIBLE);
            showFingerprintDialog();
            emailEditText.setText(lastCredential.first);
            fingerImageView.performClick();
        } else if (presenterDelegate.getPresenter().isFingerprintEnabled()) {
            // The fingerprint dialog is prepared, but login goes ahead through autoFillCredentials
            // as long as both stored fields are non-empty.
            showFingerprintDialog();
            emailEditText.setText(lastCredential.first);
            passwordEditText.setText(lastCredential.second);
            autoFillCredentials();
        } else {
            // Without fingerprint, stored credentials may submit the form at once through
            // autoFillCredentials.
            emailEditText.setText(lastCredential.first);
            passwordEditText.setText(lastCredential.second);
            autoFillCredentials();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Swaps the activity root background to the blurred splash image while this screen is
        // resumed; onPause clears it again.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getRootLayout().setBackground(null);
            ((MainActivity) getActivity()).getRootLayout().setBackgroundResource(R.drawable.splash_screen_blur);
        }
    }

    /**
     * Builds the fingerprint bottom sheet and keeps the message dialog from DialogUtils in
     * fingerprintAlertDialog. It then gives the presenter a FingerprintCallback bound to this
     * fragment, so identification results come back here.
     */
    private void showFingerprintDialog() {
        createFingerprintDialog();

        fingerprintAlertDialog = DialogUtils.showMessageDialog(getActivity(), fingerImageView,
                getString(R.string.native_login_alert_title),
                getString(R.string.native_login_fingerprint_error),
                this::onFingerprintDialogDismissed);

        presenterDelegate.getPresenter().setCallback(new FingerprintCallback(NativeLoginFragment.this));
    }

    /**
     * Dismissing the message dialog cancels fingerprint for the rest of this screen's life,
     * because fingerprintDismissed is never reset in this class.
     */
    private void onFingerprintDialogDismissed(DialogInterface dialogInterface) {
        fingerprintDismissed = true;
        dismissFingerprint();
    }

    /**
     * Submits only when both fields are non-empty. It ticks remember-me first, so stored
     * credentials stay saved, then goes through onLoginClick by a simulated button tap.
     */
    final void autoFillCredentials() {
        if (!TextUtils.isEmpty(emailEditText.getText().toString()) && !TextUtils.isEmpty(passwordEditText.getText().toString())) {
            rememberMeSwitch.setChecked(true);
            loginButton.performClick();
        }
    }

    /**
     * The adapter registers only Region cells, so the cast holds. The sheet is closed before the
     * label and the presenter are updated.
     */
    private void onRegionSelected(Object item) {
        regionDialog.dismiss();
        Region region = (Region) item;
        updateRegionName(region);
        presenterDelegate.getPresenter().onClusterChanged(region);
    }

    /**
     * Inflated fresh on each call, so each showFingerprintDialog makes a new sheet in place of the
     * previous one.
     */
    private void createFingerprintDialog() {
        View fingerprintLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_fingerprint, null);
        fingerprintLayout.findViewById(R.id.cancelFingerprintButton).setOnClickListener(v -> onCancelFingerprintClicked(v));
        fingerprintDialog = new BottomSheetDialog(getActivity());
        fingerprintDialog.setContentView(fingerprintLayout);
    }

    private void onWebConfirm() {
        // the web confirm callback needs no handling
    }

    /**
     * Closes the sheet and cancels the presenter's fingerprint scan, without marking the
     * fingerprint dialog as dismissed.
     */
    private void onCancelFingerprintClicked(View view) {
        skipFingerprint = false;
        dismissFingerprint();
    }

    /**
     * Logs the prompt, shows the sheet only if it exists and is hidden, which avoids showing it
     * twice, and always starts identification in the presenter.
     */
    @OnClick(R.id.fingerImageView)
    void onFingerImageViewClick() {
        LoginEventTracker.getInstance().addEvent("login_touchid_alert", null, null);

        if (fingerprintDialog != null && !fingerprintDialog.isShowing()) {
            fingerprintDialog.show();
        }

        presenterDelegate.getPresenter().startIdentify();
    }

    @OnClick(R.id.loginButton)
    void onLoginClick() {
        // When the typed email differs from the stored one, the saved fingerprint flag is cleared,
        // so a fingerprint bound to one account is not reused for another.
        if (!emailEditText.getText().toString().equals(presenterDelegate.getPresenter().getCredentials().first)) {
            presenterDelegate.getPresenter().clearFingerprintFlag();
            skipFingerprint = true;
        }
        // Login always uses the presenter's current cluster, which onRegionSelected keeps in step
        // with the label.
        presenterDelegate.getPresenter().login(emailEditText.getText().toString(), passwordEditText.getText().toString(), presenterDelegate.getPresenter().getCluster());
    }

    @OnClick(R.id.regionContainerLayout)
    void onRegionContainerClicked(View view) {
        if (regionDialog != null) {
            regionDialog.show();
        }
    }

    /**
     * Shows the region's default cluster name string resource in the region label.
     */
    private void updateRegionName(Region region) {
        regionName.setText(region.getDefaultClusterNameRes());
    }

    /**
     * The character sequence is ignored; it re-reads both fields. An empty password clears the
     * visibility icon. Otherwise the icon and the logged state follow the current input type.
     */
    void onCredentialsFilledListener(CharSequence s) {
        updateLoginButtonState();

        if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
            passwordImageView.setImageDrawable(null);
        } else {
            if (passwordEditText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                LoginEventTracker.getInstance().addEvent("login_showpass", "state", "on");
                passwordImageView.setImageResource(R.drawable.ic_visibility_on);
            } else {
                LoginEventTracker.getInstance().addEvent("login_showpass", "state", "off");
                passwordImageView.setImageResource(R.drawable.ic_visibility_off);
            }
        }
    }

    private void updateLoginButtonState() {
        // Enabled only with both fields non-empty and the network CONNECTED. For example, filled
        // fields while DISCONNECTED, or before any connectivity event, give a disabled button with
        // black text.
        if (TextUtils.isEmpty(emailEditText.getText().toString())
                || TextUtils.isEmpty(passwordEditText.getText().toString())) {
            loginButton.setEnabled(false);
            loginButton.setTextColor(Color.BLACK);
        } else if (networkState == NetworkInfo.DetailedState.CONNECTED) {
            loginButton.setEnabled(true);
            loginButton.setTextColor(Color.WHITE);
        } else {
            loginButton.setEnabled(false);
            loginButton.setTextColor(Color.BLACK);
        }
    }

    /**
     * Opens the selected cluster's password reset page.
     */
    @OnClick(R.id.forgotPasswordButton)
    void onForgotClicked() {
        LoginEventTracker.getInstance().addEvent("login_forgotpass_link", null, null);
        Navigator.openUrl(getActivity(), presenterDelegate.getPresenter().getCluster().getPasswordResetUrl());
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.signUpButton)
    void onSignUpClicked() {
        LoginEventTracker.getInstance().addEvent("login_createid_link", null, null);

        final FragmentActivity activity = getActivity();
        final String registrationUrl;
        // Picks the registration page for the current cluster. Any cluster other than the three
        // listed gets the default page.
        switch (presenterDelegate.getPresenter().getCluster()) {
            case EU:
                registrationUrl = "https://eu.portal.example/registration/";
                break;
            case COM:
                registrationUrl = "https://na.portal.example/registration/";
                break;
            case SEA:
                registrationUrl = "https://asia.portal.example/registration/";
                break;
            default:
                registrationUrl = "https://ru.portal.example/registration/";
                break;
        }
        Navigator.openUrl(activity, registrationUrl);
    }

    @OnClick(R.id.rememberMeTextView)
    void onRememberMeTextViewClicked() {
        // Logs the switch state as it is when the label is tapped.
        LoginEventTracker.getInstance().addEvent("login_remember_me", "state", rememberMeSwitch.isChecked() ? "on" : "off");

        // The preference defaults to true and is written false before the dialog shows, so the
        // security alert appears at most once per install.
        boolean firstShow = UserPreferences.getPreferences().getBoolean("KEY_REMEMBER_ME_ALERT_FIRST_SHOW", true);
        if (firstShow) {
            UserPreferences.getPreferences().edit().putBoolean("KEY_REMEMBER_ME_ALERT_FIRST_SHOW", false).apply();
            LoginEventTracker.getInstance().addEvent("login_remember_alert", null, null);
            DialogUtils.showCustomButtonsDialog(getActivity(), getString(R.string.native_login_alert_title),
                    getString(R.string.native_login_security_message),
                    getString(R.string.native_login_acknowledge_button),
                    null,
                    null)
                    .show();
        }
    }

    /**
     * Toggles between the password and visible-password input types and swaps the icon to match.
     * An empty field is ignored.
     */
    @OnClick(R.id.passwordImageView)
    void onPasswordImageViewClicked() {
        if (!TextUtils.isEmpty(passwordEditText.getText().toString())) {

            if (passwordEditText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                passwordImageView.setImageResource(R.drawable.ic_visibility_on);
                passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                passwordImageView.setImageResource(R.drawable.ic_visibility_off);
                passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }

            // Puts the cursor back at the end after the input type and transformation change.
            passwordEditText.setSelection(passwordEditText.getText().length());
        }
    }

    @Override
    public final void showLoginProgress() {
        // The null check skips the change once the view is gone. The login button is hidden while
        // the loading animation runs.
        if (loadingView != null) {
            loginButton.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startAnimations();
        }
    }

    @Override
    public final void dismissLoginProgress() {
        if (loadingView != null) {
            loadingView.cancelAnimators();
            loginButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showMessage(String twoFactorCookie) {
        // Starts TwoFactorActivity with the received cookie; the outcome comes back through
        // onActivityResult with REQUEST_CODE_2FA.
        Intent nicknameActivity = new Intent(getRouter().activity, TwoFactorActivity.class);
        nicknameActivity.putExtra("KEY_TWO_FACTOR_TOKEN", twoFactorCookie);
        startActivityForResult(nicknameActivity, REQUEST_CODE_2FA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful 2FA result carrying an OAuth response continues login with its access token
        // and the cluster's app secret. A successful result without that extra does nothing here.
        if (requestCode == REQUEST_CODE_2FA && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("KEY_OAUTH_RESPONSE")) {
                OAuthTokenResponse tokenResponse = data.getParcelableExtra("KEY_OAUTH_RESPONSE");
                presenterDelegate.getPresenter().continueLogin(tokenResponse.getAccessToken(), presenterDelegate.getPresenter().getCluster().getAppSecret());
            }
        } else {
            // Any other request code, or a non-OK 2FA result, puts the login button back in place
            // of the spinner.
            dismissLoginProgress();
        }
    }

    /**
     * Keeps the URL and POST body for later use. The fingerprint confirm dialog appears only when
     * remember-me is on, fingerprint is enabled and the fingerprint dialog was never dismissed;
     * otherwise the web login opens at once.
     */
    @Override
    public final void onAuthTokenReceived(String url, String postData) {
        twoFactorToken = url;
        webPostData = postData;
        if (rememberMeSwitch.isChecked() && presenterDelegate.getPresenter().isFingerprintEnabled() && !fingerprintDismissed) {
            DialogUtils.showConfirmDialog(getActivity(), fingerImageView,
                    getString(R.string.native_login_fingerprint_title),
                    getString(R.string.native_login_fingerprint_message),
                    true,
                    new PeriodClickListener(this, url, postData))
                    .show();
        } else {
            showWebLogin(url, postData);
        }
    }

    /**
     * Hides the native form, shows the web container, makes the toolbar opaque and hides the info
     * menu before loading the page.
     */
    final void showWebLogin(String url, String postData) {
        setToolbarTransparent(false);
        loginNativeContainer.setVisibility(View.GONE);
        loginWebContainer.setVisibility(View.VISIBLE);
        setLoginInfoVisible(false);
        setupLoginWebView(url, postData);
    }

    private void setLoginInfoVisible(boolean visible) {
        if (loginInfoMenuItem != null) {
            loginInfoMenuItem.setVisible(visible);
        }
    }

    private void setupLoginWebView(String url, String postData) {
        final WebViewClient webViewClient = createWebViewClient();
        loginWebView.getSettings().setUserAgentString("Mozilla/5.0 Google");
        loginWebView.getSettings().setJavaScriptEnabled(true);
        // JavaScript interfaces are registered before loading, so the page can call confirm,
        // cancel and HTMLOUT.
        addActionJsInterface(loginWebView, "confirm", () -> onWebConfirm());
        addActionJsInterface(loginWebView, "cancel", () -> onWebCancel());
        // HTMLOUT receives page HTML and passes it to checkCaptchaShown, which only logs an event.
        addHtmlJsInterface(loginWebView, "HTMLOUT", NativeLoginFragment::checkCaptchaShown);
        loginWebView.setWebViewClient(webViewClient);
        loginWebView.getSettings().setDomStorageEnabled(true);
        loginWebView.setWebChromeClient(new SafeWebChromeClient());
        loadLoginUrl(url, postData);
    }

    /**
     * Plain substring match on the captcha image markup; on a match it logs the first-step captcha
     * event and has no other effect.
     */
    private static void checkCaptchaShown(String html) {
        if (html.contains("<img class=\"captcha-airy_img js-captcha-image\" src=")) {
            LoginEventTracker.getInstance().addEvent("auth_flow_first_step_captcha", null, null);
        }
    }

    private WebViewClient createWebViewClient() {
        return new NativeLoginWebViewClient(this);
    }

    private void addActionJsInterface(WebView loginView, String name, Action0 action) {
        loginView.addJavascriptInterface(new ActionJsInterface(this, action), name);
    }

    private void addHtmlJsInterface(WebView loginView, String name, Action1<String> action) {
        loginView.addJavascriptInterface(new HtmlJsInterface(this, action), name);
    }

    /**
     * Posted through the WebView, so the reset runs on the UI thread whichever thread the
     * JavaScript callback arrives on.
     */
    private void onWebCancel() {
        loginWebView.post(this::resetLoginView);
    }

    /**
     * Clears the stored URL and POST body and the fingerprint skip flag, then brings back the
     * native form with a transparent toolbar and the info menu.
     */
    private void resetLoginView() {
        twoFactorToken = "";
        webPostData = "";
        skipFingerprint = false;
        setToolbarTransparent(true);
        loginNativeContainer.setVisibility(View.VISIBLE);
        loginWebContainer.setVisibility(View.GONE);
        setLoginInfoVisible(true);
    }

    /**
     * Transparent over the native form's blurred background, and the main background colour while
     * the web view shows.
     */
    private void setToolbarTransparent(boolean transparent) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getToolbar().setBackgroundColor(ContextCompat.getColor(getActivity(),
                    transparent ? R.color.transparent : R.color.main_bg_color));
        }
    }

    /**
     * Order matters: the account and remember-me choice are saved from the form fields before the
     * presenter is told the user logged in, and chat connects before routing. Pending login events
     * are flushed last.
     */
    @Override
    public final void onLoginSuccess(long accountId, String token, String nickname) {
        Timber.e("On Login Success");
        LoginEventTracker.getInstance().addEvent("login_success", null, null);
        hideWebProgress();
        // Passes the typed email and password with the remember-me state, so the presenter decides
        // what to keep.
        presenterDelegate.getPresenter().saveAccount(accountId, token, nickname, emailEditText.getText().toString(), passwordEditText.getText().toString(), rememberMeSwitch.isChecked());
        Crashlytics.setUserIdentifier(String.valueOf(accountId));
        Long userId = accountId;
        Timber.i(String.valueOf(userId), new Object[0]);
        FirebaseAnalytics analytics = FirebaseHolder.analytics;
        // The analytics user id is the account id as a string; the -1 fallback applies only to a
        // null id.
        analytics.setUserId(String.valueOf(userId != null ? userId.longValue() : -1L));
        BaseWoTAppWidgetProvider.refreshAllWidgets(getContext());

        // The flag defaults to true and is saved false right after scheduling, so the chronicle
        // job is scheduled only on the first successful login.
        if (Prefs.loadBoolean(getContext(), "KEY_CHRONICLE_SET_ALARM_FIRST_TIME", true)) {
            ChronicleService.schedule(getContext());
            Prefs.saveBoolean(getContext(), "KEY_CHRONICLE_SET_ALARM_FIRST_TIME", false);
        }
        NewsLanguages.ensureRssLanguage(getContext(), presenterDelegate.getPresenter().getCluster());
        presenterDelegate.getPresenter().userLogined();

        Screen screen = Screen.ACTION_PROFILE;
        // Goes to the profile screen unless the fragment arguments name another route through
        // createArguments.
        if (getArguments() != null) {
            String nextScreenName = getArguments().getString("KEY_NEXT_SCREEN_ROUTE", screen.name());
            screen = Screen.valueOf(nextScreenName); // throws IllegalArgumentException if not found!
        }

        // start chat
        ChatServiceLauncher.connect();

        // The chosen screen opens with profile arguments built from the account id and the
        // presenter's stored user name.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getRouter().showScreen(screen, ProfileFragment.createArguments(accountId, presenterDelegate.getPresenter().getAccount().userName));
        }
        LoginEventTracker.getInstance().flush();
    }

    /**
     * Restores the native form after a web attempt; a non-empty error is logged as the
     * button-click code. The null checks allow calls after the view is gone.
     */
    void onWebLoginResult(String error) {
        if (!TextUtils.isEmpty(error)) {
            LoginEventTracker.getInstance().addEvent("login_button_click", "code", error);
        }
        setToolbarTransparent(true);
        if (loginNativeContainer != null) {
            loginNativeContainer.setVisibility(View.VISIBLE);
        }
        if (loginWebContainer != null) {
            loginWebContainer.setVisibility(View.GONE);
        }
        setLoginInfoVisible(true);
        // Removes all cookies, so the next web attempt starts without the previous session.
        CookieManager.getInstance().removeAllCookie();
        hideWebProgress();
    }

    /**
     * Does nothing once the WebView is gone. Otherwise it stops any load in progress, clears the
     * old page and shows the progress bar before the POST.
     */
    private void loadLoginUrl(String url, String postData) {
        if (loginWebView == null) {
            return;
        }

        loginWebView.stopLoading();
        loginWebView.clearView();
        loginWebView.setVisibility(View.VISIBLE);

        CookieManager.getInstance().removeAllCookie();
        showWebProgress();

        // The POST body is converted with the platform default charset by String.getBytes().
        loginWebView.postUrl(url, postData.getBytes());
    }

    final void showWebProgress() {
        if (getView() != null && loginWebProgressBar != null) {
            loginWebProgressBar.setVisibility(View.VISIBLE);
        }
    }

    final void hideWebProgress() {
        if (getView() != null && loginWebProgressBar != null) {
            loginWebProgressBar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The form always comes back first. If the offline snackbar is showing, no error dialog is
     * added, because the user already sees the connection problem.
     */
    @Override
    public final void onLoginFailure(Throwable error) {
        Timber.e(error);
        onWebLoginResult("");
        if (!(snackbar.innerSnackbar != null && snackbar.innerSnackbar.isShown())) {
            int labelResId;

            // Only WgniException errors carry a description for the login event; other errors skip
            // straight to the flush.
            if (error instanceof WgniException) {
                LoginEventTracker.getInstance().addEvent("login_button_click", "code", ((WgniException) error).getErrorDescription());
            }

            LoginEventTracker.getInstance().flush();

            // Maps known error types to messages; any other throwable shows the unexpected-error
            // text.
            if (error instanceof AccountNotActivatedException) {
                labelResId = R.string.account_not_activated;
            } else if (error instanceof InvalidCredentialsException) {
                labelResId = R.string.authorization_failed;
            } else if (error instanceof ServerUnavailableException) {
                labelResId = R.string.server_unavailable;
            } else if (error instanceof TemporaryBannedException) {
                labelResId = R.string.many_retries;
            } else {
                labelResId = R.string.unexpected_error;
            }
            // The dialog appears only while the view exists, so a late failure after the view is
            // destroyed shows nothing.
            if (getView() != null) {
                LoginEventTracker.getInstance().addEvent("login_id_alert", null, null);
                DialogUtils.showCustomButtonsDialog(getActivity(), getString(R.string.native_login_alert_title),
                        getString(labelResId),
                        getString(R.string.native_login_acknowledge_button),
                        null,
                        null)
                        .show();
            }
        }
    }

    /**
     * Each change re-checks the login button. CONNECTED hides the offline snackbar and
     * DISCONNECTED shows it; intermediate states leave it as it is.
     */
    @Override
    public final void onConnectionChanged(NetworkInfo.DetailedState state) {
        this.networkState = state;
        updateLoginButtonState();

        switch (state) {
            case CONNECTED:
                this.snackbar.dismiss();
                break;
            case DISCONNECTED:
                this.snackbar.innerSnackbar.show();
                break;
        }
    }

    /**
     * Safe to call repeatedly: it cancels the presenter's scan and closes the sheet only when it
     * is showing.
     */
    final void dismissFingerprint() {
        if (presenterDelegate.getPresenter() != null) {
            presenterDelegate.getPresenter().cancelFingerprint();
        }
        if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
            fingerprintDialog.dismiss();
        }
    }

    /**
     * Stops fingerprint scanning and hides the snackbar while the screen is not in front. It also
     * drops the background that onResume set.
     */
    @Override
    public void onPause() {
        dismissFingerprint();
        if (snackbar != null) {
            snackbar.dismiss();
        }
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getRootLayout().setBackground(null);
        }
        super.onPause();
    }

    /**
     * Releases the presenter's fingerprint manager when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        presenterDelegate.getPresenter().releaseFingerprintManager();
        super.onDestroy();
    }

    // makes a click on the first element with the given class call window.<interfaceName>.clicked()
    static void injectClickHandler(WebView view, String className, String interfaceName) {
        // Formats a javascript: URL from className, interfaceName and the fixed method name. For
        // example, className "btn" and interfaceName "confirm" make the first element with class
        // btn call window.confirm.clicked(). If no element matches, the script does nothing.
        view.loadUrl("javascript:" + String.format("var nodes = document.getElementsByClassName('%s');"
                        + "if(nodes && nodes.length) {"
                        + "    if(!(nodes[0] === undefined || nodes[0] === null)) {"
                        + "        nodes[0].onclick = function () {"
                        + "            window.%s.%s();"
                        + "            return true;"
                        + "        };"
                        + "    };"
                        + "}",
                className, interfaceName, "clicked"));
    }

    // reads the token data from the login redirect url and requests the account info
    void onLoginRedirect(String url) {
        // Reads the token parameters from the redirect URL's query string.
        Uri uri = Uri.parse(url);
        String accessToken = uri.getQueryParameter("access_token");
        uri.getQueryParameter("nickname");
        // Long.valueOf throws NumberFormatException if account_id or expires_at is missing or not
        // numeric.
        long accountId = Long.valueOf(uri.getQueryParameter("account_id"));
        long expiresAt = Long.valueOf(uri.getQueryParameter("expires_at"));
        // Converts expires_at from seconds to milliseconds, so 1500000000 becomes 1500000000000,
        // and then requests account info with the access token.
        presenterDelegate.getPresenter().setPapiTokenExpiration(expiresAt * 1000L);
        presenterDelegate.getPresenter().getAccountInfo(accountId, accessToken);
    }
}
