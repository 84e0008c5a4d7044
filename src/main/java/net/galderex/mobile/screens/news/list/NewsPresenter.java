/*
 * Connects the news list view to NewsManager. While a view is attached, a listener receives
 * article updates and passes a copy to showArticles. Commands from the fragment either go to the
 * manager or change ArticleStorage and then make the manager notify listeners, which pushes the
 * refreshed articles back to the view.
 */
package net.galderex.mobile.screens.news.list;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.news.model.Article;
import net.galderex.mobile.news.model.ArticleStorage;
import net.galderex.mobile.news.model.Category;
import net.galderex.mobile.news.model.NewsManager;
import net.galderex.mobile.news.model.NewsUpdateListener;

public class NewsPresenter extends RxPresenter<ArticleListView> {
    public NewsManager newsManager;
    private ArrayList<Article> articles;
    /**
     * Keeps the latest articles as a new list and forwards that list to the attached view.
     */
    private NewsUpdateListener newsListener = (data, category) -> {
        articles = new ArrayList<>(data);
        getView().showArticles(articles);
    };

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // newsManager is filled by this injection; until it runs, the field is null.
        AssistantApp.getAppComponent().inject(this);
    }

    @Override
    protected void onTakeView(ArticleListView view) {
        super.onTakeView(view);
        newsManager.addListener(newsListener);
    }

    @Override
    public void onDropView() {
        // The listener is removed first, so no update reaches a view that is being dropped.
        newsManager.removeListener(newsListener);
        super.onDropView();
    }

    void fetchNews() {
        newsManager.refresh(false);
    }

    void categoriesUpdated(List<Category> categories) {
        NewsManager manager = this.newsManager;
        ArticleStorage.saveCategories(categories);
        manager.notifyListeners();
    }

    void readArticle(Article article) {
        newsManager.markAsRead(article);
    }

    void readAll() {
        NewsManager manager = this.newsManager;
        ArticleStorage.markAllRead();
        manager.notifyListeners();
    }

    int getUnreadCount() {
        return NewsManager.countUnread();
    }

    List<Category> getCategories() {
        return NewsManager.getCategories();
    }

    List<Article> getArticles() {
        return NewsManager.getStoredArticles();
    }
}
