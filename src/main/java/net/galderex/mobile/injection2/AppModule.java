/*
 * Holds the Application and static factory methods that build app-wide objects, one method for
 * each of several provider classes in this package. Each method constructs a new object per call
 * and keeps no state between calls.
 */
package net.galderex.mobile.injection2;

import android.app.Application;
import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.galderex.mobile.chat.notification.ChatManager2;
import net.galderex.mobile.news.model.NewsManager;
import net.galderex.mobile.screens.nativelogin.inapp.LogoutManager;
import net.galderex.mobile.screens.news.service.NewsNotifier;
import net.galderex.mobile.util.ConnectionStateHolder;

public class AppModule {

    /**
     * Package-private so that AppContextProvider can read it; the constructor sets it.
     */
    Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    static ChatManager2 provideChatService() {
        return new ChatManager2();
    }

    static NewsNotifier provideNewsFeedService() {
        return new NewsNotifier();
    }

    static Gson provideGson() {
        // Gson maps camelCase Java field names to lower-case, underscore-separated JSON keys, so a
        // field userName reads and writes the key user_name.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }

    /**
     * The caller's Context is passed straight to the holder; AccountManagerProvider supplies it
     * from its own context provider.
     */
    static ConnectionStateHolder provideAccountManager(Context context) {
        return new ConnectionStateHolder(context);
    }

    static LogoutManager provideInAppAuth() {
        return new LogoutManager();
    }

    static NewsManager provideSessionStore() {
        return new NewsManager();
    }
}
