/*
 * Holds an injected context and account repository and gets the system NotificationManager in its
 * constructor. Injection has to come first because the service lookup uses the injected context.
 */
package net.galderex.mobile.screens.news.service;

import android.app.NotificationManager;
import android.content.Context;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;

public final class NewsNotifier {

    @Inject public Context context;
    @Inject public AccountRepository accountStorage;
    public NotificationManager notificationManager;

    public NewsNotifier() {
        AssistantApp.getAppComponent().inject(this);
        notificationManager = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
