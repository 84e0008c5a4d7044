/*
 * Keeps a started Android service alive that cannot be bound and only forwards chat events to a
 * NotificationListener, which posts system notifications. Dependencies are injected before the
 * listener is registered, because the listener reads chatDatabase and notifier from this service
 * when an event arrives.
 */
package net.galderex.mobile.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.messaging.ChatEventAdapter;
import net.galderex.mobile.chat.messaging.RosterSync;
import net.galderex.mobile.chat.notification.ChatManager2;
import net.galderex.mobile.settings.model.AccountRepository;

public class ChatNotificationService extends Service {

    @Inject public AccountRepository session;
    @Inject public ChatRepository chatDatabase;
    @Inject public RosterSync chatManager;
    @Inject public ChatManager2 notifier;

    private ChatEventAdapter listener = new NotificationListener(this);

    @Override
    public void onCreate() {
        super.onCreate();
        AssistantApp.getAppComponent().inject(this);
        chatManager.addListener(listener);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        chatManager.removeListener(listener);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks Android to recreate the service after it is killed, which runs
        // onCreate again and re-registers the listener.
        return START_STICKY;
    }

}
