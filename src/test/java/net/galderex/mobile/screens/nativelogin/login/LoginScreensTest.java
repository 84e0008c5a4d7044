package net.galderex.mobile.screens.nativelogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.fennevex.mobile.R;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends WithStandInServer {
    /**
     * This opens the native login, checks that its form shows before filling it, then submits the
     * given credentials.
     */
    private static MainActivity enter(String email, String password) throws Exception {
        MainActivity activity = AppSteps.open(Screen.ACTION_NATIVE_LOGIN);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginNativeContainer).getVisibility());
        ((TextView) activity.findViewById(R.id.emailEditText)).setText(email);
        ((TextView) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    @Test
    public void nativeFormThenWebLoginShow() throws Exception {
        MainActivity activity = enter("ironfox@example.com", "fox-secret-1");
        // A valid native login hands over to the web login container and hides the native form.
        AppSteps.waitUntil("web login", () -> activity.findViewById(R.id.loginWebContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.loginNativeContainer).getVisibility());
    }

    @Test
    public void twoFactorFormShows() throws Exception {
        // This account's login is answered with a two-factor step instead of the web login.
        MainActivity activity = enter("warden@example.com", "warden-pass-2");
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // The lambda can only capture effectively final locals, so the started intent is kept in
        // an array. Each call consumes the next started intent, so the first non-null one must be
        // stored when it is seen.
        AppSteps.waitUntil("two-factor form", () -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        Intent intent = next[0].intent;
        assertEquals(TwoFactorActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getStringExtra("KEY_TWO_FACTOR_TOKEN"));
        // The form is built from the captured intent so it reads the same token extra.
        TwoFactorActivity form = Robolectric.buildActivity(TwoFactorActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.twoFactorCodeEditText).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.twoFactorConfirmButton).getVisibility());
    }
}
