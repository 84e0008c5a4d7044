package net.galderex.mobile.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import java.util.function.BooleanSupplier;

import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.settings.model.AccountRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support for the widget tests: logs in through the app's login screen and runs the services
 * that the app starts (the GCM stand-in starts them with startService) until a condition holds.
 */
public final class WidgetTestSupport {
    /**
     * Static helpers only.
     */
    private WidgetTestSupport() {
    }

    /** Logs ironfox in on the login screen; the main menu then stores the player's clan (MenuPresenter.loadClanInfo). */
    public static void logIn() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        // The sync is awaited so data the widgets read from the stored account is present before
        // any widget is added.
        AppSteps.waitUntil("the player's clan", () -> AccountRepository.loadAccount().hasLastSync());
        // the login refreshes every widget family (refreshAllWidgets) and starts the chat: with no widget
        // placed yet and no chat host here, the services it started are left unrun (their late answers
        // would reach the widget under test)
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // getNextStartedService removes each intent from the queue, so this drops every queued
            // start without running it.
            continue;
        }
    }

    /** Runs the main looper and the started services until the condition holds (bounded). */
    @SuppressWarnings("unchecked")
    public static boolean runUntil(BooleanSupplier condition) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each poll first runs every queued service, including those started by a service run in
        // the same pass, and only then checks the condition.
        return AppSteps.waitFor(() -> {
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                try {
                    // The intent must name its component. An implicit one throws here.
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                    // A new instance is built and created for every start, with flags 0 and start
                    // id 1, and is never destroyed.
                    Robolectric.buildService(cls, started).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    // An unknown service class fails the test instead of being skipped.
                    throw new AssertionError(e);
                }
            }
            return condition.getAsBoolean();
        });
    }
}
