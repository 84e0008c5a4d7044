package net.galderex.mobile.screens;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import net.galderex.mobile.screens.nativelogin.login.NativeLoginFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ru.fennevex.mobile.R;

/** The user's steps in the main window, for the screens' tests. */
public final class AppSteps {
    private AppSteps() {
    }

    /** Waits (about 10 s at most) for the main looper's work and the background requests. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Opens the main window on a screen, as the menu, a notification or a deep link does. */
    public static MainActivity open(Screen screen) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(screen.action);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitUntil(screen + " shown", () -> shown(activity) != null && shown(activity).getView() != null);
        return activity;
    }

    /**
     * Logs in on the login screen (needs the test's web view to post, see
     * network.service.wgni.PostingWebViewShadow) and waits until the login screen is left.
     */
    public static MainActivity logIn(String email, String password) throws InterruptedException {
        MainActivity activity = open(Screen.ACTION_NATIVE_LOGIN);
        ((TextView) activity.findViewById(R.id.emailEditText)).setText(email);
        ((TextView) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        waitUntil("login", () -> !(shown(activity) instanceof NativeLoginFragment));
        return activity;
    }
}
