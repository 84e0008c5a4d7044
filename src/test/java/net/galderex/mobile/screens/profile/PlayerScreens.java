package net.galderex.mobile.screens.profile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.nativelogin.login.NativeLoginFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import ru.fennevex.mobile.R;

/** Test helper: logs in through the app's native login screen against the stand-in server. */
public final class PlayerScreens {
    private PlayerScreens() {
    }

    /**
     * Waits (bounded) until the condition holds, running the main looper meanwhile. The bound is
     * wide because some screens fan out into many requests, slow on a loaded machine.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Opens a screen the way Navigator.startSecondActivity does: SecondActivity with the screen's action. */
    public static MainActivity open(Screen screen, android.os.Bundle args) throws InterruptedException {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                net.galderex.mobile.screens.SecondActivity.class).setAction(screen.action);
        if (args != null) {
            intent.putExtras(args);
        }
        MainActivity activity = Robolectric.buildActivity(net.galderex.mobile.screens.SecondActivity.class, intent).setup().get();
        waitFor(() -> content(activity) != null && content(activity).getView() != null);
        return activity;
    }

    public static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Opens the login screen, types the credentials, taps log in, plays the web page's part (posts
     * the form the fragment loads, hands the redirect to the fragment's web view client) and waits
     * for the profile the app shows next.
     */
    public static MainActivity login(String email, String password) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().setAction(Screen.ACTION_NATIVE_LOGIN.action)).setup().get();
        waitFor(() -> content(activity) instanceof NativeLoginFragment && content(activity).getView() != null);
        View root = content(activity).getView();
        ((EditText) root.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) root.findViewById(R.id.passwordEditText)).setText(password);
        root.findViewById(R.id.loginButton).performClick();
        WebView web = root.findViewById(R.id.loginWebView);
        ShadowWebView shadowWeb = shadowOf(web);
        if (!waitFor(() -> shadowWeb.getWebViewClient() != null)) {
            throw new AssertionError("login web page was not opened");
        }
        String url = field(content(activity), "twoFactorToken");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        byte[] body = field(content(activity), "webPostData").getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        connection.getResponseCode();
        String location = connection.getHeaderField("Location");
        shadowWeb.getWebViewClient().onPageStarted(web, location, null);
        if (!waitFor(() -> content(activity) instanceof ProfileFragment)) {
            throw new AssertionError("profile not shown after login");
        }
        return activity;
    }

    /** The url and form the login fragment hands its web view (WebView.postUrl is not recorded). */
    private static String field(Object fragment, String name) throws Exception {
        java.lang.reflect.Field f = NativeLoginFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(fragment);
    }
}
