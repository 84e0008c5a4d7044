package network.service.wgni;

import static net.galderex.mobile.screens.AppSteps.enterCredentials;
import static net.galderex.mobile.screens.AppSteps.message;
import static net.galderex.mobile.screens.AppSteps.shown;
import static net.galderex.mobile.screens.AppSteps.shownDialog;
import static net.galderex.mobile.screens.AppSteps.startApp;
import static net.galderex.mobile.screens.AppSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import auth.wgni.WGNILoginActivity;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.nativelogin.login.TwoFactorActivity;
import net.galderex.mobile.screens.nativelogin.splash.SplashActivity;
import net.galderex.mobile.screens.nativelogin.login.NativeLoginFragment;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import ru.fennevex.mobile.R;

/**
 * The login jobs from the app's start against the login service and web API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebViewShadow.class)
public class LoginJobsTest extends WithStandInServer {
    /** The stored accounts (Realm stand-in) stay in memory from one test to the next. */
    @Before
    public void noStoredAccount() {
        AccountRepository.clearAccounts();
    }

    @After
    public void closeTheApp() {
        AppSteps.closeApp();
    }

    @Test
    public void nativeLoginWithUserNameAndPassword() throws Exception {
        MainActivity activity = startApp();
        assertTrue(shown(activity) instanceof NativeLoginFragment);

        // A wrong password first, so that the refusal dialog can be checked.
        enterCredentials(activity, "ironfox@example.com", "not-the-password");
        waitUntil("the refusal", () -> shownDialog(activity) != null);
        // The message is the app's own resource text.
        assertEquals(activity.getString(R.string.authorization_failed), message(shownDialog(activity)));

        enterCredentials(activity, "ironfox@example.com", "fox-secret-1");
        // Login finishes off the main thread, so the stored account is polled for.
        waitUntil("the logged-in account", () -> AccountRepository.loadAccount().hasAccountId());
        AccountSnapshot account = AccountRepository.loadAccount();
        assertEquals(1000001L, account.accountId);
        assertEquals("IronFox", account.userName);
        waitUntil("the profile", () -> !(shown(activity) instanceof NativeLoginFragment));
    }

    @Test
    public void twoFactorLogin() throws Exception {
        MainActivity activity = startApp();
        enterCredentials(activity, "warden@example.com", "warden-pass-2");
        // Set from inside the lambda below.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitUntil("the two-factor form", () -> {
            // Each poll takes one started activity off the queue. Activities started before the
            // form are consumed and dropped, and once the form is found it stays found.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null
                    && TwoFactorActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                request[0] = started;
            }
            return request[0] != null;
        });
        // Activities are not started for real in Robolectric, so the form is opened by hand with
        // the requested intent.
        TwoFactorActivity form = AppSteps.open(TwoFactorActivity.class, request[0].intent);

        TextView error = form.findViewById(R.id.twoFactorErrorTextView);
        ((TextView) form.findViewById(R.id.twoFactorCodeEditText)).setText("000000");
        form.findViewById(R.id.twoFactorConfirmButton).performClick();
        // The refusal shows on the form itself, which stays open.
        waitUntil("the refused code", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(form.getString(R.string.two_factor_code_invalid), error.getText().toString());

        ((TextView) form.findViewById(R.id.twoFactorCodeEditText)).setText("246810");
        form.findViewById(R.id.twoFactorConfirmButton).performClick();
        // The form finishes only after setting its result.
        waitUntil("the form to close", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The form's result is handed back to the main activity under the request's own intent, as
        // the system would.
        shadowOf(activity).receiveResult(request[0].intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // Waits for this account's id, not just any id.
        waitUntil("the logged-in account", () -> AccountRepository.loadAccount().accountId == 1000002L);
        assertEquals("SteelWarden", AccountRepository.loadAccount().userName);
    }

    @Test
    public void logoutFromTheMenu() throws Exception {
        MainActivity activity = AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        activity.findViewById(R.id.logout).performClick();
        Dialog confirm = shownDialog(activity);
        // Logout goes through a confirmation dialog.
        confirm.findViewById(R.id.ok_button).performClick();

        Intent next = AppSteps.nextStarted(activity);
        assertEquals(Screen.ACTION_NATIVE_LOGIN.action, next.getAction());
        // Logging out also clears the stored account.
        assertFalse(AccountRepository.loadAccount().hasAccountId());
    }

    @Test
    public void expiredTokenAsksToLogInAgain() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        AppSteps.closeApp();
        // The stored account's token is refused on the next start.
        server.expireAllTokens();

        // A start with no intent, as from the launcher.
        Activity splash = AppSteps.open(SplashActivity.class, null);
        String expired = splash.getString(R.string.auth_token_timed_out);
        waitUntil("the re-login dialog", () -> expired.equals(message(shownDialog(splash))));
        shownDialog(splash).findViewById(R.id.ok_button).performClick();
        assertEquals(Screen.ACTION_NATIVE_LOGIN.action, AppSteps.nextStarted(splash).getAction());
        // Confirming the dialog also drops the stored account.
        assertFalse(AccountRepository.loadAccount().hasAccountId());
    }

    @Test
    public void regionChosenOnTheLoginScreen() throws Exception {
        MainActivity activity = startApp();
        TextView regionName = activity.findViewById(R.id.regionName);
        regionName.performClick();
        // The region picker opened by the click above.
        RecyclerView regions = ShadowDialog.getLatestDialog().findViewById(R.id.regionsListView);
        String eu = activity.getString(R.string.cluster_eu);
        View[] row = new View[1];
        // Region rows are bound some time after the dialog opens, so the EU row is polled for.
        waitUntil("the region list", () -> {
            for (int i = 0; i < regions.getChildCount(); i++) {
                TextView title = regions.getChildAt(i).findViewById(R.id.title);
                if (eu.equals(title.getText().toString())) {
                    row[0] = title;
                }
            }
            return row[0] != null;
        });
        // The title view itself is clicked, so only a click listener on that view fires.
        row[0].performClick();
        // The label shows the cluster's default name, a different string from the list title.
        assertEquals(activity.getString(R.string.cluster_eu_default), regionName.getText().toString());

        enterCredentials(activity, "marsh@example.com", "marsh-pass-3");
        waitUntil("the logged-in account", () -> AccountRepository.loadAccount().hasAccountId());
        // The chosen region is stored with the account.
        assertEquals(Region.EU, AccountRepository.loadAccount().region);
    }

    @Test
    public void rememberedAccountLogsInAgainAfterTheSessionExpired() throws Exception {
        MainActivity activity = startApp();
        // Turns remember-me on before logging in.
        activity.findViewById(R.id.rememberMeSwitch).performClick();
        enterCredentials(activity, "ironfox@example.com", "fox-secret-1");
        waitUntil("the logged-in account", () -> AccountRepository.loadAccount().hasAccountId());
        AppSteps.closeApp();
        server.expireAllTokens();

        Activity splash = AppSteps.open(SplashActivity.class, null);
        // With remember-me on, the expiry message differs from the one shown without it.
        String expired = splash.getString(R.string.native_login_session_expired_remember_me_on);
        waitUntil("the re-login dialog", () -> expired.equals(message(shownDialog(splash))));
        shownDialog(splash).findViewById(R.id.ok_button).performClick();
        Intent next = AppSteps.nextStarted(splash);
        assertEquals(Screen.ACTION_NATIVE_LOGIN.action, next.getAction());
        // The login screen opened from that intent logs in again with the remembered account and
        // goes on to the profile.
        MainActivity main = AppSteps.open(MainActivity.class, next);
        waitUntil("the automatic login", () -> shown(main) instanceof ProfileFragment);
        assertEquals(1000001L, AccountRepository.loadAccount().accountId);
    }

    @Test
    @Config(shadows = AccountServiceShadow.class)
    public void accountAddedFromTheSystemsAccountSettings() throws Exception {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // The type must match the accountType declared in the authenticator's XML, or the shadow
        // fails the test.
        Intent intent = accounts.addAccount("net.galderex.id", null, null, null, null, null, null)
                .getResult().getParcelable(AccountManager.KEY_INTENT);
        assertEquals(WGNILoginActivity.class.getName(), intent.getComponent().getClassName());
        WGNILoginActivity login = AppSteps.open(WGNILoginActivity.class, intent);

        // the user sends the login page's form: its hidden fields (the page's query) and the credentials
        WebView web = login.findViewById(R.id.webview);
        // The page's URL, with its query, is known only after it starts loading.
        waitUntil("the login page", () -> shadowOf(web).getLastLoadedUrl() != null);
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // Posts to the page without its query and sends the query fields in the body instead,
        // followed by the credentials. The '@' is form-encoded as %40.
        web.postUrl(page.buildUpon().clearQuery().toString(),
                (page.getEncodedQuery() + "&login=ironfox%40example.com&password=fox-secret-1").getBytes());
        waitUntil("the login to finish", login::isFinishing);

        Account[] added = accounts.getAccountsByType("net.galderex.id");
        // Exactly one account of the type is added.
        assertEquals(1, added.length);
        assertEquals("IronFox", added[0].name);
        // User data is stored as a string.
        assertEquals("1000001", accounts.getUserData(added[0], "account_id"));
        // The token stored with the account must still be accepted by the server.
        assertTrue(server.isAccessTokenValid(accounts.peekAuthToken(added[0], "access_token")));
    }
}
