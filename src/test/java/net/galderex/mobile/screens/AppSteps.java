package net.galderex.mobile.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.galderex.mobile.screens.nativelogin.splash.SplashActivity;
import net.galderex.mobile.screens.profile.ProfileFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.fennevex.mobile.R;

/**
 * The user's steps in the app, for the tests: waits for the app's work, opens its screens and logs
 * in on its login screen (the test class needs network.service.wgni.PostingWebViewShadow for that).
 */
public final class AppSteps {
    private AppSteps() {
    }

    /**
     * Runs the main looper, its clock moving on too (for delayed work such as the drawer's animation),
     * while the background requests answer, until the condition holds or the time is up (30 s: the
     * machine may be busy, and some screens fan out into many requests); says whether it holds.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 30000 ms is the default; callers checking for something that should not happen pass a
        // shorter time.
        return waitFor(condition, 30000);
    }

    /** The same, with a shorter time for what should not happen (whether it does in that time). */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // idleFor moves the looper clock 50 ms, so delayed messages falling due in that span
            // run. The real sleep below gives background threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // The condition is checked before the deadline, so it always gets one more look after
            // the time is up.
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    /** Waits for the condition; fails, naming what was awaited and the latest dialog's message, if it does not come. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        if (!waitFor(condition)) {
            throw new AssertionError("timed out waiting for " + what + "; latest dialog: " + message(ShadowDialog.getLatestDialog()));
        }
    }

    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // A one-element array, because the lambda may only capture effectively final locals. It
        // keeps the intent the condition found, since getNextStartedActivity takes it off the list
        // and a second call would not return it.
        Intent[] next = new Intent[1];
        waitUntil("the next screen of " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screens opened since the app was last closed. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen of the app as the system does when it is started with the intent (null: its own). */
    public static <A extends Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        // Kept so that closeApp can tear the screen down.
        opened.add(controller);
        return controller.get();
    }

    /** Opens a screen the way the app's Navigator does (the screen's action, its arguments as extras) and waits until it shows. */
    public static <A extends MainActivity> A open(Class<A> type, Screen screen, Bundle args) throws InterruptedException {
        // An explicit component plus the screen's action, as the Navigator builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).setAction(screen.action);
        if (args != null) {
            intent.putExtras(args);
        }
        A activity = open(type, intent);
        // Waits for the fragment's view as well, since a fragment is attached before its view is
        // created.
        waitUntil(screen + " shown", () -> shown(activity) != null && shown(activity).getView() != null);
        return activity;
    }

    /** Opens the main window on a screen, as the menu, a notification or a deep link does. */
    public static MainActivity open(Screen screen) throws InterruptedException {
        return open(MainActivity.class, screen, null);
    }

    /** Opens a screen on top, as Navigator.startSecondActivity does. */
    public static SecondActivity openSecond(Screen screen, Bundle args) throws InterruptedException {
        return open(SecondActivity.class, screen, args);
    }

    /** Starts the app from its launcher activity and follows it to the main screen. */
    public static MainActivity startApp() throws InterruptedException {
        Activity splash = open(SplashActivity.class, null);
        // The main screen is built from the intent the splash started, so it gets the action and
        // extras the splash set.
        MainActivity activity = open(MainActivity.class, nextStarted(splash));
        waitUntil("the first screen", () -> shown(activity) != null);
        return activity;
    }

    /**
     * The user leaves the app: its screens are closed, so their presenters stop their requests
     * (a screen left open would get its answers, and show their errors, in a later test).
     */
    public static void closeApp() {
        for (ActivityController<?> controller : opened) {
            // Pause, stop, destroy: the order a device takes a screen through as it closes.
            controller.pause().stop().destroy();
        }
        // Cleared so a later closeApp does not destroy the same screens again.
        opened.clear();
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Types the credentials into the login screen and presses its login button. */
    public static void enterCredentials(MainActivity activity, String email, String password) {
        // a click right after another one is dropped (ButterKnife's debouncing) until the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.emailEditText)).setText(email);
        ((TextView) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
    }

    /** The app is started, the user logs in on the login screen and the profile opens. */
    public static MainActivity logIn(String email, String password) throws InterruptedException {
        MainActivity activity = startApp();
        enterCredentials(activity, email, password);
        waitUntil("the profile after login", () -> shown(activity) instanceof ProfileFragment);
        return activity;
    }

    /** The dialog that the given screen shows now (the latest one), or null. */
    public static Dialog shownDialog(Activity screen) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searched newest first. A dialog's context wraps the activity, so its base context is
        // compared with the screen.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == screen) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the entry with the label in the list dialog shown last. */
    public static void choose(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh from the adapter, and its title is compared with the label.
            // Only the first match is tapped.
            View row = list.getAdapter().getView(i, null, list);
            if (label.contentEquals(((TextView) row.findViewById(R.id.item_title)).getText())) {
                row.performClick();
                // Runs the work the tap posted before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + label + " in the dialog");
    }

    public static String message(Dialog dialog) {
        // No dialog, or a dialog without a message view, gives null, so waitUntil's failure text
        // can still be built.
        TextView message = dialog == null ? null : dialog.findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
