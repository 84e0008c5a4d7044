/*
 * Runs the chat connection in a started Android service, driven by two intent actions and two
 * reactive watchers on connection states. The connect action opens the user's chat database,
 * starts roster sync, hands a ConnectTask to the connection's executor and starts
 * ChatNotificationService. The disconnect action tears these down and stops the service. The
 * watchers, held in stateSubscription from onCreate to onDestroy, reconnect after a settled
 * disconnect and react to an expired token.
 */
package net.galderex.mobile.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.messaging.ChatEventAdapter;
import net.galderex.mobile.chat.messaging.MessageBuffer;
import net.galderex.mobile.chat.messaging.RosterSync;
import net.galderex.mobile.chat.xmpp.ChatConnection;
import net.galderex.mobile.chat.xmpp.ConnectTask;
import net.galderex.mobile.chat.xmpp.events.ConnectionStateQueue;
import net.galderex.mobile.chat.connection.ConnectionState;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.UserPreferences;
import net.galderex.mobile.util.DeviceUtils;

import rx.i.CompositeSubscription;
import rx.Observable;
import timber.log.Timber;

/**
 * Background chat service.
 */
public class ChatService extends Service {

  @Inject public RosterSync chatManager;
  @Inject public ChatConnection connection;
  @Inject public ChatRepository chatDatabase;
  @Inject public AccountRepository session;
  @Inject public ConnectionStateQueue connectionStateSource;

  private CompositeSubscription stateSubscription;

  @Override
  public void onCreate() {
    super.onCreate();
    AssistantApp.getAppComponent().inject(this);
    Timber.i("onCreate");
    // Debounce passes a state only after 1 s with no newer state. If the account is logged in and
    // that state is DISCONNECTED or CONNECTION_ERROR, it is held 30 s. Then, with network present,
    // a fresh state is checked, and only a still-disconnected result calls connect. For example,
    // DISCONNECTED at 0 s with no later change reaches the recheck at 31 s. The second chain drops
    // repeated states, so each run of TOKEN_EXPIRED fires once.
    stateSubscription = new CompositeSubscription(
      connectionStateSource.states().debounce(1_000L, TimeUnit.MILLISECONDS)
        .filter(this::isLoggedIn)
        .filter(ChatService::isDisconnected)
        .flatMap(ChatService::delayState)
        .filter(this::hasNetwork)
        .flatMap(this::disconnectStream)
        .filter(ChatService::identity)
        .subscribe(ChatService::connectService, Timber::e),
      connectionStateSource.states().distinctUntilChanged()
        .filter(ChatService::isTokenExpired)
        .subscribe(this::onStateChanged, Timber::e)
    );
  }

  private Boolean isLoggedIn(ConnectionState state) {
    return AccountRepository.loadAccount().hasAccountId();
  }

  private static Boolean isDisconnected(ConnectionState state) {
    return state == ConnectionState.DISCONNECTED || state == ConnectionState.CONNECTION_ERROR;
  }

  private static Observable<ConnectionState> delayState(ConnectionState state) {
    return Observable.just(state).delay(30_000L, TimeUnit.MILLISECONDS);
  }

  private Boolean hasNetwork(ConnectionState state) {
    return DeviceUtils.isNetworkAvailable(getApplicationContext());
  }

  /**
   * Maps the first state that states() emits to whether it is disconnected or errored, so the
   * reconnect depends on that state rather than on the one that was delayed.
   */
  private Observable<Boolean> disconnectStream(ConnectionState state) {
    return connectionStateSource.states().first()
        .map(ChatService::isDisconnectedOrError);
  }

  private static Boolean identity(Boolean b) {
    return b;
  }

  private static Boolean isDisconnectedOrError(ConnectionState it) {
    return it.equals(ConnectionState.DISCONNECTED) || it.equals(ConnectionState.CONNECTION_ERROR);
  }

  private static void connectService(Boolean it) {
    ChatServiceLauncher.connect();
  }

  private static Boolean isTokenExpired(ConnectionState it) {
    return it == ConnectionState.TOKEN_EXPIRED;
  }

  /**
   * Sends a disconnect intent through the launcher, then calls onError on every listener
   * registered with RosterSync.
   */
  private void onStateChanged(ConnectionState it) {
    ChatServiceLauncher.disconnect();
    for (ChatEventAdapter listener : chatManager.listeners) {
      listener.onError();
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Timber.i("onStartCommand");
    // With START_STICKY the system may restart the service with a null intent, which falls through
    // to the return without acting.
    if (intent != null) {
      String action = intent.getAction();
      if (action != null) {
        switch (action) {
          case "connect": {
            if (AccountRepository.loadAccount().hasAccountId()) {
              // Skips all setup when the session is already connected, so a repeated connect
              // intent does not reopen the database or submit a second ConnectTask.
              if (!connection.session.isConnected()) {
                chatDatabase.databases.open(UserPreferences.getUserIdAsLong());
                chatManager.start();

                Region region = AccountRepository.loadAccount().region;
                // chat server host per region
                String host;
                switch (region) {
                  case EU:
                    host = "chat-eu.example";
                    break;
                  case COM:
                    host = "chat-na.example";
                    break;
                  case SEA:
                    host = "chat-asia.example";
                    break;
                  default:
                    host = "chat-ru.example";
                    break;
                }
                // The chat host can be pointed elsewhere (tests: the local XMPP server) with the
                // system property chat.host.
                host = System.getProperty("chat.host", host);
                String realm = region.getChatRealm();
                // CONNECTING is queued before the task is submitted so watchers see the attempt
                // begin; the reconnect chain ignores it because it is neither DISCONNECTED nor
                // CONNECTION_ERROR.
                connection.stateTracker.enqueue(ConnectionState.CONNECTING);
                connection.executor.execute(new ConnectTask(connection, host, realm));

                Intent notificationService = new Intent(getApplicationContext(), ChatNotificationService.class);
                getApplicationContext().startService(notificationService);
              }
            }
            break;
          }
          case "disconnect": {
            connection.disconnect();
            chatManager.cancelSubscription();
            // Unpauses the roster listener's buffer and drops anything buffered, so a later
            // connect starts from an empty buffer.
            MessageBuffer messageBuffer = chatManager.rosterListener;
            messageBuffer.paused = false;
            messageBuffer.buffered.clear();
            stopSelf();
            break;
          }
        }
      }
    }
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    Timber.i("");
    if (stateSubscription != null && stateSubscription.hasSubscriptions()) {
      if (!stateSubscription.isUnsubscribed()) {
        stateSubscription.clear();
      }
    }
    super.onDestroy();
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
