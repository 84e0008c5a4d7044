/*
 * Fetches news on the IntentService worker thread: first the regular list from the cluster's news
 * path, then the support list from an address chosen by cluster. Each list is tagged with the
 * current account, saved, and turned into categories. A failure is logged and skipped, so the
 * notification and broadcast steps still run with whatever was gathered. At the end the pinned
 * article's notification is posted again, and the news update action is broadcast for NewsFragment
 * and any other listener.
 */
package net.galderex.mobile.screens.news;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import auth.wgni.Cluster;
import net.galderex.mobile.AssistantApp;
import wgn.api.utils.Logger;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.data.DataManager;
import net.galderex.mobile.data.SelectedAccountStore;
import net.galderex.mobile.data.storage.ArticleStorage;
import net.galderex.mobile.objectmodel.Article;
import net.galderex.mobile.objectmodel.ArticleType;
import net.galderex.mobile.objectmodel.Category;

public class NewsUpdaterService extends IntentService {

    private static final String logTag = NewsUpdaterService.class.getSimpleName();

    public NewsUpdaterService() {
        // The string names the worker thread the IntentService creates.
        super("NewsUpdaterService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        List<Article> articles = new ArrayList<Article>();
        try {

            Cluster cluster = DataManager.getInstance().getCluster(this);
            String url = "".isEmpty() ? cluster.buildUrl(NewsPathResolver.resolve(this)) : "";

            // fetchArticles returns null when parsing or saving fails, so only lists that succeed
            // are added.
            List<Article> globalArticles = fetchArticles(url, ArticleType.REGULAR);
            if (globalArticles != null) {
                articles.addAll(globalArticles);
            }

            // EU, COM and SEA each have their own support list address. Every other cluster takes
            // the nested choice.
            switch (cluster) {
                case EU:
                    url = "https://eu.news-portal.example/support/News/List/Mobile";
                    break;
                case COM:
                    url = "https://na.news-portal.example/support/News/List/Mobile";
                    break;
                case SEA:
                    url = "https://asia.news-portal.example/support/News/List/Mobile";
                    break;
                default:
                    switch ("PROD".toLowerCase()) {
                        case "stable":
                            url = "https://ru.wgnwn.wgns.iv/support/News/List/Mobile";
                            break;
                        case "trunk":
                            url = "https://ru.wgnwn.wgnt.iv/support/News/List/Mobile";
                            break;
                        case "prod":
                        default:
                            url = "https://ru.news-portal.example/support/News/List/Mobile";
                            break;
                    }
                    break;
            }

            List<Article> supportArticles = fetchArticles(url, ArticleType.SUPPORT);
            if (supportArticles != null) {
                articles.addAll(supportArticles);
            }
        } catch (Throwable e) {
            Logger.log(Log.ERROR, logTag, e);
        }

        // The sort uses Article's natural ordering.
        Collections.sort(articles);
        // This is true when either fetch produced articles, and it decides whether the
        // notification makes sound and vibrates. Example: if both fetches fail, the list is empty
        // and the pinned notification is shown silently.
        boolean unreadArticles = !articles.isEmpty();
        Article pinnedArticle = DataManager.getInstance().getPinnedArticle(this);
        if (pinnedArticle != null) {
            NewsUpdater.showNotification(this, pinnedArticle, unreadArticles);
        }

        // Sent on every run, success or failure, so listeners reload in both cases.
        sendBroadcast(new Intent("net.galderex.mobile.1.5.NewsUpdater"));
    }

    private List<Article> fetchArticles(String url, ArticleType type) {
        try {
            ArticleParser parser = new ArticleParser();
            List<Article> articleList = parser.parse(url, type);
            long accountId = SelectedAccountStore.getInstance().getAccountId(AssistantApp.getAppContext());
            // Set as soon as parsing succeeds, before the save and whether or not the save works.
            Prefs.saveBoolean(getApplicationContext(), "KEY_NEWS_DID_EVER_LOADED", true);
            for (Article article : articleList) {
                article.setOwnerId(accountId);
            }

            // Support lists also go through updateSupportArticles before the general save.
            if (type == ArticleType.SUPPORT) {
                ArticleStorage.getInstance().updateSupportArticles(this, articleList);
            }

            // Categories are built only when the save reports success. One Category is made for
            // each distinct category name in the list. Example: articles in categories A, B and A
            // give 2 categories. When the save fails, the method falls through and returns null.
            if (ArticleStorage.getInstance().saveArticles(this, articleList)) {
                Map<String, Category> categoryMap = new HashMap<String, Category>();
                for (Article article : articleList) {
                    if (!categoryMap.containsKey(article.getCategory())) {
                        Category category = new Category(article.getCategory(), true, false);
                        category.setOwnerId(accountId);
                        categoryMap.put(article.getCategory(), category);
                    }
                }
                DataManager.getInstance().saveCategories(this, categoryMap.values());
                return articleList;
            }
        } catch (Exception e) {
            Logger.log(Log.ERROR, logTag, e);
        }
        return null;
    }
}
