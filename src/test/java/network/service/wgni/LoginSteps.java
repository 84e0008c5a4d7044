package network.service.wgni;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.nativelogin.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.fennevex.mobile.R;

/** The user's steps from the app's start to its login screen and through a login. */
final class LoginSteps {
    private LoginSteps() {
    }

    /** Waits (20 s at most: the machine may be busy) for the main looper's work and the background requests. */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // the looper's clock moves on too, for delayed work such as the drawer's animation
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; latest dialog: " + message(ShadowDialog.getLatestDialog()));
            }
            Thread.sleep(50);
        }
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil("the next screen of " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screens opened since the app was last closed. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen of the app as the system does when it is started with the intent (null: its own). */
    static <A extends Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Starts the app from its launcher activity and follows it to the main screen. */
    static MainActivity startApp() throws InterruptedException {
        Activity splash = open(SplashActivity.class, null);
        MainActivity activity = open(MainActivity.class, nextStarted(splash));
        waitUntil("the first screen", () -> shownScreen(activity) != null);
        return activity;
    }

    /**
     * The user leaves the app: its screens are closed, so their presenters stop their requests
     * (a screen left open would get its answers, and show their errors, in a later test).
     */
    static void closeApp() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    static Fragment shownScreen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Types the credentials into the login screen and presses its login button. */
    static void enterCredentials(MainActivity activity, String email, String password) {
        // a click right after another one is dropped (ButterKnife's debouncing) until the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.emailEditText)).setText(email);
        ((TextView) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
    }

    /** The app is started, the user logs in on the login screen and the profile opens. */
    static MainActivity logIn(String email, String password) throws InterruptedException {
        MainActivity activity = startApp();
        enterCredentials(activity, email, password);
        waitUntil("the profile after login", () -> !(shownScreen(activity) instanceof net.galderex.mobile.screens.nativelogin.login.NativeLoginFragment));
        return activity;
    }

    /** The dialog that the given screen shows now (the latest one), or null. */
    static Dialog shownDialog(Activity screen) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == screen) {
                return dialog;
            }
        }
        return null;
    }

    static String message(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
