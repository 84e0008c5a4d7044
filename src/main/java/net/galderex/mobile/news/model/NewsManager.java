/*
 * Coordinates fetching the RSS feed, merging it with stored articles, informing registered
 * listeners and posting a system notification. fetchNews downloads and parses on the io scheduler,
 * where toArticles merges read state and category settings from storage and then rewrites storage.
 * The result reaches updateNotification on the main thread. Listeners always receive articles
 * reloaded from ArticleStorage and filtered to enabled categories, never the fetched list itself.
 * A timestamp kept in user preferences spaces out notifications, and lastFetchTime limits refresh
 * to one network fetch per minute.
 */
package net.galderex.mobile.news.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.innahema.collections.query.queriables.Queryable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import logging.core.ErrorLogger;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.settings.model.UserPreferences;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.screens.news.service.NewsLanguages;
import net.galderex.mobile.screens.news.service.NewsNotifier;
import net.galderex.mobile.screens.news.service.NewsUpdateWorker;
import net.galderex.mobile.screens.news.service.RemoveNotificationReceiver;
import net.galderex.mobile.util.AppInfoUtils;

import network.service.rss.NewsService;
import network.service.rss.entity.ArticleResponse;

import ru.fennevex.mobile.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Manages the news update data and the news notifications of the
 * {@link NewsUpdateWorker NewsUpdateWorker}.
 */
public final class NewsManager {

    public NewsService service; // @formatter:off
    public NewsNotifier notifier;
    public AccountRepository settings; // @formatter:on

    public ArticleStorage storage;

    /**
     * Listeners are called in registration order. A listener added twice is called twice, and each
     * remove drops only one entry.
     */
    private List<NewsUpdateListener> listeners = new ArrayList<>();

    /**
     * Written by toArticles when a response arrives; zero means nothing has been fetched yet, so
     * the first non-forced refresh always goes to the network.
     */
    private long lastFetchTime = 0L;

    public NewsManager() {
        // The constructor hands itself to the app component's inject method; service and notifier
        // are used later without null checks.
        AssistantApp.getAppComponent().inject(this);
    }

