/*
 * Fills in the hooks of a base OpenID login activity: which login fragment to show, a splash
 * overlay, the intent that opens the main screen, cache clearing, analytics events, a local login
 * broadcast and RSS locale setup. The base class decides when each hook runs, and this class only
 * supplies what they do. One ClusterManager is created with the activity and handed out through
 * getClusterManager. createStartIntent is public and static, so the same main-screen intent can be
 * built without an instance of this activity.
 */
package net.galderex.mobile.screens.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import auth.wgni.Cluster;
import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.core.ClusterManager;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.favorites.HistoryStore;
import net.galderex.mobile.screens.news.NewsUpdater;
import net.galderex.mobile.screens.news.RssLocale;
import net.galderex.mobile.widget.chart.WidgetChartManager;

import ru.fennevex.mobile.R;

public class WoTALoginActivity extends LoginOpenIDActivity {
    /**
     * Delay in milliseconds, so the news updater service starts 10 seconds after startNewsUpdater
     * is called.
     */
    private static final int START_NEWS_UPDATER_DELAY = 10000;

    /**
     * Action of the local broadcast sent by sendLoginEvent; receivers must register for this exact
     * string.
     */
    public static String EVENT_LOGIN = "net.galderex.mobile.screens.login.EVENT_LOGIN";

    private ClusterManager mClusterManager = new ClusterManager();

    @Override
    public ClusterManager getClusterManager() {
        return mClusterManager;
    }

    @Override
    protected Fragment createLoginOpenIdFragment(
            Context context,
            Bundle arguments) {
        // Creates WoTALoginOpenIDFragment by class name and passes the arguments bundle through
        // unchanged.
        return Fragment.instantiate(
                context,
                WoTALoginOpenIDFragment.class.getName(),
                arguments);
    }

    @Override
    protected View createSplashPopup(Context context) {
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        // The false flag uses the content view only for layout parameters and does not attach the
        // splash; the caller decides where it is shown.
        View splash = getLayoutInflater().inflate(R.layout.splash_screen, parent, false);
        ImageView wheel = (ImageView) splash.findViewById(R.id.cogwheel);
        Animation spin = AnimationUtils.loadAnimation(AssistantApp.getInstance(), R.anim.rotate_wheel);
        // Repeats the rotation with no end, so the cogwheel keeps spinning for as long as the
        // splash is on screen.
        spin.setRepeatCount(Animation.INFINITE);
        wheel.startAnimation(spin);
        // Returning true consumes every touch, so taps cannot reach the views under the splash
        // while it covers them.
        splash.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return splash;
    }

    public static Intent createStartIntent(Context context, Long accountId, String accountNickname) {
        Intent intent = new Intent(context, MainActivity.class);
        // With an account id, the main activity gets the id and nickname extras. With a null id it
        // gets ACTION_ENCYCLOPEDIA and no account extras, so a nickname passed with a null id is
        // dropped.
        if (accountId != null) {
            intent.putExtra("key_account_id", accountId);
            intent.putExtra("key_account_nickname", accountNickname);
        } else {
            intent.setAction("ACTION_ENCYCLOPEDIA");
        }
        return intent;
    }

    @Override
    protected Intent createIntentForMainActivity(Long accountId, String accountNickname) {
        return createStartIntent(this, accountId, accountNickname);
    }

    @Override
    protected void clearCaches() {
        // Clears chart widget data and browsing history and cancels scheduled news updates, all
        // through the application context rather than this activity.
        WidgetChartManager.getInstance().clear();
        HistoryStore.clearHistory(AssistantApp.getInstance());
        NewsUpdater.cancelUpdates(AssistantApp.getInstance());
    }

    @Override
    public void startNewsUpdater() {
        // Runs on the UI thread after START_NEWS_UPDATER_DELAY, using the base class's delayed
        // runner.
        invokeOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                WoTALoginActivity.this.startService(
                        new Intent(WoTALoginActivity.this, NewsUpdater.class));
            }
        }, START_NEWS_UPDATER_DELAY);
    }

    @Override
    protected void logLoginScreen() {
    }

    @Override
    protected void logEnterAppWithoutLogin() {
        // Records entry without login as authorization=no; the true argument makes it a timed
        // Flurry event.
        Map<String, String> params = new HashMap<String, String>();
        params.put("authorization", "no");
        FlurryAgent.logEvent("User Did Enter App", params, true);

    }

    @Override
    protected void logInstalledApps(String installedApps) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("apps", installedApps);
        FlurryAgent.logEvent("Apps Installed", params, true);
    }

    @Override
    public void logAppEnter(Cluster cluster, long userId) {
    }

    @Override
    protected void sendLoginEvent() {
        // Local broadcast, so only receivers registered inside this app process get EVENT_LOGIN.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EVENT_LOGIN));
    }

    @Override
    protected void rssLocaleSetup(Cluster cluster) {
        RssLocale.setup(this, cluster);
    }
}
