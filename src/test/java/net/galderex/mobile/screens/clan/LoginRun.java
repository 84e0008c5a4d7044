package net.galderex.mobile.screens.clan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.nativelogin.login.NativeLoginFragment;
import net.galderex.mobile.screens.nativelogin.splash.SplashActivity;
import net.galderex.mobile.settings.model.AccountRepository;

import org.robolectric.Robolectric;

import ru.fennevex.mobile.R;

/** Logs in from the app's start through its login screen, as a user does. */
public final class LoginRun {
    private LoginRun() {
    }

    /** Logs in and waits until the menu has stored the player's clan; returns the main screen. */
    public static MainActivity logIn(String email, String password) throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        ScreenRun.waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        ScreenRun.waitUntil(() -> main.findViewById(R.id.emailEditText) != null);
        ((TextView) main.findViewById(R.id.emailEditText)).setText(email);
        ((TextView) main.findViewById(R.id.passwordEditText)).setText(password);
        main.findViewById(R.id.loginButton).performClick();
        ScreenRun.waitUntil(() -> !(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NativeLoginFragment));
        ScreenRun.waitUntil(() -> AccountRepository.loadAccount().hasLastSync());
        return main;
    }
}