    public final void addListener(NewsUpdateListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(NewsUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Throttle example: with the last fetch at 10,000 ms and now at 65,000 ms, 65,000 is below
     * 70,000, so only the stored articles are re-sent to listeners.
     */
    public final void refresh(boolean showNotification) {
        // Forced path: storage is wiped and listeners get an empty list with zero unread before
        // the fetch starts. The fetch is started with false, so it posts no system notification.
        if (showNotification) {
            // clear All Data And Refresh News
            ArticleStorage.clearAll();
            notifyListeners();
            fetchNews(false);
        } else if (System.currentTimeMillis() >= lastFetchTime + 60000L) {
            // fetch again only if the last fetch was at least one minute ago
            fetchNews(false);
        } else {
            // otherwise notify listeners with the stored articles
            notifyListeners();
        }
    }

    public static void scheduleNotificationWork() {
        ErrorLogger.info("scheduleNewsNotificationsPeriodicTask");
        // Hours to milliseconds: a 3 hour setting gives 10,800,000 ms.
        long updatePeriodMillis = AccountRepository.loadAccount().notificationSettings.updatePeriodHours * 3600000L;
        // The existing repeating update is cancelled first, so calling this again after a settings
        // change reschedules with the new period.
        NewsUpdateWorker.cancelRepeatingUpdate();
        NewsUpdateWorker.scheduleRepeatingUpdate(updatePeriodMillis);
    }

    /**
     * The network call and parsing run on the io scheduler; results are delivered on the main
     * thread before updateNotification runs.
     */
    public final void fetchNews(boolean showNotification) {
        ErrorLogger.info("fetchNews");
        AccountSnapshot settings = AccountRepository.loadAccount();

        // The feed URL depends on the account region and on the language chosen for the device
        // context.
        String urlRss = settings.region.getRssUrl(NewsLanguages.getRssLanguage(AssistantApp.getContext()));

        // subscribeOn moves both the request and toArticles, including its storage writes, onto
        // the io scheduler; observeOn moves only the delivery.
        service.getArticles(urlRss)
               .flatMap(this::toArticles)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe((List<Article> articles) -> this.updateNotification(showNotification, articles), this::onFetchError);
    }

    private void onFetchError(Throwable error) {
        ErrorLogger.error(error);
        // Listeners still receive whatever is stored, so a failed fetch ends with the same
        // callback as a successful one.
        notifyListeners();
    }

    private Observable<List<Article>> toArticles(ArticleResponse response) {
        // Stamped before parsing, so a response whose items later fail still counts toward the
        // one-minute throttle.
        lastFetchTime = System.currentTimeMillis();

        // Locale.US lets English day and month names parse whatever the device locale is. Creating
        // a new formatter per call keeps it out of shared state.
        DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        List<Article> networkCategories = Queryable.from(response.getChannel().getItem()) // @formatter:off
                .map(item -> parseItem(df, item))
                .toList();
        // @formatter:on

        if (networkCategories != null) {
            List<Article> storageCategories = ArticleStorage.loadArticles();
            ErrorLogger.debug("networkArticles size = %s", networkCategories.size());
            ErrorLogger.debug("storageArticles size = %s", storageCategories.size());
            // Items that failed to parse came back as null and are dropped before merging.
            List<Article> merge = Queryable.from(networkCategories) // @formatter:off
                    .filter(NewsManager::isNotNull)
                    .map(it -> mergeReadState(storageCategories, it))
                    .toList(); // @formatter:on
            // Stored rows are replaced wholesale. With stored links A (read) and B and a feed of A
            // and C, storage ends with A read, C unread and B gone.
            ArticleStorage.clearAll();
            ArticleStorage.saveArticles(merge);
            return Observable.just(merge);
        }

        return Observable.just(new ArrayList<>());
    }

    private static Article parseItem(DateFormat df, ArticleResponse.Item item) {
        try {
            // Every parsed item starts unread, in an enabled category named after the feed's
            // category; mergeReadState may overwrite both.
            return new Article(
                    item.getTitle(),
                    item.getDescription(),
                    df.parse(item.getPubDate()),
                    item.getLink(),
                    new Category(item.getCategory(), true),
                    item.getEnclosure().getUrl(),
                    false
            );
        } catch (ParseException e) {
            ErrorLogger.error(e);
            // Null marks an unparsable date; toArticles filters these out.
            return null;
        }
    }

    private static Article mergeReadState(List<Article> storageCategories, Article it) {
        ErrorLogger.debug("it = %s", it.toString());
        // indexOf uses Article.equals, so the match is by link alone.
        int index = storageCategories.indexOf(it);
        ErrorLogger.debug("index = %s", index);
        if (index != -1) {
            Article existArticle = storageCategories.get(index);
            ErrorLogger.debug("existArticle = %s", existArticle.toString());
            it.read = existArticle.read;
            // Taking the stored category keeps a disabled category disabled after a refresh; new
            // links keep the enabled default.
            it.category = new Category(
                    existArticle.getCategory().name,
                    existArticle.getCategory().enabled
            );
        }
        return it;
    }

    public final void markAsRead(Article news) {
        // Storage is updated before listeners reload, so their callback already counts this
        // article as read.
        ArticleStorage.markArticleRead(news);
        notifyListeners();
    }

    public final int notifyListeners() {
        int unreadCount = countUnread();
        for (NewsUpdateListener listener : listeners) {
            // getStoredArticles reloads from storage for each listener, so every listener gets its
            // own list.
            listener.onNewsUpdated(getStoredArticles(), unreadCount);
        }
        return unreadCount;
    }

    public static int countUnread() {
        int unreadCount = 0;
        // Only articles in enabled categories are counted, because getStoredArticles filters out
        // the rest.
        for (Article article : getStoredArticles()) {
            if (!article.read) {
                unreadCount++;
            }
        }
        return unreadCount;
    }

    private static boolean isCategoryEnabled(Article article) {
        return article.getCategory().enabled;
    }

    public static ArrayList<Article> getStoredArticles() {
        // The result is sorted newest first, because loadArticles sorts before this filter runs.
        return new ArrayList<>(
                Queryable.from(ArticleStorage.loadArticles()) // @formatter:off
                        .filter(NewsManager::isCategoryEnabled)
                        .toList() // @formatter:on
        );
    }

    public static List<Category> getCategories() {
        // Disabled categories are included; distinct relies on Category equality by name.
        return new ArrayList<>(
                // @formatter:off
                Queryable.from(ArticleStorage.loadArticles()) // @formatter:off
                        .map(Article::getCategory)
                        .distinct()
                        .toList() // @formatter:on
                // @formatter:on
        );
    }

    private static boolean isNotNull(Article o) {
        return o != null;
    }

    private static boolean isUnread(Article o) {
        return !o.read;
    }

    /**
     * Listeners are updated on every delivery; the rest runs only when the caller asked for a
     * notification.
     */
    private void updateNotification(boolean showNotification, List<Article> articles) {
        notifyListeners();

        if (showNotification) {
            int i = notifyListeners();
            if (i > 0) {
                // The notified article is the first enabled unread one in the fetched list's
                // order; its link and title feed the notification.
                Article unreadNews = Queryable.from(articles).filter(NewsManager::isCategoryEnabled).first(NewsManager::isUnread);
                NewsNotifier notifier = this.notifier;
                ErrorLogger.debug("Show notification");
                AccountSnapshot account = AccountRepository.loadAccount();
                if (!account.notificationSettings.showPreview) {
                    ErrorLogger.debug("User disabled notifications. Return");
                    // Returning here leaves the stored timestamp untouched.
                    return;
                }
                if (UserPreferences.getNewsNotification() == 0L) {
                    // A stored timestamp of zero means none has been recorded yet. This run posts
                    // nothing and only records the time below.
                    ErrorLogger.debug("Skip first notification show. Return");
                } else {
                    // Example with a 3 hour period of 10,800,000 ms: a notification shown
                    // 10,500,000 ms ago gives 11,100,000, enough to show again. One shown
                    // 9,600,000 ms ago gives 10,200,000, so the method returns early.
                    long period = account.notificationSettings.updatePeriodHours * 3600000L;
                    // ten minutes of tolerance for the periodic update
                    long passed = System.currentTimeMillis() - UserPreferences.getNewsNotification() + 600000L;
                    if (passed < period) {
                        ErrorLogger.debug("Period %d is not over. Passed %d. Return", period, passed);
                        return;
                    }
                    String header = notifier.context.getResources().getString(R.string.news_notification_header);
                    // Notification channels exist only from API 26 on, and a notification posted
                    // to a channel shows only once that channel has been created.
                    if (Build.VERSION.SDK_INT >= 26) {
                        notifier.notificationManager.createNotificationChannel(new NotificationChannel("ArticleNotification_Channel",
                                AssistantApp.getContext().getResources().getString(R.string.application_title), 4));
                    }
                    // The back stack puts the main screen with the news action beneath the article
                    // screen, so leaving the opened article lands on the main screen.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(notifier.context);
                    Intent mainIntent = new Intent(notifier.context, MainActivity.class);
                    mainIntent.setAction(Screen.ACTION_NEWS.action);
                    stackBuilder.addNextIntent(mainIntent);
                    Intent newsIntent = new Intent(notifier.context, SecondActivity.class);
                    newsIntent.setAction(Screen.ACTION_NOTIFICATION_NEWS.action);
                    newsIntent.putExtra("NEWS_LINK", unreadNews.link);
                    stackBuilder.addNextIntent(newsIntent);
                    PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(notifier.context, "ArticleNotification_Channel").setContentTitle(header).setContentText(unreadNews.title).setSmallIcon(R.drawable.notification_logo)
                            .setWhen(System.currentTimeMillis());
                    builder.setContentIntent(contentIntent);
                    builder.setDefaults(8);
                    builder.setChannelId("ArticleNotification_Channel");
                    Notification notification = builder.build();
                    // Dismissing the notification sends the article link to
                    // RemoveNotificationReceiver.
                    Intent deleteIntent = new Intent(notifier.context, RemoveNotificationReceiver.class);
                    deleteIntent.putExtra("EXTRAS_LINK", unreadNews.link);
                    notification.deleteIntent = PendingIntent.getBroadcast(notifier.context, 0, deleteIntent, 134217728);
                    if (account.notificationSettings.soundEnabled) {
                        notification.defaults |= 1;
                    } else {
                        notification.sound = null;
                    }
                    if (account.notificationSettings.vibrationEnabled) {
                        notification.defaults |= 2;
                    } else {
                        notification.sound = null;
                        notification.vibrate = new long[]{0L, 0L, 0L, 0L};
                    }
                    notification.flags |= 0x10;
                    notification.flags |= 8;
                    // The unread count appears both as the notification number and in the custom
                    // layout's icon label.
                    notification.number = i;
                    RemoteViews views = new RemoteViews(notifier.context.getPackageName(), R.layout.notification);
                    views.setTextViewText(R.id.title, header);
                    views.setTextViewText(R.id.description, unreadNews.title);
                    views.setImageViewBitmap(R.id.secondary_icon, AppInfoUtils.getAppIconBitmap(notifier.context));
                    views.setTextViewText(R.id.secondary_icon_label, String.valueOf(i));
                    views.setTextViewText(R.id.time,
                            new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis())));
                    String imageUrl = unreadNews.imageUrl;
                    views.setImageViewResource(R.id.icon, R.drawable.news_support_notif);
                    notification.contentView = views;
                    // Without an image the notification is posted at once. Otherwise Glide's
                    // NotificationTarget posts it once the bitmap loads. Both paths use id 523235,
                    // so a newer notification replaces the older one.
                    if (TextUtils.isEmpty(imageUrl)) {
                        notifier.notificationManager.notify(523235, notification);
                    } else {
                        // the image is loaded asynchronously into the notification view
                        com.bumptech.glide.request.target.NotificationTarget target = new com.bumptech.glide.request.target.NotificationTarget(notifier.context, R.id.icon, notification.contentView,
                                notification, 523235);
                        com.bumptech.glide.Glide.with(notifier.context).asBitmap().load(imageUrl)
                                .apply(new com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.drawable.news_support_notif))
                                .into(target);
                    }
                }
                // The timestamp is saved after the first-run skip and after posting, but not after
                // the early returns above.
                long currentTimeMillis = System.currentTimeMillis();
                UserPreferences.getPreferences().edit().putLong("NEWS_NOTIFICATION", currentTimeMillis).apply();
            } else {
                NewsNotifier notifier = this.notifier;
                try {
                    // No unread enabled articles: all of this app's notifications are removed, and
                    // any failure is only logged.
                    notifier.notificationManager.cancelAll();
                } catch (Exception e) {
                    ErrorLogger.error(e);
                }
            }
        }
    }
}
