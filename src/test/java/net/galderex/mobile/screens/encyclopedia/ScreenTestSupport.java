package net.galderex.mobile.screens.encyclopedia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;


import java.util.function.BooleanSupplier;

import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.screens.nativelogin.login.NativeLoginFragment;
import net.galderex.mobile.settings.model.UserPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ru.fennevex.mobile.R;

/** Logs in through the native login screen and opens screens the way the app's Navigator does. */
public final class ScreenTestSupport {
    private ScreenTestSupport() {
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the credentials into the login screen; the login page's redirect is followed as its web view would. */
    public static MainActivity logIn(String email, String password) throws Exception {
        // the login screen opens the encyclopedia afterwards, as when the login was asked for there
        MainActivity activity = open(MainActivity.class, Screen.ACTION_NATIVE_LOGIN,
                NativeLoginFragment.createArguments(Screen.ACTION_ENCYCLOPEDIA));
        waitFor(() -> activity.findViewById(R.id.loginButton) != null);
        Fragment login = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ((EditText) activity.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        WebView web = findWebView(login.getView());
        waitFor(() -> !"".equals(field(login, "webPostData")));
        String url = (String) field(login, "twoFactorToken");
        String postData = (String) field(login, "webPostData");
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder().followRedirects(false).build();
        okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"), postData))
                .build();
        String location;
        try (okhttp3.Response answer = client.newCall(request).execute()) {
            location = answer.header("Location");
        }
        shadowOf(web).getWebViewClient().onPageStarted(web, location, null);
        waitFor(() -> UserPreferences.getUserIdAsLong() != -1);
        return activity;
    }

    /** Waits for a shown view of the activity with this text. */
    public static boolean showsText(android.app.Activity activity, String text) throws InterruptedException {
        waitFor(() -> findText(activity.getWindow().getDecorView(), text) != null);
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    public static View findText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends MainActivity> T open(Class<T> type, Screen screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).setAction(screen.action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static SecondActivity openSecond(Screen screen, Bundle extras) {
        return open(SecondActivity.class, screen, extras);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Object field(Object target, String name) {
        try {
            java.lang.reflect.Field f = NativeLoginFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
