/*
 * Robolectric tests for the news feed: opening an article from the list into the pager, showing
 * the article again after the activity is recreated, and the update worker's notification from
 * posting to removal. A @Before step empties the stored news through reflection so each test
 * fetches articles afresh, and the list tests measure and lay out the RecyclerView by hand so its
 * first child exists to click.
 */
package net.galderex.mobile.screens.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.news.pager.DetailedNewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.galderex.mobile.screens.news.service.NewsUpdateWorker;
import net.galderex.mobile.screens.news.service.RemoveNotificationReceiver;
import net.galderex.mobile.settings.model.UserPreferences;

import ru.fennevex.mobile.R;

@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest extends WithStandInServer {
    /** Each test starts as a fresh install does: no news stored yet. */
    @org.junit.Before
    public void noStoredNews() throws Exception {
        // ArticleStorage is looked up by name and its static clearAll is reached through
        // reflection; setAccessible lets the call go through even if the method is not public.
        java.lang.reflect.Method clear = Class.forName("net.galderex.mobile.news.model.ArticleStorage").getDeclaredMethod("clearAll");
        clear.setAccessible(true);
        // The target is null because the method is static.
        clear.invoke(null);
    }

    @Test
    public void newsListOpensAnArticleInThePager() throws Exception {
        MainActivity activity = AppSteps.open(Screen.ACTION_NEWS);
        RecyclerView list = activity.findViewById(R.id.list_view);
        AppSteps.waitUntil("news list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates child rows only after measure and layout, so the list is sized to
        // an exact 720 by 1280 before getChildAt(0).
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View first = list.getChildAt(0);
        String title = ((TextView) first.findViewById(R.id.title)).getText().toString();
        assertTrue(title.contains("9.22"));
        first.performClick();
        AppSteps.waitUntil("article pager", () -> AppSteps.shown(activity) instanceof DetailedNewsFragment
                && AppSteps.shown(activity).getView() != null);
        ViewPager pager = activity.findViewById(R.id.pager);
        AppSteps.waitUntil("article page", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                && pager.findViewById(R.id.webview) != null);
        WebView article = pager.findViewById(R.id.webview);
        // The article's HTML reaches the WebView through loadDataWithBaseURL, so the test waits
        // until the shadow records such a load.
        AppSteps.waitUntil("article text", () -> shadowOf(article).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(article).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("/news/article/"));
    }

    @Test
    public void articlePageShowsItsArticleAgainWhenTheScreenIsRecreated() throws Exception {
        // The ActivityController is kept so that recreate() can be called on the same screen
        // later.
        org.robolectric.android.controller.ActivityController<MainActivity> screen = org.robolectric.Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(Screen.ACTION_NEWS.action)).setup();
        RecyclerView list = screen.get().findViewById(R.id.list_view);
        AppSteps.waitUntil("news list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).performClick();
        AppSteps.waitUntil("article page", () -> screen.get().findViewById(R.id.webview) != null);
        // the screen turns: the system builds the activity and its fragments anew from their saved state
        screen.recreate();
        AppSteps.waitUntil("article page again", () -> screen.get().findViewById(R.id.webview) != null
                && shadowOf((WebView) screen.get().findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);
        // Runs the rest of the lifecycle so the recreated activity is torn down.
        screen.pause().stop().destroy();
    }

    private static android.app.Notification newsNotification() {
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Returns null while no notification with this id is posted, which the waits below rely
        // on.
        return shadowOf(nm).getNotification(523235);
    }

    /** Runs the worker as WorkManager does when its period comes. */
    private static void runUpdateWorker() throws Exception {
        // This WorkerParameters constructor is reached through reflection; the worker is built
        // with one tag and doWork is called directly on this thread.
        java.lang.reflect.Constructor<androidx.work.WorkerParameters> parameters = androidx.work.WorkerParameters.class
                .getDeclaredConstructor(java.util.UUID.class, java.util.Set.class, int.class);
        parameters.setAccessible(true);
        new NewsUpdateWorker(RuntimeEnvironment.getApplication(), parameters.newInstance(java.util.UUID.randomUUID(),
                java.util.Collections.singleton("repeat|[7200,1800]"), 0)).doWork();
    }

    @Test
    public void updateWorkerNotifiesOfUnreadNewsUntilTheyAreRead() throws Exception {
        // the last news notification was shown a day ago
        UserPreferences.getPreferences().edit().putLong("NEWS_NOTIFICATION", System.currentTimeMillis() - 86400000L).apply();
        runUpdateWorker();
        AppSteps.waitUntil("news notification", () -> newsNotification() != null);
        android.app.Notification shown = newsNotification();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.news_notification_header),
                shadowOf(shown).getContentTitle().toString());
        assertTrue(shadowOf(shown).getContentText().toString().contains("9.22"));
        // the item's picture, loaded from its address in the feed, in place of the placeholder
        android.widget.ImageView picture = shown.contentView.apply(RuntimeEnvironment.getApplication(),
                new android.widget.FrameLayout(RuntimeEnvironment.getApplication())).findViewById(R.id.icon);
        // The icon must hold a BitmapDrawable, i.e. a loaded bitmap rather than the placeholder.
        assertTrue(picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        Intent delete = shadowOf(shown.deleteIntent).getSavedIntent();
        assertEquals(RemoveNotificationReceiver.class.getName(), delete.getComponent().getClassName());
        assertTrue(delete.getStringExtra("EXTRAS_LINK").contains("/news/article/"));
        // Sending the delete intent triggers RemoveNotificationReceiver with the article link in
        // EXTRAS_LINK.
        shown.deleteIntent.send();

        MainActivity activity = AppSteps.open(Screen.ACTION_NEWS);
        RecyclerView list = activity.findViewById(R.id.list_view);
        AppSteps.waitUntil("news list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Opens the first article, so the news counts as read.
        list.getChildAt(0).performClick();
        // Moves the last notification time a day back again, so the worker's second run gets to
        // decide whether to notify.
        UserPreferences.getPreferences().edit().putLong("NEWS_NOTIFICATION", System.currentTimeMillis() - 86400000L).apply();
        runUpdateWorker();
        // With every article read, the second worker run must remove the notification.
        AppSteps.waitUntil("notification removed once all news are read", () -> newsNotification() == null);
    }
}
