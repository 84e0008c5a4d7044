package net.galderex.mobile;

import android.app.Application;
import android.content.Context;

import net.galderex.mobile.injection.AppComponent;
import net.galderex.mobile.injection.AppComponentImpl;
import net.galderex.mobile.injection.AppModules;
import net.galderex.mobile.injection2.AppModule;
import net.galderex.mobile.injection2.AssistantModule;
import net.galderex.mobile.injection2.ChatModule;
import net.galderex.mobile.injection2.ModelModule;
import net.galderex.mobile.injection2.NetworkModule;
import net.galderex.mobile.settings.model.UserPreferences;
import net.galderex.mobile.util.ActivityLifecycleTracker;

/**
 * The application: keeps the one instance and the app's dependency graph, built at start from the
 * injection2 modules that AppModules lists.
 */
public class AssistantApp extends Application {
    /**
     * Set in attachBaseContext. getContext before that throws NullPointerException.
     */
    private static AssistantApp instance;
    private static AppComponent appComponent;

    public static AssistantApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * The graph is built as soon as the application has its context, so that components created
     * before onCreate (receivers declared in the manifest) can inject themselves.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        // Set before the graph is built, at the earliest point the application has a context.
        UserPreferences.context = this;
        // The constructor below takes appModule, dataModule, networkModule, storageModule,
        // presenterModule in that order. Any change to an assignment here changes which argument
        // the component gets.
        AppModules modules = new AppModules((byte) 0);
        modules.storageModule = new AppModule(this);
        modules.dataModule = new NetworkModule();
        modules.networkModule = new ModelModule();
        modules.presenterModule = new AssistantModule();
        modules.appModule = new ChatModule();
        appComponent = new AppComponentImpl(modules.appModule, modules.dataModule, modules.networkModule,
                modules.storageModule, modules.presenterModule, (byte) 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity starts, so the tracker misses none.
        ActivityLifecycleTracker.register(this);
    }
}
